/*
 * Displays the watchlist as titled sections, each with its own grid of content. On every bind, a
 * header row builds a new WatchListAdapter, passes it the enabled provider, content filter and
 * selection listener, and submits the header's items. These three properties are read at bind
 * time, so they must be set before rows bind. Later changes only reach rows bound afterwards.
 */
package app.watchlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.model.WatchlistHeader
import app.ui.common.logCrash
import com.api.model.FireContent
import com.melvebex.vlive.android.R.id
import com.streamnxt.plus.R

class GenreHeaderAdapter :
    ListAdapter<WatchlistHeader, GenreHeaderAdapter.GenreHeaderViewHolder>(WatchListDiffCallback()) {
    var enabledProvider: (() -> Boolean)? = null
    var listener: SelectionCallback? = null
    var contentFilter: ((FireContent) -> Boolean)? = null

    init {
        GenreHeaderAdapter::class.logCrash()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreHeaderViewHolder {
        return GenreHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_content_header, parent, false)
        )
    }

    override fun onBindViewHolder(holder: GenreHeaderViewHolder, position: Int) {
        // Uses the holder's current adapter position instead of the position passed in, and skips
        // binding when the holder no longer maps to any position.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val item = getItem(adapterPosition)
            holder.bind(item)
        }
    }

    inner class GenreHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: WatchlistHeader) {
            itemView.apply {
                val menu = when {
                    // A title whose resource text is exactly "Movies" or "Series" is replaced by
                    // the movies or series string resource. Any other title is shown as its own
                    // resource text.
                    context.getString(item.titleResId) == "Movies" -> context.getString(R.string.movies)
                    context.getString(item.titleResId) == "Series" -> context.getString(R.string.series)
                    else -> context.getString(item.titleResId)

                }
                findViewById<AppCompatTextView>(R.id.textGenreHeader).text = menu
                val title = context.getString(item.titleResId)
                findViewById<RecyclerView>(R.id.recyclerViewGenreList).apply {
                    // Series and live rows use two columns, everything else three
                    val spanCount =
                        if (context.getString(item.titleResId) == context.getString(R.string.series) ||
                            context.getString(item.titleResId) == context.getString(R.string.live)
                        ) 2 else 3
                    // A new layout manager and a new inner adapter are created on every bind, so a
                    // recycled row never keeps the grid of the section it showed before.
                    layoutManager = GridLayoutManager(
                        context,
                        spanCount
                    )
                    // The inner adapter gets these function and listener references themselves,
                    // not values computed from them now.
                    val watchListAdapter = WatchListAdapter().also {
                        it.selectionActive = enabledProvider
                        it.isSelected = contentFilter
                        it.listener = listener
                    }
                    adapter = watchListAdapter
                    watchListAdapter.submitList(item.data)
                }
            }
        }
    }
}
