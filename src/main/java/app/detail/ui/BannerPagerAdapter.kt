/*
 * Builds the pages of a banner carousel. Each page inflates a square or standard banner layout and
 * picks an orientation from displayType. It then either shows a shimmer placeholder or binds the
 * content's overlay, duration, view count, poster, click handler, gradient and premium tag. The
 * public list is the only paging state: instantiateItem reads list[position] and returns the
 * inflated view as the page key, which isViewFromObject compares by equality and destroyItem
 * removes. loadPoster chooses the image URL and placeholder for the orientation, while bindOverlay
 * shows or hides the episode captions, overlay and play icon.
 */
package app.detail.ui

import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.content.ContentTagResolver
import app.content.util.AppUtils
import app.glide.config.AppRequestManager
import app.ui.common.formatDuration
import app.ui.common.hasActionDetailTag
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.facebook.shimmer.ShimmerFrameLayout
import com.melvebex.vlive.android.R
import app.content.util.hideView
import app.content.util.showWithAnimation

class BannerPagerAdapter(
    var list: List<Content>,
    private val displayType: String,
    private var showDetails: Boolean = true,
    private var isShimmerEnabled: Boolean = false,
    private val getTagLocal: ContentTagResolver,
    homeActionRedirect: Int?,
    private val showOverlays: Boolean? = false

) : PagerAdapter() {

    var onContentClick: ((content: Content) -> Unit)? = null
    var onTagClick: ((url: String) -> Unit)? = null

    /**
     * The count follows the public list, so a newly assigned list only appears once the host calls
     * notifyDataSetChanged, as PagerAdapter requires.
     */
    override fun getCount(): Int {
        return list.size
    }

    /**
     * The key returned by instantiateItem is the page view itself, so each page matches only its
     * own view, and the fallback object from a failed inflation matches none.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return try {
            // This is the default when displayType is neither SQUARE nor LANDSCAPE. The
            // comparisons are case-sensitive because ignoreCase is false, so "square" takes this
            // portrait path with the standard layout.
            var orientation = Orientation.PORTRAIT
            val view: View = if (displayType.equals("SQUARE", false)) {
                LayoutInflater.from(container.context)
                    .inflate(com.streamnxt.plus.R.layout.item_banner_square, container, false)
            } else {
                LayoutInflater.from(container.context)
                    .inflate(com.streamnxt.plus.R.layout.item_banner, container, false)
            }
            if (displayType.equals("SQUARE", false)) {
                // This writes the field, so details stay off for every later page this adapter
                // builds, not only this one.
                showDetails = false
                orientation = Orientation.SQUARE
            } else if (displayType.equals("LANDSCAPE", false)) {
                orientation = Orientation.LANDSCAPE
            } else {
                // Portrait pages reuse the standard layout but constrain the poster to a 3:4.5
                // width-to-height ratio, making its height 1.5 times its width.
                val constraintSet = ConstraintSet()
                constraintSet.clone(view.findViewById<View>(R.id.layout) as ConstraintLayout)
                constraintSet.setDimensionRatio(view.findViewById<AppCompatImageView>(R.id.imagePoster).id, "3:4.5")
                constraintSet.applyTo(view.findViewById<View>(R.id.layout) as ConstraintLayout)
            }

            // While shimmer is on, only the placeholder animation is shown: no content is read, no
            // poster is loaded and no click listener is set, so pages must be built again to show
            // real data.
            if (isShimmerEnabled) {
                val shimmerPortrait = view.findViewById<ShimmerFrameLayout>(R.id.shimmer)
                val shimmerSquare = view.findViewById<ShimmerFrameLayout>(R.id.shimmerSquare)

                if (orientation == Orientation.SQUARE) {
                    shimmerSquare?.showShimmer(true)
                } else {
                    shimmerPortrait?.showShimmer(true)
                }
            } else {
                val shimmerPortrait = view.findViewById<ShimmerFrameLayout>(R.id.shimmer)
                val shimmerSquare = view.findViewById<ShimmerFrameLayout>(R.id.shimmerSquare)

                if (orientation == Orientation.SQUARE) {
                    shimmerSquare?.hideShimmer()
                } else {
                    shimmerPortrait?.hideShimmer()
                }
                val content = list[position]
                bindOverlay(view, content)
                val textDuration = view.findViewById<AppCompatTextView>(R.id.textDuration)
                val textViews = view.findViewById<AppCompatTextView>(R.id.textView)
                if (showDetails) {
                    // Duration text is skipped for channel items, and the ?. calls leave layouts
                    // that lack these views untouched.
                    if (content.objectType != ObjectType.CHANEL) {
                        val duration = content.duration
                        textDuration?.text = formatDuration(duration)
                    }
                    // For example, a numviews of 12 gives the text "12 Views".
                    val numViews = "${content.numviews} Views"
                    textViews?.text = numViews
                }
                val imagePoster = view.findViewById<AppCompatImageView>(R.id.imagePoster)
                // The poster load is started before the click listener is attached. The listener
                // receives both the bound content and this adapter.
                loadPoster(content, orientation, view, imagePoster)
                view.setOnClickListener(ContentClickListener(content, this))

                val gradient = view.findViewById<View>(R.id.viewGradient)
                val textObjectTag = view.findViewById<AppCompatTextView>(R.id.textObjectTag)
                val imageTag = view.findViewById<AppCompatImageView>(R.id.imageTag)

                if (list.size == 1 && gradient != null) {
                    showWithAnimation(gradient)
                }

                if (gradient != null) {
                    showWithAnimation(gradient)
                }

                // The badge appears only when the resolved tag equals PREMIUM exactly. Any other
                // result, including null, hides the image.
                if (getTagLocal.resolveTag(content.objectTag) == "PREMIUM") {
                    showWithAnimation(imageTag)
                    imageTag?.setImageResource(com.streamnxt.plus.R.drawable.ic_premium_1)
                } else {
                    hideView(imageTag)
                }
            }

            // PagerAdapter needs the page attached to the container before it is returned as the
            // key.
            container.addView(view)
            view
        } catch (e: InflateException) {
            Object()
        }
    }

    /**
     * The as? cast skips the plain Object returned after a failed inflation, so only real page
     * views are removed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (`object` as? View)?.let { container.removeView(it) }
    }

    private fun loadPoster(content: Content, orientation: Orientation, view: View, imagePoster: AppCompatImageView) {
        // Cast and crew entries use their profile picture. Other items get the
        // orientation-specific poster only when isAdded is false and isGenre is exactly false, so
        // a null isGenre falls through to posterLink.
        val posterLink = if (AppUtils.isNotNull(content.castncrewid)) {
            content.profilepic
        } else if (!content.isAdded && content.isGenre == false) {
            content.poster(orientation)
        } else {
            content.posterLink
        }

        // These options go onto a Glide request bound to the page view, which caches both the
        // source and the resized image on disk.
        val requestOptions = RequestOptions()
        // Only PORTRAIT gets the portrait placeholder. SQUARE and LANDSCAPE both use the landscape
        // image while loading and on error.
        if (orientation === Orientation.PORTRAIT) {
            requestOptions.placeholder(com.streamnxt.plus.R.drawable.placeholder_portrait)
            requestOptions.error(com.streamnxt.plus.R.drawable.placeholder_portrait)
        } else {
            requestOptions.placeholder(com.streamnxt.plus.R.drawable.placeholder_landscape)
            requestOptions.error(com.streamnxt.plus.R.drawable.placeholder_landscape)
        }
        (Glide.with(view) as AppRequestManager)
            .load(posterLink)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imagePoster)
    }

    private fun bindOverlay(view: View, content: Content) {
        // Items with a non-null episodeNum get the series name, an episode caption, the overlay
        // and the play icon. Any other item has the overlay and play icon hidden.
        if (AppUtils.isNotNull(content.episodeNum)) {
            val textSeason = view.findViewById<AppCompatTextView>(R.id.text_season_name)

            if (textSeason != null) {
                textSeason.text = content.seriesName?.trim()

                // findViewById on a view also matches the view itself, so this is textSeason
                // again.
                val textview = textSeason.findViewById<AppCompatTextView>(R.id.text_season_name)

                // A null showOverlays counts as off, which hides the caption even though its text
                // was already set.
                if(showOverlays==true) {
                    showWithAnimation(textview)
                }
                else {
                    hideView(textview)
                }
                // The caption is raised above its siblings so it draws over the poster.
                textSeason.bringToFront()
            }

            val textEpisode = view.findViewById<AppCompatTextView>(R.id.text_episode)
            if (textEpisode != null) {
                // A missing seasonNum or title becomes an empty string in the formatted caption.
                textEpisode.text = textEpisode.context.getString(com.streamnxt.plus.R.string.continue_watch_card_title, content.seasonNum
                    ?: "", content.title ?: "")

                val textview = textEpisode.findViewById<AppCompatTextView>(R.id.text_episode)

                if(showOverlays==true) {
                    showWithAnimation(textview)
                }
                else {
                    hideView(textview)
                }
                textEpisode.bringToFront()

            }
            val viewOverlay = view.findViewById<View>(R.id.view_overlay)
            showWithAnimation(viewOverlay)

            val playIcon = view.findViewById<AppCompatImageView>(R.id.imagePlayIcon)
            showWithAnimation(playIcon)

            // The play icon is shown first, then hidden again when the tags carry the
            // action-detail tag.
            if (content.tags.hasActionDetailTag()) {
                hideView(playIcon)
            }

        } else {
            hideView(view.findViewById<View>(R.id.view_overlay))
            hideView(view.findViewById<AppCompatImageView>(R.id.imagePlayIcon))

        }
    }
}
