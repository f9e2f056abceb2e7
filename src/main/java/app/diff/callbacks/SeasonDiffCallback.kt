/*
 * Pairs Season entries when their hash codes match and treats them as changed when equals fails.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.Season

class SeasonDiffCallback : DiffUtil.ItemCallback<Season>() {
    override fun areItemsTheSame(oldItem: Season, newItem: Season) =
             oldItem.hashCode() == newItem.hashCode()

    override fun areContentsTheSame(oldItem: Season, newItem: Season) =
        oldItem == newItem

}
