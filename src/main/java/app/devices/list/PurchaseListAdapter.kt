/*
 * Feeds a paged list of purchased content into rows that show a title, a landscape poster and a
 * quality tag. The adapter inherits its item list from PagingAdapter, starting from an empty
 * ArrayList. bindItem hands each holder back to the inner view holder, which reads the item at its
 * current adapter position and asks the constructor's availability function for that item's
 * quality. Clicks on the row and on the play button go to listeners that receive the item and this
 * adapter, so onItemClick can be set after construction.
 */
package app.devices.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils.getAppComponentFromContext
import app.paging.PagingAdapter
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.melvebex.vlive.android.R

class PurchaseListAdapter(
    var showAll: Boolean = false,
    val availability: (content: Content?) -> AvailabilityData?,
) : PagingAdapter<Content, RecyclerView.ViewHolder>(items = ArrayList()) {
    var onItemClick: ((content: Content) -> Unit)? = null


    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder) {
        (holder as PurchaseViewHolder).bind(position, this)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PurchaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(com.streamnxt.plus.R.layout.item_purchase_list, parent, false)
        )
    }

    inner class PurchaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, purchaseListAdapter: PurchaseListAdapter) {
            // Reads the holder's live position rather than the position passed in; a holder that
            // is no longer attached reports NO_POSITION and is left unbound.
            val adapterPosition = adapterPosition;
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            val item = getItem(adapterPosition)
            itemView.findViewById<AppCompatTextView>(R.id.textTitle).text = item?.title
            itemView.context.getAppComponentFromContext()
                .load(item?.poster(Orientation.LANDSCAPE))
                .into(itemView.findViewById<AppCompatImageView>(R.id.imagePoster))
            val availabilityData = availability(item)
            // Only an exact match with the SD enum name gets the SD badge; any other quality,
            // including a null availability result, gets the 4K badge.
            if(availabilityData?.quality == ContentQuality.SD.name){
                itemView.findViewById<AppCompatTextView>(R.id.textQualityTag).background = ContextCompat.getDrawable(itemView.context,
                    com.streamnxt.plus.R.drawable.ic_sd)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.textQualityTag).background = ContextCompat.getDrawable(itemView.context,
                    com.streamnxt.plus.R.drawable.ic_4k)}
            itemView.findViewById<AppCompatTextView>(R.id.textQualityTag).text =
                availabilityData?.quality

            itemView.setOnClickListener(ContentClickListener(item, purchaseListAdapter))

            itemView.findViewById<AppCompatImageView>(R.id.buttonPlay)
                .setOnClickListener(ContentTapListener(item, purchaseListAdapter))

        }
    }

    // Unless showAll is set, at most two items are shown
    override fun getItemCount(): Int {
        // With showAll off and five items this returns 2, with one item it returns 1, and null
        // items give 0.
        if (showAll) {
            return items?.size ?: 0
        } else if (items?.size ?: 0 >= 2) {
            return 2
        } else {
            return items?.size ?: 0
        }
    }
}
