/*
 * Lets DiffUtil match watch list headers by title resource, so a header with the same title counts
 * as the same item, and redraw them only when equals reports a difference.
 */
package app.watchlist.adapter

import androidx.recyclerview.widget.DiffUtil
import app.watchlist.model.WatchlistHeader

/**
 * Implementation of a {@link DiffUtil.ItemCallback}, comparing both the {@link WatchlistHeader}.
 *
 */
class WatchListDiffCallback : DiffUtil.ItemCallback<WatchlistHeader>() {
    override fun areItemsTheSame(
        oldItem: WatchlistHeader,
        newItem: WatchlistHeader
    ): Boolean {
        return oldItem.titleResId == newItem.titleResId
    }

    override fun areContentsTheSame(
        oldItem: WatchlistHeader,
        newItem: WatchlistHeader
    ): Boolean {
        return oldItem == newItem
    }
}
