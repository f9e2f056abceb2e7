/*
 * Binds Content items into cards whose shape comes from the container's layout string.
 * getItemViewType turns that string into one view type shared by every position, and
 * onCreateViewHolder copies it into styleMode before building the holder. The holder and each bind
 * then read styleMode to size the card, pick a dimension ratio and set its orientation. While
 * loading is true the adapter reports five shimmering placeholders and never reads the list.
 * Otherwise a bind shows either a see-all tile for blank items or a poster card with tag, channel,
 * season and overlay labels.
 */
package app.detail.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.content.ContentTagResolver
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppComponentFromContext
import app.content.util.AppUtils.isNotNull
import app.content.util.AppUtils.isNull
import app.diff.callbacks.ContentDiffCallback
import app.ui.common.getCardWidth
import app.ui.common.getColumnItemWidth
import app.ui.common.getSmallColumnItemWidth
import app.ui.common.hasActionDetailTag
import app.ui.common.hasCtTag
import app.ui.common.logCrash
import com.api.model.config.Column
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import app.content.util.hideView
import app.content.util.showWithAnimation

/**
 * Displays a [Content] item.
 *
 * @param viewType Type of layout for a container
 * @param loading Whether to show shimmer placeholders instead of content
 */
 class ContentAdapter(
        private var viewType:String,
        internal val itemLimit : Int,
        var loading: Boolean,
        private var column: Column?,
        val getTagLocal: ContentTagResolver,
        integer: Int?,
        private val showOverlay: Boolean?
) : ListAdapter<Content, RecyclerView.ViewHolder>(ContentDiffCallback()) {

     init {
         ContentAdapter::class.logCrash()
     }

     /**
      * Logs through logCrash, then hands the list to ListAdapter, which diffs it against the
      * current one with ContentDiffCallback.
      */
     override fun submitList(list: List<Content>?) {
     ContentAdapter::class.logCrash()
     super.submitList(list)
     }

     // View type of the most recently created holder
     var styleMode: Int = 0

    var onItemSelected: ((position: Int) -> Unit)? = null

    var onContentClick: ((Content) -> Unit)? = null

     override fun getItemCount(): Int {
                            // While loading, five placeholder rows are reported regardless of the
                            // list. Their binds stop at the shimmer and never call getItem, so an
                            // empty list is fine.
                            if (loading) return 5
         return super.getItemCount() }

     // Maps the container's layout type to a view type
     override fun getItemViewType(position: Int): Int {

             // The result depends only on the constructor's viewType string, never on position, so
             // every row shares one type. Any other string, including "portrait" in lower case,
             // gives 4.
             return when (viewType) {
                 "PORTRAIT" -> {
                     1;
                 }
                 "LANDSCAPE" -> 2;
                 "SQUARE" -> 3;
                 else -> 4;
             }
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Must run before the holder is built, because ContentViewHolder's init reads
            // styleMode to size the item and set its orientation.
            styleMode = viewType
        return ContentViewHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.item_content, parent, false));
    }

    /**
     * Displays content item UI and handles user interactions
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
           with(holder as ContentViewHolder) {
            val adapterPosition = holder.adapterPosition

            // Skips a holder that no longer has a live adapter position.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Ratios are rebuilt from the current layout on every bind, so a recycled holder that
            // a music bind switched to 1:1 returns to its style's ratio. That ratio is 16:9 for
            // types 2 and 4, 1:1 for type 3 and 3:4.5 for type 1, and it goes on the poster, the
            // see-all text and the layout id.
            val constraintSet=   ConstraintSet()
            constraintSet.clone(holder.itemView.findViewById<ConstraintLayout>(R.id.layout))
             var styles=  styleMode;
            if(styles==2|| styles ==4) {
                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster).id,"16:9")
                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).id,"16:9")
                constraintSet.setDimensionRatio(holder.itemView.findViewById<ConstraintLayout>(R.id.layout).id,"16:9")

            }
            if(styleMode==3){
                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster).id,"1:1")

                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).id,"1:1")

                constraintSet.setDimensionRatio(holder.itemView.findViewById<ConstraintLayout>(R.id.layout).id,"1:1")
            }
            if(styleMode==1){
                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster).id,"3:4.5")

                constraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).id,"3:4.5")

                constraintSet.setDimensionRatio(holder.itemView.findViewById<ConstraintLayout>(R.id.layout).id,"3:4.5")
            }
            constraintSet.applyTo(holder.itemView.findViewById(R.id.layout))// End of Constraint Set

            // Placeholder rows only shimmer; no item is read or bound.
            if (loading) {
                holder.itemView.findViewById<ShimmerFrameLayout>(R.id.layoutMain).showShimmer(true);

            } else {
                holder.itemView.findViewById<ShimmerFrameLayout>(R.id.layoutMain).hideShimmer();
                val item = getItem(adapterPosition)
                // Music items in a landscape row are shown as square cards
                if(styleMode == 4 && item.objectType == ObjectType.MUSIC){
                    holder.itemView.layoutParams.width = getCardWidth(
                            holder.itemView.context,
                            0f,
                            true
                    )
                    // Lays 1:1 over the 16:9 set applied above, for the poster and see-all text
                    // only; the layout's own ratio stays 16:9.
                    val musicConstraintSet = ConstraintSet()
                    musicConstraintSet.clone(holder.itemView.findViewById<ConstraintLayout>(R.id.layout))// media type
                    musicConstraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster).id,"1:1")
                    musicConstraintSet.setDimensionRatio(holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).id,"1:1")
                    musicConstraintSet.applyTo(holder.itemView.findViewById(R.id.layout))// End of Constraint Set
                    orientation=  Orientation.SQUARE;
                } else if (styleMode == 4) {
                    // Other type 4 items restore the column width and LANDSCAPE orientation,
                    // undoing a previous music bind on a recycled holder.
                    holder.itemView.layoutParams.width = getColumnItemWidth(
                            holder.itemView.context,
                            0f,
                            true, column
                    )
                    orientation = Orientation.LANDSCAPE
                }
                 // Blank items become a see-all tile. Only textSeeAll stays visible, the card
                 // takes the active card colour with zero elevation, and a tap on the tile goes to
                 // HeaderClickListener with this adapter.
                 if (item.isBlank()) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).setVisibility(View.VISIBLE)
                    hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster));
                    hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePlayIcon));
                    hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name));
                    hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.text_episode));
                    hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.textLive));
                    val cardView = holder.itemView.findViewById<CardView>(R.id.cardView)
                    if (cardView != null) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView!!.context
                                , AppR.color.c_p_card_active_1));
                        cardView.setCardElevation(0f);
                    }
                    hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imageTag))
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textNewMovies).setVisibility(View.GONE)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textEpisodeCount).setVisibility(View.GONE)
                    // Cleared so the tile doesn't keep the item click listener of a poster bind on
                    // a recycled holder.
                    holder.itemView.setOnClickListener(null)
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).setOnClickListener(HeaderClickListener(this@ContentAdapter))

                }

                else {
                    // Undoes the see-all tile on a possibly recycled holder by restoring the card
                    // colour and elevation captured when the holder was created. When no elevation
                    // was captured, the current one is kept.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textSeeAll).setVisibility(View.GONE)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster).setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<CardView>(R.id.cardView)?.let {
                        it.setCardBackgroundColor(defaultCardColor)
                        it.cardElevation = defaultCardElevation ?: it.cardElevation
                    }
                    // The season count shows only for a number above one. "1" hides it, "3" shows
                    // 3, and a null count hides it without touching the text.
                    if (isNull(item.seasonCount)) holder.itemView.findViewById<AppCompatTextView>(R.id.textEpisodeCount).visibility =
                            View.GONE  else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.textEpisodeCount).text = item.seasonCount
                        if ((item.seasonCount?.toInt() ?: 0) > 1) holder.itemView.findViewById<AppCompatTextView>(R.id.textEpisodeCount).visibility = View.VISIBLE else holder.itemView.findViewById<AppCompatTextView>(R.id.textEpisodeCount).visibility =
                                View.GONE
                    }
                    // Channels show their resolved tag in textLive. When the tag is empty, the
                    // label shows its layout text.
                    if (item.objectType == ObjectType.CHANEL) {
                        val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.textLive)
                        textView.visibility = View.VISIBLE
                        if (!item.objectTag.isNullOrEmpty()) {
                            textView.text = getTagLocal.resolveTag(item.objectTag)
                        } else {
                            textView.text = defaultLiveText
                        }
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.textLive).visibility = View.GONE
                    }
                    // A tag that resolves to "PREMIUM" shows the premium badge. For non-channel
                    // items the resolved tag also appears in textNewMovies on the berry
                    // background, so a premium movie shows both. Items without a tag hide both
                    // views.
                    if (!item.objectTag.isNullOrEmpty()) {
                        if (getTagLocal.resolveTag(item.objectTag) == "PREMIUM") {
                            showWithAnimation(holder.itemView.findViewById<AppCompatImageView>(R.id.imageTag))
                            holder.itemView.findViewById<AppCompatImageView>(R.id.imageTag)
                                    ?.setImageResource(AppR.drawable.ic_premium_1);
                        } else {
                            hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imageTag))
                        }
                        if (item.objectType != ObjectType.CHANEL) {
                            val textNewMovies = holder.itemView.findViewById<AppCompatTextView>(R.id.textNewMovies)
                            if (textNewMovies != null) {
                                textNewMovies.text = getTagLocal.resolveTag( item.objectTag)
                                textNewMovies.setBackgroundColor(textNewMovies.getResources().getColor(AppR.color.c_jazz_berry_1));
                                showWithAnimation(textNewMovies)
                            }
                        }

                    } else {
                        hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.textNewMovies))
                        hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imageTag))
                    }
                    // Portrait cards use the portrait placeholder while loading and on error;
                    // square and landscape cards use the landscape one.
                    val requestOptions = RequestOptions()
                    if (orientation == Orientation.PORTRAIT) {
                        requestOptions.placeholder(AppR.drawable.placeholder_portrait)
                        requestOptions.error(AppR.drawable.placeholder_portrait)
                    } else {
                        requestOptions.placeholder(AppR.drawable.placeholder_landscape)
                        requestOptions.error(AppR.drawable.placeholder_landscape)
                    }
                    // The image source is chosen in order. An item with castncrewid set loads
                    // profilepic, a genre item loads posterLink, and anything else loads the
                    // poster for the holder's orientation. In all three cases a null orientation
                    // passes a null URL, which also keeps orientation!! from running on null.
                    if (isNotNull(item.castncrewid)) {  holder.itemView.context.getAppComponentFromContext().loadUrl(if (orientation == null) null else item.profilepic).apply(requestOptions).into(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster))
            } else  if (item.isGenre == true) {  holder.itemView.context.getAppComponentFromContext().loadUrl(if (orientation == null) null else item.posterLink).apply(requestOptions).into(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster))
                }
                 else  { holder.itemView.context.getAppComponentFromContext().loadUrl(if (orientation == null) null else item.poster(orientation!!)).apply(requestOptions).into(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster)) }
                    // Set on every poster bind, replacing the null listener left by the see-all
                    // path.
                    holder.itemView.setOnClickListener(ContentItemClickListener(this@ContentAdapter,item))
                    // Episodes and trailers show the play icon. With showOverlay true they also
                    // get the overlay, and both caption labels are brought to the front over it.
                    if (isNotNull(item.episodeNum) || item.isTrailer) {
                        showWithAnimation(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePlayIcon))
                        if (showOverlay == true) {
                            showWithAnimation(holder.itemView.findViewById<View>(R.id.view_overlay))
                            val seasonNameTextView = holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name)
                            if (seasonNameTextView != null) {
                                // Trailers and items whose tags pass hasCtTag take their own title
                                // as the caption. Items with an episode number take the series
                                // name, and any other item keeps the previous text. Calling
                                // findViewById with a view's own id returns that view, so the
                                // animation targets seasonNameTextView itself.
                                if (item.isTrailer || item.tags.hasCtTag()) {
                                    seasonNameTextView.text = item.title?.trim()
                                    showWithAnimation(seasonNameTextView.findViewById<AppCompatTextView>(R.id.text_season_name))
                                    seasonNameTextView.bringToFront()
                                } else {
                                    if (isNotNull(item.episodeNum)) seasonNameTextView.text = item.seriesName?.trim()
                                    showWithAnimation(seasonNameTextView.findViewById<AppCompatTextView>(R.id.text_season_name))
                                    seasonNameTextView.bringToFront()
                                }
                            }
                            val episodeNumberTextView = holder.itemView.findViewById<AppCompatTextView>(R.id.text_episode)
                            if (episodeNumberTextView != null) {
                                // The caption is the continue_watch_card_title string filled with
                                // seasonNum and title, each null replaced by an empty string, and
                                // the result is trimmed. Items whose tags pass hasCtTag keep the
                                // previous text.
                                if (isNotNull(item.episodeNum) && !item.tags.hasCtTag()) episodeNumberTextView.text = holder.itemView.context.getString(AppR.string.continue_watch_card_title, item.seasonNum
                                        ?: "", item.title ?: "").trim()
                                showWithAnimation(episodeNumberTextView.findViewById<AppCompatTextView>(R.id.text_episode))
                                episodeNumberTextView.bringToFront()
                            }
                        }
                    } else {
                        // Items that are neither episodes nor trailers hide the play icon, the
                        // overlay and both captions.
                        hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePlayIcon))
                        hideView(holder.itemView.findViewById<View>(R.id.view_overlay))
                        hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name))
                        hideView(holder.itemView.findViewById<AppCompatTextView>(R.id.text_episode))
                    }
                    // Runs last, so items whose tags pass hasActionDetailTag lose the play icon
                    // even when the branch above showed it.
                    if (item.tags.hasActionDetailTag()) {
                        hideView(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePlayIcon))
                    }
                }
            }
        }
    }

    /**
     * Holder for item_content. Being inner, it reads the adapter's styleMode and column while it
     * is constructed.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by init from styleMode and overwritten on each bind for type 4. It decides the
         * placeholder and which poster is loaded.
         */
        var orientation: Orientation? = null;
        /**
         * Captured from the freshly inflated layout before any bind changes them, so later binds
         * can restore the channel label text and the card's colour and elevation.
         */
        val defaultLiveText = itemView.findViewById<AppCompatTextView>(R.id.textLive)?.text
        val defaultCardColor = itemView.findViewById<CardView>(R.id.cardView)?.cardBackgroundColor
        val defaultCardElevation = itemView.findViewById<CardView>(R.id.cardView)?.cardElevation

        init {
            // Type 3 cards are square, with both width and height at the small column width. Type
            // 1 sets only the width, to the small column width, and types 2 and 4 set only the
            // width, to the full column width. Any other value leaves the width and orientation
            // unset.
            if(styleMode==3) {
                itemView.layoutParams.width =getSmallColumnItemWidth(
                    itemView.context,

                    0f,
                    true,column
                )
                itemView.layoutParams.height =getSmallColumnItemWidth(
                    itemView.context ,

                    0f,
                    true,column
                )
                orientation=Orientation.SQUARE;
            }
            if(styleMode==1) {
                itemView.layoutParams.width = getSmallColumnItemWidth(
                        itemView.context,
                        0f,
                        true, column
                )
                orientation=Orientation.PORTRAIT;
            }
            if(styleMode==2 ||  styleMode==4) {
                itemView.layoutParams.width = getColumnItemWidth(
                        itemView.context,
                        0f,
                        true, column
                )
                orientation=Orientation.LANDSCAPE;
            }
        }
    }
}
