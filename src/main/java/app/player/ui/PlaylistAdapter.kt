/*
 * Fills playlist rows from player media built on content items: a title, a duration line, a
 * now-playing marker, a poster image and an optional tag badge. The base adapter, fed by the
 * provider, calls bind for each row. onBindViewHolder first records the holder and position, then
 * hands off to that base adapter. Every row comes from one layout and uses a holder that has no
 * fields of its own.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.api.model.content.Content
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.media.Provider
import com.melvebex.player.core.ui.playlist.PlayListAdapter
import com.melvebex.vlive.android.R
import app.content.ContentTagResolver
import app.glide.config.AppRequestManager
import app.ui.common.logCrash
import app.ui.common.LocaleHelper
import app.content.util.hideView
import app.content.util.showWithAnimation
import kotlinx.android.synthetic.main.item_playlist.view.*
import java.math.BigDecimal
import java.util.Locale

class PlaylistAdapter(
    private val provider: Provider<Content>,
    isHorizontalList: Boolean,
    private val getTagLocal: ContentTagResolver
) : PlayListAdapter<Content, RecyclerView.ViewHolder>(provider, isHorizontalList) {

    /**
     * Holder and position from the most recent onBindViewHolder call; every bind overwrites them.
     */
    private var viewHolder: PlaylistViewHolder? = null
    private var position = 0

    init {
        PlaylistAdapter::class.logCrash()
    }

    override fun bind(view: View, media: Media<Content>) {
        view.textTitle.text = media.title
        view.textDescription.text = media.t?.duration?.let {
            // Duration in seconds shown as hours and minutes
            val totalSeconds = BigDecimal(it.toString()).toLong().toInt()
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds - hours * 3600) / 60
            // Locale.ENGLISH keeps the digits Western whatever the device locale.
            String.format(Locale.ENGLISH, "%dhr %dmin", hours, minutes)
        }
        view.textNowPlaying.text = LocaleHelper.applyLocale(view.context)?.getString(R.string.now_playing)
        // Rows are recycled, so visibility is set both ways; only the row whose id matches the
        // provider's current media shows the marker.
        view.textNowPlaying.visibility =
            if (provider.media?.id == media.id) View.VISIBLE else View.GONE
        // The portrait placeholder shows while the poster loads and also when loading fails.
        val override = RequestOptions().apply {
            placeholder(R.drawable.placeholder_portrait)
            error(R.drawable.placeholder_portrait)
        }
        (Glide.with(view) as AppRequestManager).loadUrl(media.posterLink)
            .centerCrop().apply(override).into(view.imagePoster)
        val tag = media.t?.objectTag
        // A null or empty tag hides the badge; any other tag is resolved into a label and shown
        // with animation.
        if (!tag.isNullOrEmpty()) {
            view.textTagNew.text = getTagLocal.resolveTag(media.t?.objectTag)
            view.textTagNew.showWithAnimation()
        } else view.textTagNew.hideView()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder below is the only place holders are made.
        viewHolder = (holder as PlaylistViewHolder).apply {
            this@PlaylistAdapter.position = position
        }
        super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PlaylistViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, parent, false)
        )

    internal inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
