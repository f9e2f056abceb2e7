/*
 * Base adapter for playlist rows whose data comes from a Provider. It keeps a copy of one season's
 * list, the season number and the playing index, which switchSeason and notifyCurrentPlaying
 * refresh from the provider before redrawing everything. On bind it sizes each row from the width
 * percent, collapses the row before the playing one, and wires clicks to report the position and
 * season. Subclasses supply the view holders and fill each row through bind.
 */
package com.melvebex.player.core.ui.playlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.player.core.getPlayListItemWidth
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.media.Provider

abstract class PlayListAdapter<T, VH : RecyclerView.ViewHolder>(
    private val provider: Provider<T>, private val showPlaying: Boolean = false
) : RecyclerView.Adapter<VH>() {
    /**
     * Stays 0 until setItemWidthPercent is called; PlayListView.setAdapter does this before
     * attaching the adapter, so rows bound later get the configured width.
     */
    private var itemWidthPercent = 0f
    private
    var list: List<Media<T>> = provider.getList()

    private
    var currentSeason: Int = provider.seasonNo()

    private var itemClickListener: ((Int, Int) -> Unit)? = null

    /**
     * For example, index 3 makes row 2 collapse; a value of 0 targets row -1, so no row collapses.
     */
    private var currentPlayingPosition: Int = provider.index()

    override fun onBindViewHolder(holder: VH, position: Int) {
        // A holder with no adapter position returns before anything is set. The click lambda
        // captures this value at bind time.
        val clickPosition = holder.adapterPosition
        if (clickPosition == -1) return
        // Collapse the item that precedes the current playing position unless playing items are shown
        if (showPlaying.not() && clickPosition == currentPlayingPosition - 1) {
            holder.itemView.layoutParams.width = 0
            holder.itemView.layoutParams.height = 0
        } else {
            holder.itemView.layoutParams.width =
                holder.itemView.context.getPlayListItemWidth(
                    percent = itemWidthPercent
                )
            // Width and height are set on every bind because recycled holders may come from a
            // collapsed 0x0 row.
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.itemView.setOnClickListener {
            // With no listener registered, a tap does nothing.
            itemClickListener?.invoke(clickPosition, currentSeason)
        }
        bind(holder.itemView, getItem(clickPosition))
    }

    fun getItem(position: Int): Media<T> {
        return list[position]
    }

    internal fun notifyCurrentPlaying() {
        if (showPlaying) return
        // Example: the provider is on season 2 while season 1 is shown; the position becomes 0, so
        // no row is collapsed. When showPlaying is true this returns before redrawing.
        currentPlayingPosition = if (provider.seasonNo() == currentSeason) provider.index() else 0
        notifyDataSetChanged()
    }

    internal fun setItemWidthPercent(percent:Float){
        itemWidthPercent = percent
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
    override fun getItemCount(): Int = list.size

    abstract fun bind(view: View, media: Media<T>)

    fun switchSeason(season: Int) {
        // Unknown seasons are ignored. The provider's own season uses its live list and index; any
        // other season is peeked with position 0, so nothing is collapsed.
        if (!provider.hasSeason(season)) return
        if (provider.seasonNo() == season) {
            list = provider.getList()
            currentPlayingPosition = provider.index()
        } else {
            list = provider.peekList(season)
            currentPlayingPosition = 0
        }
        currentSeason = season
        notifyDataSetChanged()
    }

    internal fun setOnItemClickListener(listener: (position: Int, season: Int) -> Unit) {
        itemClickListener = listener
    }

}
