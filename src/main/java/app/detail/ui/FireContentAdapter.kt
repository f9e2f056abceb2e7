/*
 * Binds FireContent items into fixed-size cards whose shape comes from the viewType string. That
 * string becomes an integer view type, which onCreateViewHolder stores in spanCount so the inner
 * ContentViewHolder can pick its width and orientation while it is built. Binding then sizes the
 * card by aspect ratio and shows a shimmer while loading is true. Otherwise it loads the poster
 * for the holder's orientation and sets up one of three card forms: a see-all tile, a playable
 * card or an inert card. Taps are reported through listener objects that receive this adapter.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.callbacks.FireContentDiffCallback
import app.ui.common.formatDuration
import app.ui.common.getAspectRatio
import app.ui.common.getCardWidth
import app.ui.common.getColumnItemWidth
import app.ui.common.getSmallColumnItemWidth
import app.ui.common.logCrash
import app.ui.common.percentOf
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.hide
import app.content.util.isAvailable
import app.content.util.show
import com.api.model.FireContent
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.bumptech.glide.request.RequestOptions
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_content.view.*

class FireContentAdapter(
    var viewType: String,
    internal val itemLayout: Int = 0,
    internal var loading: Boolean = true,
    private val continueWatching: Boolean? = false
) :
    ListAdapter<FireContent, FireContentAdapter.ContentViewHolder>(FireContentDiffCallback()) {
    init {
        FireContentAdapter::class.logCrash()
    }

    override fun submitList(list: MutableList<FireContent>?) {
        FireContentAdapter::class.logCrash()

        return super.submitList(list)
    }

    // Holds the last view type handed to onCreateViewHolder; ContentViewHolder reads it in its
    // init block, so it must be set before each holder is built.
    private var spanCount: Int = 0

    var onPositionChanged: ((position: Int) -> Unit)? = null

    var onContentClick: ((content: FireContent, position: Int) -> Unit)? = null
    var onTickClick: ((content: FireContent) -> Unit)? = null

    // While loading, five placeholder rows are reported regardless of the submitted list, and
    // binding shows only shimmer for them, so getItem is never reached.
    override fun getItemCount(): Int {
        return if (loading) 5 else super.getItemCount()

    }

    // Every position gets the same type from the viewType string, e.g. "SQUARE" gives 3 and any
    // unrecognised string gives 4; this number reaches onCreateViewHolder and becomes spanCount.
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            "SQUARE" -> 3
            "LANDSCAPE" -> 2
            "PORTRAIT" -> 1
            else -> 4
        }
    }


    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Uses the holder's adapter position rather than the position argument, and skips holders
        // that no longer have a position.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        val consSet = ConstraintSet()
        consSet.apply {
            clone(holder.itemView.layout)
            // A zero, constrained height lets the dimension ratio set below decide the poster's
            // height from its width.
            this.getConstraint(holder.itemView.imagePoster.id).layout.apply {
                constrainedHeight = true
                mHeight = 0
            }
            setDimensionRatio(
                holder.itemView.imagePoster.id,
                getAspectRatio(viewType)
            )
            setDimensionRatio(
                holder.itemView.textSeeAll.id,
                getAspectRatio(viewType)
            )
            // The poster, the see-all text and the card layout all take the same ratio, so each
            // form of card keeps the same proportions.
            setDimensionRatio(
                holder.itemView.layout.id,
                getAspectRatio(viewType)
            )
            applyTo(holder.itemView.layout)
        }
        if (loading) {
            holder.itemView.layoutMain.showShimmer(true)
        } else {
            holder.itemView.layoutMain.hideShimmer()

            val content = getItem(holder.adapterPosition)

            content.apply {

                holder.itemView.textEpisodeCount.visibility = View.GONE
                // Square cards fall into the else branch and so use the landscape placeholder,
                // while their image URL below is the square poster.
                val requestOptions = RequestOptions()
                if (holder.orientation == Orientation.PORTRAIT) {
                    requestOptions.apply {
                        placeholder(
                            R.drawable.placeholder_portrait
                        )
                        error(
                            R.drawable.placeholder_portrait
                        )
                    }
                } else {
                    requestOptions.apply {

                        placeholder(
                            R.drawable.placeholder_landscape
                        )
                        error(
                            R.drawable.placeholder_landscape
                        )
                    }
                }

                holder.itemView.getAppComponentFromView()
                    .load(
                        when (holder.orientation) {
                            // A null orientation also falls through to the square poster.
                            Orientation.PORTRAIT -> poster?.portrait

                            Orientation.LANDSCAPE -> poster?.landscape

                            else -> poster?.square

                        }
                    )
                    .apply(requestOptions)
                    .into(holder.itemView.imagePoster)


                // isSelected is nullable, so only an explicit true shows the tick.
                if (isSelected == true) {
                    holder.itemView.imageTick.show()
                } else {
                    holder.itemView.imageTick.hide()
                }

                //To change the text if name is see all
                if (objectid == null) {
                    // A null objectid marks the see-all tile: content views are hidden, the card
                    // is recoloured with zero elevation, and the see-all text routes taps to
                    // PlayerOptionClickListener.
                    holder.itemView.textSeeAll.visibility=View.VISIBLE
                    holder.itemView.imagePoster.hide()
                    holder.itemView.progressBar.hide()
                    holder.itemView.imagePlayIcon.hide()
                    holder.itemView.view_overlay.hide()

                    holder.itemView.text_season_name.hide()
                    holder.itemView.text_episode.hide()
                    holder.itemView.cardView?.apply {
                        setCardBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_p_card_active_1
                            )
                        )
                        cardElevation = 0F
                    }
                    holder.itemView.textNewMovies.visibility = View.GONE
                    holder.itemView.textSeeAll.setOnClickListener(PlayerOptionClickListener(this@FireContentAdapter))
                }
                //To watch player only for the playable content
                if (objecttype.isAvailable() && objecttype != ObjectType.CHANEL.name) {
                    // Reached for any available objecttype other than CHANEL, even when objectid
                    // is null, so this branch can re-hide the see-all text shown above; a null
                    // duration leaves the text null.
                    holder.itemView.textMoviesDuration.text = duration?.let {
                        formatDuration(it.toInt())
                    }
                    holder.itemView.textSeeAll.visibility = View.GONE
                    holder.itemView.imagePlayIcon.show()
                    holder.itemView.imagePoster.visibility = View.VISIBLE

                    val progressBar = holder.itemView.progressBar

                    // Progress is the share of watchedduration in duration as computed by
                    // percentOf; without a duration the bar is hidden instead.
                    if (duration.isAvailable()) {
                        progressBar?.progress = percentOf(duration, watchedduration?.toInt())
                        progressBar?.visibility = View.VISIBLE
                    } else {
                        progressBar?.visibility = View.GONE
                    }
                    // The adapter position is read now, at bind time, and handed to the listener
                    // as a plain number.
                    holder.itemView.setOnClickListener(
                        SelectionClickListener(
                            this@FireContentAdapter,
                            content,
                            holder.itemView,
                            holder.adapterPosition
                        )
                    )
                    holder.itemView.setOnLongClickListener(ContentLongClickListener(this@FireContentAdapter, content))
                    holder.itemView.imageTick.setOnClickListener(
                        TickClickListener(
                            this@FireContentAdapter,
                            content
                        )
                    )
                    // Season and episode labels appear only on continue-watching rows for items
                    // with an id; episodenum decides whether they and the overlay show.
                    if (objectid.isAvailable() && continueWatching == true) {
                        if (episodenum.isAvailable()) {

                            holder.itemView.text_season_name?.apply {
                                text = seriesName?.trim()
                                show()
                                this.bringToFront()
                            }

                            holder.itemView.text_episode?.apply {
                                // A missing season number or title is formatted as an empty
                                // string, and the result is trimmed.
                                text = holder.itemView.context.getString(
                                    R.string.continue_watch_card_title, seasonnum ?: "", title ?: ""
                                ).trim()
                                show()
                                this.bringToFront()
                            }

                            holder.itemView.view_overlay.show()
                        } else {
                            holder.itemView.view_overlay.hide()
                            holder.itemView.text_season_name.hide()
                            holder.itemView.text_episode.hide()
                        }

                    }
                } else if (objectid != null) {
                    // Non-playable items with an id, such as channels, show the poster but have
                    // every click listener cleared, so a recycled view does not keep listeners
                    // from a previous item.
                    holder.itemView.textSeeAll.visibility = View.GONE
                    holder.itemView.imagePoster.visibility = View.VISIBLE
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.setOnLongClickListener(null)
                    holder.itemView.imageTick.setOnClickListener(null)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        // Stored before the holder is constructed, because the holder's init block reads it.
        spanCount = viewType
        return ContentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_content,
                parent,
                false
            )
        )
    }

    // Inner so its init can read spanCount: 3 gives a card width with square orientation, 2 or 4 a
    // column width with landscape orientation, and anything else, such as 1 for PORTRAIT, a small
    // column width with portrait orientation. Orientation is set only here, so rebinding never
    // changes the card shape.
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var orientation: Orientation? = null
        init {
            when (spanCount) {
                3 -> {
                    itemView.layoutParams.width = getCardWidth(itemView.context, applyTabWidth = true)
                    orientation = Orientation.SQUARE
                }
                2, 4 -> {
                    itemView.layoutParams.width = getColumnItemWidth(itemView.context, applyTabWidth = true)
                    orientation = Orientation.LANDSCAPE
                }

                else -> {
                    itemView.layoutParams.width = getSmallColumnItemWidth(itemView.context, applyTabWidth = true)
                    orientation = Orientation.PORTRAIT
                }
            }
        }
    }
}
