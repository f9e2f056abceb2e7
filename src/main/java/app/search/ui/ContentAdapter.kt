/*
 * Binds Content items into shimmer poster cards for a RecyclerView, and ListAdapter diffs updates
 * through ContentDiffCallback. updateContent sets an orientation mode that later binds read to
 * choose the poster aspect ratio, the poster URL and its placeholder. Each bind resets the card
 * from its item: season and channel badges, a premium icon, and for episodes a play icon with
 * optional series and season captions.
 */
package app.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentTagResolver
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppComponentFromView
import app.ui.common.hasActionDetailTag
import app.ui.common.logCrash
import app.databinding.ShimmerPosterCardBinding
import app.diff.callbacks.ContentDiffCallback
import androidx.constraintlayout.widget.ConstraintSet
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.melvebex.vlive.android.R.id as VliveId
import com.streamnxt.plus.R
import com.bumptech.glide.request.RequestOptions
import app.content.util.hasValue
import app.content.util.hideView
import app.content.util.showWithAnimation

/**
 * getTagLocal turns an object tag into the text shown and compared here; showSeriesName must be
 * exactly true for episode captions to appear.
 */
class ContentAdapter(
    val getTagLocal: ContentTagResolver,
    val showSeriesName: Boolean?,
) : ListAdapter<Content, ContentAdapter.ContentViewHolder>(ContentDiffCallback()) {
    var onContentClick: ((Content) -> Unit)? = null
    // 1 = landscape, 2 = portrait, 3 = square
    private var orientationMode: Int = 1

    init {
        ContentAdapter::class.logCrash()
    }

    /**
     * Stores the mode before the final submit. When items are already held, it also asks for a
     * full rebind, since ListAdapter alone rebinds only the items its diff reports as changed, and
     * a mode change leaves items equal.
     */
    fun updateContent(orientationMode: Int, list: List<Content>) {
        if (currentList.size > 0) {
            submitList(list)
            notifyDataSetChanged()
        }
        this.orientationMode = orientationMode;
        submitList(list)
    }

    internal fun getOrientation(orientationMode: Int): Orientation {
        return when (orientationMode) {
            2 -> Orientation.PORTRAIT
            3 -> Orientation.SQUARE
            1 -> Orientation.LANDSCAPE
            else -> Orientation.LANDSCAPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = ShimmerPosterCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Uses the holder's current adapter position, not the position argument, and binds nothing
        // when the holder is no longer tied to an item.
        val index = holder.adapterPosition
        if (index == RecyclerView.NO_POSITION) return

        val content = getItem(index)
        val view = holder.binding

        // Update Constraint
        val constraintSet = ConstraintSet()
        // The ratio is edited on a copy of the card's constraints and then applied back, so a
        // recycled card drops the ratio from an earlier mode.
        constraintSet.clone(view.contentLayout)
        constraintSet.setDimensionRatio(
            view.imagePoster.id,
            when (orientationMode) {
                // Height follows width: a 300 px wide card is 450 px tall in portrait, 300 px in
                // square and about 169 px in landscape.
                2 -> "H,3:4.5"
                3 -> "H,1:1"
                else -> "H,16:9"
            }
        )
        constraintSet.applyTo(view.contentLayout)

        view.shimmerContainer.hideShimmer()

        view.textMoviesDuration.visibility = GONE
        view.imagePoster.visibility = VISIBLE
        // The season badge shows only above one season: "3" shows it, while "1", null or empty
        // hide it.
        if (!content.seasonCount.isNullOrEmpty()) {
            view.textEpisode.text = content.seasonCount
            if ((content.seasonCount?.toInt() ?: 0) > 1) {
                view.textEpisode.visibility = VISIBLE
            } else {
                view.textEpisode.visibility = GONE
            }
        } else {
            view.textEpisode.visibility = GONE
        }
        // Channels show their resolved tag in the episode count field and hide the live label; the
        // text is set only for a non-empty tag.
        if (content.objectType == ObjectType.CHANEL) {
            view.textEpisodeCount.visibility = VISIBLE
            view.textEpisodeCount.run {
                if (content.objectTag.isNullOrEmpty().not()) {
                    text = getTagLocal.resolveTag(content.objectTag)
                }
            }
            view.textLive.visibility = GONE
        } else {
            view.textEpisodeCount.visibility = GONE
        }
        // Only a tag that resolves to exactly "PREMIUM" shows the premium icon; any other tag or
        // an empty tag hides it.
        when (content.objectTag.isNullOrEmpty().not()) {
            true -> {
                val contentTag = getTagLocal.resolveTag(content.objectTag)
                when (contentTag) {
                    "PREMIUM" -> {
                        view.imageTag.showWithAnimation()
                        view.imageTag.setImageResource(R.drawable.ic_premium_1)
                    }

                    else -> {
                        view.imageTag.hideView()
                    }
                }
            }

            false -> {
                view.imageTag.hideView()
            }
        }


        val options = RequestOptions()
        if (getOrientation(orientationMode) == Orientation.PORTRAIT) {
            options.placeholder(R.drawable.placeholder_portrait)
            options.error(R.drawable.placeholder_portrait)
        } else {
            options.placeholder(R.drawable.placeholder_landscape)
            options.error(R.drawable.placeholder_landscape)
        }
        view.root.getAppComponentFromView()
            .loadUrl(content.poster(getOrientation(orientationMode)))
            .apply(options)
            .into(view.imagePoster)
        // A new listener on each bind carries this item, so a recycled card reports the item it
        // now shows.
        holder.itemView.setOnClickListener(ResultClickListener(this, content))
        // Episode items get the play icon. When showSeriesName is true, the overlay and both
        // captions are also shown and raised, and each caption is skipped when the layout lacks
        // its id.
        if (content.episodeNum.hasValue()) {
            view.imagePlayIcon.showWithAnimation()
            if (showSeriesName == true) {
                holder.itemView.findViewById<View>(VliveId.view_overlay).showWithAnimation()
                val seasonName = holder.itemView.findViewById<AppCompatTextView>(VliveId.text_season_name)
                if (seasonName!=null){
                    if (content.episodeNum.hasValue()) {
                        seasonName.text =
                            content.seriesName?.trim()
                    }
                    seasonName.findViewById<AppCompatTextView>(VliveId.text_season_name).showWithAnimation()
                    seasonName.bringToFront()
                }
                val seasonEpisodeName = holder.itemView.findViewById<AppCompatTextView>(VliveId.text_episode)
                if (seasonEpisodeName!=null){
                    if (content.episodeNum.hasValue()) {
                        // Formats continue_watch_card_title with the season number and the title,
                        // turning null values into empty strings, then trims the result.
                        seasonEpisodeName.text = holder.itemView.context.getString(
                            R.string.continue_watch_card_title,
                            content.seasonNum ?: "",
                            content.title ?: ""
                        ).trim()
                    }
                    seasonEpisodeName.findViewById<AppCompatTextView>(VliveId.text_episode).showWithAnimation()
                    seasonEpisodeName.bringToFront()
                }
            }
        } else {
            view.imagePlayIcon.hideView()
            holder.itemView.findViewById<View>(VliveId.view_overlay)?.hideView()
            holder.itemView.findViewById<View>(VliveId.text_season_name)?.hideView()
        }
        // Checked last so that an action-detail tag hides the play icon even after the episode
        // branch has shown it.
        if (content.tags.hasActionDetailTag()) {
            view.imagePlayIcon.hideView()
        }
    }

    inner class ContentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val binding  = ShimmerPosterCardBinding.bind(itemView)
    }




}
