/*
 * Binds watch list contents into grid cards whose width and poster ratio depend on the category,
 * and draws each card's selection state. The adapter holds no selection itself: it asks the
 * isSelected and selectionActive lambdas, and its click listeners report gestures to the
 * SelectionCallback. Those listeners then call notifyItemChanged with payload 1, which the payload
 * bind handles by updating the tick and activated state.
 */
package app.watchlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.getColumnItemWidth
import app.content.util.AppUtils.getAppComponentFromView
import app.ui.common.getSmallColumnItemWidth
import app.content.util.hasValue
import app.content.util.hideView
import app.ui.common.logCrash
import app.content.util.showWithAnimation
import app.feed.FeedDiffCallback
import com.api.model.FireContent
import com.api.model.content.CategoryType
import com.api.model.content.Orientation
import com.bumptech.glide.request.RequestOptions
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as PlusR
import kotlinx.android.synthetic.main.item_watch_list_child.view.*

/**
 * [RecyclerView.Adapter] for displaying the watch list contents, with selection support.
 */
class WatchListAdapter :
    ListAdapter<FireContent, WatchListAdapter.ViewHolder>(FeedDiffCallback()) {

    // Null means every row is drawn as unselected; a check with SelectedContentCheck's shape fits
    // here.
    var isSelected: ((FireContent) -> Boolean)? = null
    var listener: SelectionCallback ?= null
    // Starts as a lambda returning false so long presses can begin selection before any check is
    // set; setting it to null makes long presses do nothing and taps always open items.
    var selectionActive: (() -> Boolean)? = { false }

    init {
        WatchListAdapter::class.logCrash()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(PlusR.layout.item_watch_list_child, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payload 1 is the selection-change signal sent by ItemClickListener and
        // ItemLongClickListener.
        if (payloads.isNotEmpty() && payloads.first() == 1) {
            // Update selection state
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val view = holder.itemView
                val content = getItem(adapterPosition)
                val isSelected = this.isSelected?.invoke(content) ?: false
                view.isActivated = isSelected
                view.findViewById<AppCompatImageButton>(R.id.imageTick)?.visibility =
                    if (isSelected) View.VISIBLE else View.GONE
            }
        }
        // RecyclerView.Adapter's default payload bind calls the two-argument bind, so the full
        // bind runs after the selection update as well.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A holder with no adapter position, such as one being removed, is left unbound.
        val adapterPosition =
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return

        val view = holder.itemView
        val content = getItem(adapterPosition)

        val dimensionRatio: String
        // Category picks width, poster ratio and image orientation, with "H," meaning height
        // follows width: a MOVIE gets the small column width and 3:4.5, so a 200 px card gets a
        // 300 px poster; MUSIC gets 1:1; anything else gets the full column width and 16:9, so 320
        // px gives 180 px.
        val orientation: Orientation = when (content.category) {
            CategoryType.MUSIC.name -> {
                holder.itemView.layoutParams.width =
                    getSmallColumnItemWidth(holder.itemView.context, applyTabWidth = true)
                dimensionRatio = "H,1:1"
                Orientation.SQUARE
            }

            CategoryType.MOVIE.name -> {
                holder.itemView.layoutParams.width =
                    getSmallColumnItemWidth(holder.itemView.context, applyTabWidth = true)
                dimensionRatio = "H,3:4.5"
                Orientation.PORTRAIT
            }

            else -> {
                holder.itemView.layoutParams.width =
                    getColumnItemWidth(holder.itemView.context, applyTabWidth = true)
                dimensionRatio = "H,16:9"
                Orientation.LANDSCAPE
            }
        }

        // Cloning the current constraints and reapplying them changes only the poster's ratio.
        ConstraintSet().apply {
            clone(view.layout)
            setDimensionRatio(view.imagePoster.id, dimensionRatio)
            applyTo(view.layout)
        }

        // Set on every bind because recycled views keep the previous item's activated state and
        // tick.
        val isSelected = this.isSelected?.invoke(content) ?: false
        view.isActivated = isSelected
        view.findViewById<AppCompatImageButton>(R.id.imageTick)?.visibility =
            if (isSelected) View.VISIBLE else View.GONE

        // Only portrait posters use the portrait placeholder; square MUSIC posters fall back to
        // the landscape one.
        val requestOptions = RequestOptions()
        if (orientation == Orientation.PORTRAIT) {
            requestOptions.placeholder(PlusR.drawable.placeholder_portrait)
            requestOptions.error(PlusR.drawable.placeholder_portrait)
        } else {
            requestOptions.placeholder(PlusR.drawable.placeholder_landscape)
            requestOptions.error(PlusR.drawable.placeholder_landscape)
        }

        holder.itemView.getAppComponentFromView().load(content.poster(orientation))
            .apply(requestOptions).into(view.imagePoster)

        // Listeners capture the adapter position and content at bind time, so each bind replaces
        // them for the recycled view.
        view.setOnClickListener(
            ItemClickListener(this, holder, adapterPosition, content)
        )

        view.setOnLongClickListener(ItemLongClickListener(this, content, adapterPosition))

        // Episodes hide the play icon and show series and episode text; other items do the
        // reverse, so a recycled view never keeps the other kind's state.
        if (content.episodenum != null) {
            view.imagePlayIcon.hideView()
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name)?.run {
                if (content.episodenum != null) {
                    text = content.seriesName?.trim()
                }
                showWithAnimation()
                bringToFront()
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_episode)?.run {
                if (content.episodenum != null) {
                    text = holder.itemView.context
                        .getString(
                            PlusR.string.continue_watch_card_title,
                            content.seasonnum ?: "",
                            content.title ?: ""
                        )
                        .trim()
                }
                showWithAnimation()
                bringToFront()
            }
        } else {
            view.imagePlayIcon.visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_season_name)?.hideView()
            holder.itemView.findViewById<AppCompatTextView>(R.id.text_episode)?.hideView()
        }
    }
}
