/*
 * Binds Content items into a paged RecyclerView list, inflating one item layout per row. Each bind
 * reshapes the poster to the adapter's orientation. It switches the duration, live, tag,
 * season-count, play and series-overlay views on or off from the item's fields, and picks which
 * image URL to load by item kind. A fresh ContentClickListener per bind sends taps to the mutable
 * clickListener, which is read at tap time.
 */
package app.ui.contentlist

import app.ui.common.formatDuration
import app.ui.common.getAspectRatio
import app.ui.common.hasActionDetailTag
import app.ui.common.toOrientation
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentTagResolver
import app.paging.PagingAdapter
import app.content.util.AppUtils
import androidx.constraintlayout.widget.ConstraintSet
import com.api.model.config.Section
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.streamnxt.plus.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.item_content_all.view.*
import app.content.util.AppUtils.getAppComponentFromContext
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.showWithAnimation

class ContentAdapter(
    private val getTagLocal: ContentTagResolver,
    val section: Section?,
    requestCode: Int?,
    val showSeriesOverlay: Boolean?
) : PagingAdapter<Content?, ContentAdapter.ItemViewHolder>(items = ArrayList()) {

    /**
     * Read on every bind by getAspectRatio and toOrientation; a change affects only rows that are
     * bound afterwards.
     */
    var orientation: String = "PORTRAIT"
    /**
     * Read only when a row is tapped, so it can be set or replaced after rows are bound; while it
     * is null, taps do nothing.
     */
    var clickListener: ((Content)->Unit)? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        // Passes false for attachToRoot because RecyclerView attaches the item view itself.
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_content_all, parent, false)
        )
    }

    override fun bindItem(
        position: Int,
        holder: ItemViewHolder
    ) {
        // A holder that is being removed reports NO_POSITION, so binding stops before getItem is
        // called with an invalid index.
        if (holder.adapterPosition == RecyclerView.NO_POSITION)
            return

        // Items are typed Content?, so every read below stays null-safe.
        val content = getItem(holder.adapterPosition)

        holder.itemView.run {
            // Views are recycled, so the poster's aspect ratio is applied again on each bind from
            // a clone of the row's constraints.
            ConstraintSet().run {
                clone(layout)
                setDimensionRatio(imagePoster.id, getAspectRatio(orientation))
                applyTo(layout)
            }

            // A null item also lands here, because its objectType is null and therefore not
            // CONTENT. Example: a CONTENT item with duration 0 hides the label, while one with a
            // non-zero duration shows formatDuration of that value.
            if (content?.duration == 0 || content?.objectType != ObjectType.CONTENT) {
                textDuration.visibility = View.GONE
            } else {
                textDuration.text = formatDuration(content?.duration ?: 0)
                textDuration.visibility = View.VISIBLE
            }

            // Channels show the live label; its text is replaced by the resolved tag only when
            // objectTag is non-empty.
            if (content?.objectType == ObjectType.CHANEL) {
                textLive.visibility = View.VISIBLE
                if (!content?.objectTag.isNullOrEmpty()) {
                    textLive.text = getTagLocal.resolveTag(content?.objectTag)
                }
            } else {
                textLive.visibility = View.GONE
            }

            // takeIf yields null for a null or empty tag, which sends control to the branch that
            // hides both tag views.
            content?.objectTag.takeIf { !it.isNullOrEmpty() }?.run {
                val tag = content?.objectTag
                if (getTagLocal.resolveTag(tag) == "PREMIUM") {
                    imageTag.showWithAnimation().apply {
                        imageTag?.setImageResource(R.drawable.ic_premium_1)
                    }
                } else {
                    hideView(imageTag)
                }

                // For channels the resolved tag already appears in the live label, so the tag text
                // view is filled only for other kinds.
                if (content?.objectType != ObjectType.CHANEL) {
                    textTagNew?.run {
                        text = getTagLocal.resolveTag(content?.objectTag)

                        setBackgroundColor(resources.getColor(R.color.c_jazz_berry_1))
                        this.showWithAnimation()
                    }
                }


            } ?: run {
                hideView(textTagNew)
                hideView(imageTag)
            }
            // seasonCount is text parsed with toInt, so it must hold digits. Example: "3" shows
            // the label, while "1" hides it even though its text was set.
            if (content?.seasonCount.isNull()) {
                textEpisodeCount.visibility = View.GONE
            } else {
                textEpisodeCount?.text = content?.seasonCount

                val seasonNum = content?.seasonCount?.toInt() ?: 0
                if (seasonNum > 1) {
                    textEpisodeCount.visibility = View.VISIBLE
                } else {
                    textEpisodeCount.visibility = View.GONE
                }
            }
            // The placeholder and error drawables both follow the orientation, so a failed load
            // keeps the same shape as the poster.
            val options = RequestOptions().centerCrop()

            when (toOrientation(orientation)) {
                Orientation.PORTRAIT -> {
                    options.placeholder(R.drawable.placeholder_portrait)
                    options.error(R.drawable.placeholder_portrait)
                }
                else -> {
                    options.placeholder(R.drawable.placeholder_landscape)
                    options.error(R.drawable.placeholder_landscape)
                }

            }
            when {
                // The first matching case wins: a cast or crew entry loads profilepic, a genre
                // loads posterLink, and anything else loads the poster for the current
                // orientation.
                content?.castncrewid.isNotNull() -> {

                    this.getAppComponentFromView()
                        .loadUrl(content?.profilepic)
                        .fitCenter()
                        .centerCrop()
                        .withOptions(options)
                        .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(imagePoster)
                }

                content?.isGenre == true -> {

                    toOrientation(orientation)
                    // content is smart-cast to non-null here because isGenre == true cannot hold
                    // for a null item.
                    context.getAppComponentFromContext().loadUrl(content.posterLink)
                        .fitCenter()
                        .centerCrop()
                        .withOptions(options)
                        .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(imagePoster)
                }

                else -> {
                    this.getAppComponentFromView()
                        .loadUrl(content?.poster(toOrientation(orientation)))
                        .fitCenter()
                        .centerCrop()
                        .withOptions(options)
                        .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(imagePoster)
                }
            }
            // A new listener each bind captures this row's item, so a recycled view never reports
            // the item it showed before.
            setOnClickListener(ContentClickListener(content, adapter = this@ContentAdapter))
            // Play icon for episodes and for items of a direct-play section
            if (content?.episodeNum.isNotNull() || (section.isNotNull() && section?.sectionType == "DIRECTPLAY")) {
                imagePlayIcon.showWithAnimation()

                // The overlay needs showSeriesOverlay to be exactly true (null counts as false)
                // and a non-null item.
                if (showSeriesOverlay == true && content != null) {
                    holder.itemView.view_overlay.showWithAnimation()

                    holder.itemView.text_season_name?.also {
                        // Text is set only for episodes; in a direct-play section the view is
                        // shown either way.
                        if (content.episodeNum.isNotNull()) {
                            it.text = content.seriesName?.trim()
                        }
                        it.showWithAnimation()
                        it.bringToFront()
                    }

                    holder.itemView.text_episode?.also {
                        if (content.episodeNum.isNotNull()) {

                            // Fills the card string with season number and title, using empty
                            // strings for nulls, then trims the result.
                            it.text =
                                context.getString(
                                    R.string.continue_watch_card_title,
                                    content.seasonNum ?: "",
                                    content.title ?: ""
                                ).trim()
                        }


                        it.showWithAnimation()
                        it.bringToFront()
                    }
                }
            } else {
                // Recycled rows may still show the play state of an earlier item, so all four
                // views are hidden explicitly.
                hideView(imagePlayIcon)
                hideView(holder.itemView.view_overlay)
                hideView(holder.itemView.text_season_name)
                hideView(holder.itemView.text_episode)
            }
            // Runs last, so an action-detail tag hides the play icon even when the branch above
            // showed it.
            if (content?.tags.hasActionDetailTag()) {
                hideView(imagePlayIcon)
            }

        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
