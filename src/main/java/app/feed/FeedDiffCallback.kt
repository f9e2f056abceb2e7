package app.feed

import c.a0.a.n
import com.api.model.FireContent

class FeedDiffCallback : n.e_2<FireContent>() {
    /**
     * a needs the whole item equal; b only needs the same objectid.
     */
    override fun a(oldItem: FireContent, newItem: FireContent): Boolean {
        return oldItem == newItem
    }

    override fun b(oldItem: FireContent, newItem: FireContent): Boolean {
        return oldItem.objectid == newItem.objectid
    }
}
