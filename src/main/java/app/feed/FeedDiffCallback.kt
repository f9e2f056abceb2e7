package app.feed

import androidx.recyclerview.widget.DiffUtil
import com.api.model.FireContent

class FeedDiffCallback : DiffUtil.ItemCallback<FireContent>() {
    /**
     * areContentsTheSame needs the whole item equal; areItemsTheSame only needs the same objectid.
     */
    override fun areContentsTheSame(oldItem: FireContent, newItem: FireContent): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: FireContent, newItem: FireContent): Boolean {
        return oldItem.objectid == newItem.objectid
    }
}
