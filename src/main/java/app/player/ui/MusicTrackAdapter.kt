/*
 * Shows music tracks as fixed-width cells, each with a title and a square poster, and diffs list
 * updates through ContentDiffCallback. The cell whose content objectid equals selectedContent's is
 * drawn activated. A click on any cell is handed to a ContentClickListener built from that item
 * and this adapter.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.callbacks.ContentDiffCallback
import app.glide.config.AppRequestManager
import app.ui.common.getSmallColumnItemWidth
import com.api.model.content.Content
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.bumptech.glide.Glide
import com.api.model.config.Column
import com.bumptech.glide.request.RequestOptions
import com.streamnxt.plus.R

class MusicTrackAdapter : ListAdapter<Content, MusicTrackAdapter.MusicTrackViewHolder>(ContentDiffCallback()) {

    /**
     * Compared by objectid on bind; changing it triggers no rebind here, so rows pick up the new
     * value only when next bound.
     */
    var selectedContent: Content? = null
    var contentClickListener: ((Content) -> Unit)? = null

    override fun onBindViewHolder(holder: MusicTrackViewHolder, position: Int) {

        holder.itemView.apply {
           // Uses adapterPosition rather than position and skips binding when it is NO_POSITION,
           // so a row being removed keeps its old content.
           holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos ->
                val content = getItem(pos)
                isActivated = (selectedContent?.objectid == content.objectid)
                findViewById<TextView>(com.melvebex.vlive.android.R.id.textTrackTitle)?.text = content.title
                val requestOptions = RequestOptions().apply {
                    error(R.drawable.placeholder_landscape)
                    placeholder(R.drawable.placeholder_landscape)
                }

                (Glide.with(this) as AppRequestManager)
                    .loadUrl(content.poster(Orientation.SQUARE))
                    .apply(requestOptions)
                    .into(findViewById<AppCompatImageView>(com.melvebex.vlive.android.R.id.imagePoster))

                this.setOnClickListener(ContentClickListener(content, this@MusicTrackAdapter))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicTrackViewHolder =
        MusicTrackViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_music_track, parent, false))

    inner class MusicTrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Width comes from getSmallColumnItemWidth with 5 columns on both mobile and tablet,
            // set once when the holder is created.
            itemView.layoutParams.width =
                getSmallColumnItemWidth(itemView.context, 0f, true, Column(mobile = 5, tab = 5))
        }
    }

}
