/*
 * Tells DiffUtil how to match Content list entries: identity by objectid, change detection by full
 * equals.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.content.Content

class ContentDiffCallback : DiffUtil.ItemCallback<Content>() {
    override fun areItemsTheSame(oldItem: Content, newItem: Content) =
        oldItem.objectid == newItem.objectid

    override fun areContentsTheSame(oldItem: Content, newItem: Content) = oldItem == newItem

}
