/*
 * Lists seasons as checkable rows and diffs updates via SeasonDiffCallback. Each row's checked
 * state comes from the Season's own isChecked flag. A click goes to a SeasonClickListener, which
 * updates the flags and selectedView and fires onSeasonSelected.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.callbacks.SeasonDiffCallback
import app.ui.common.logCrash
import com.api.model.Season
import com.streamnxt.plus.R

class SeasonAdapter : ListAdapter<Season, SeasonAdapter.SeasonViewHolder>(SeasonDiffCallback()) {

    /**
     * Receives the chosen season's number as a string.
     */
    var onSeasonSelected: ((String) -> Unit)? = null

    /**
     * Row last clicked; SeasonClickListener unchecks it when another row is clicked.
     */
    var selectedView: CheckedTextView? = null

    init {
        SeasonAdapter::class.logCrash()
    }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {

        holder.itemView.apply {

            val pos = holder.adapterPosition
            // Rows at NO_POSITION are left unbound. Otherwise the checked mark is restored from
            // the model, so recycled views don't carry a stale check.
            if(pos != RecyclerView.NO_POSITION) {
                (holder.itemView as? CheckedTextView)?.isChecked = getItem(pos).isChecked
                // Item views of this adapter must be CheckedTextViews.
                holder.itemView as CheckedTextView
                val season = getItem(pos)
                findViewById<CheckedTextView>(com.melvebex.vlive.android.R.id.text_item_season_name)?.text = season.title
                setOnClickListener(SeasonClickListener(this@SeasonAdapter, season, this))
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder =
        SeasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_list_season, parent, false))

    inner class SeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
