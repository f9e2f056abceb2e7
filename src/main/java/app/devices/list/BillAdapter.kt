/*
 * Shows a paged list of bills, each row giving the billing period and the date it was paid.
 * createItemViewHolder inflates the item_bill row, and bindItem fills the row's two text views
 * from the bill at the holder's current adapter position. All three dates use the same day, full
 * month name, year pattern.
 */
package app.devices.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.paging.PagingAdapter
import com.api.model.bill.Bill
import com.melvebex.vlive.android.R
import java.util.ArrayList
import com.streamnxt.plus.R as AppR
import app.content.util.formatDate

class BillAdapter : PagingAdapter<Bill, BillAdapter.BillViewHolder>(items = ArrayList()) {

    override fun bindItem(position: Int, viewHolder: BillViewHolder) {
        val adapterPosition = viewHolder.adapterPosition
        // Binding is skipped when the holder has no adapter position (NO_POSITION); the bill is
        // read by the holder's adapter position, not by the passed position.
        if(adapterPosition != RecyclerView.NO_POSITION) {
            val itemView = viewHolder.itemView
            val bill = getItem(adapterPosition)
            // The space is appended to the start date before the dash, so a start text S and end
            // text E show as "S -E".
            itemView.findViewById<AppCompatTextView>(R.id.textDatePrimary).text =
                "${bill?.billFrom?.let { it.formatDate("dd MMMM yyyy") }?.plus(" ")}-" +
                        bill?.billTo?.let { it.formatDate("dd MMMM yyyy") }
            itemView.findViewById<AppCompatTextView>(R.id.textDateSecondary).text =
                itemView.context.getString(AppR.string.paid_on, bill?.paidOn?.let { it.formatDate("dd MMMM yyyy") })
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the row's layout params be resolved.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        return BillViewHolder(
            LayoutInflater.from(parent.context).inflate(
                AppR.layout.item_bill,
                parent,
                false
            )
        )
    }

    inner class BillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
