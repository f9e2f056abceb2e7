/*
 * Binds paged tickets to card rows: each row shows the title, request id, attachment and comment
 * counts and last update date. It marks new attachments or comments by comparing a ticket's counts
 * with its entry in readStatuses. The adapter keeps one selectedPosition; a row click stores it,
 * rebinds every row and then passes the ticket to onItemClickListener. On large screens the
 * selected card gets the active colour and the others a dark one, so the highlight moves with each
 * click. Views come from item_ticket through TicketViewHolder.
 */
package app.ticket.list

import app.content.util.showWithAnimation
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.content.util.AppUtils.isSmallScreen
import app.paging.PagingAdapter
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketReadStatus
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import java.util.Locale
import app.content.util.formatDate
import app.content.util.hideView

/**
 * The ticket list is cast to a mutable list before reaching PagingAdapter, so a non-null argument
 * must be a MutableList at runtime.
 */
class TicketListAdapter(
    val tickets: List<Ticket>?,
    var readStatuses: List<TicketReadStatus>?
) :
    PagingAdapter<Ticket, TicketListAdapter.TicketViewHolder>(items = tickets as MutableList<Ticket>?) {

    /**
     * Receives the clicked row's ticket after the selection has been updated.
     */
    var onItemClickListener: ((Ticket) -> Unit)? = null
    /**
     * Starts at 0, so the first row is highlighted on large screens before any click.
     */
    var selectedPosition: Int = 0

    override fun bindItem(position: Int, holder: TicketViewHolder) {
        holder.apply {
            // The holder's current adapterPosition is used instead of the position argument, and a
            // row with NO_POSITION is left unbound.
            val positionIndex = adapterPosition
            if (positionIndex != RecyclerView.NO_POSITION) run {
                val item = getItem(positionIndex)
                with(itemView) {
                    // Small screens get the inactive card colour here; the large-screen block
                    // below may set the card colour again.
                    if (context.isSmallScreen()) {
                        findViewById<CardView>(R.id.layoutItemTicket).setCardBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                AppR.color.c_p_card_in_active_1
                            )
                        )
                    }
                    // Lower-cases, then capitalizes, using the default locale, e.g. "PAYMENT
                    // ISSUE" becomes "Payment issue".
                    findViewById<AppCompatTextView>(R.id.textTitle).text =
                        item?.title?.toLowerCase(Locale.getDefault())?.capitalize(Locale.getDefault())
                    // Safe call: this text view is set only if the layout has it.
                    findViewById<AppCompatTextView>(R.id.textRequestId)?.text = "#${item?.requestId}"
                    findViewById<AppCompatTextView>(R.id.textCategoryType).text =
                        item?.title?.toLowerCase(Locale.getDefault())?.capitalize(Locale.getDefault())
                    // A zero count blanks the number and hides the recent-attachment marker; the
                    // read-status check below then sets that marker's visibility again.
                    if (item?.attachmentCount != 0) {
                        findViewById<AppCompatTextView>(R.id.textAttachmentCount).text =
                            "${item?.attachmentCount}"
                    } else {
                        hideView(findViewById<AppCompatImageView>(R.id.imageRecentAttachment))
                        findViewById<AppCompatTextView>(R.id.textAttachmentCount).text =
                            ""
                    }
                    // Same rule for comments.
                    if (item?.commentCount != 0) {
                        findViewById<AppCompatTextView>(R.id.textMessageCount).text =
                            "${item?.commentCount}"
                    } else {
                        findViewById<AppCompatTextView>(R.id.textMessageCount).text =
                            ""
                        hideView(findViewById<AppCompatImageView>(R.id.imageRecentComment))
                    }
                    // Show the "new" markers when the ticket has more attachments/comments than last read
                    val readStatus =
                        readStatuses?.firstOrNull { it.requestId == item?.requestId }
                    // With no read status for this requestId, both markers are hidden.
                    // Otherwise a marker shows only when the current count exceeds the
                    // last-read one: read 2, now 3, shown. A missing count counts as 0.
                    if (AppUtils.isNotNull(readStatus)) {
                        if ((readStatus?.attachmentCount
                                ?: 0) < (item?.attachmentCount ?: 0)
                        ) {
                            showWithAnimation(findViewById<AppCompatImageView>(R.id.imageRecentAttachment))
                        } else {
                            hideView(findViewById<AppCompatImageView>(R.id.imageRecentAttachment))
                        }
                        if ((readStatus?.commentCount
                                ?: 0) < (item?.commentCount ?: 0)
                        ) {
                            showWithAnimation(findViewById<AppCompatImageView>(R.id.imageRecentComment))
                        } else {
                            hideView(findViewById<AppCompatImageView>(R.id.imageRecentComment))
                        }
                    } else {
                        hideView(findViewById<AppCompatImageView>(R.id.imageRecentAttachment))
                        hideView(findViewById<AppCompatImageView>(R.id.imageRecentComment))
                    }
                    // Each bind installs a fresh listener capturing this row's position and
                    // ticket; notifyDataSetChanged rebinds all rows so the highlight moves, and
                    // the ticket must be non-null or the callback throws.
                    setOnClickListener {
                        selectedPosition = positionIndex
                        notifyDataSetChanged()
                        onItemClickListener?.let { it(item!!) }
                    }
                    // The date is formatted with the pattern dd MMMM yyyy and inserted into the
                    // updated_on string.
                    findViewById<AppCompatTextView>(R.id.textDate).text =
                        context.getString(
                            AppR.string.updated_on,
                            item?.updatedOn?.let { it.formatDate("dd MMMM yyyy") }
                        )

                    // Large screens show the divider and colour the card by whether this row is
                    // the selected one.
                    if (AppUtils.isLargeScreen(context)) {
                        showWithAnimation(findViewById(R.id.viewDivider))
                        if (selectedPosition == positionIndex) {
                            findViewById<CardView>(R.id.layoutItemTicket).setCardBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    AppR.color.c_p_card_active_1
                                )
                            )
                        } else {
                            findViewById<CardView>(R.id.layoutItemTicket).setCardBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    AppR.color.c_p_window_background_dark_1
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return TicketViewHolder(
            LayoutInflater.from(parent.context).inflate(
                AppR.layout.item_ticket,
                parent,
                false
            )
        )
    }

    /**
     * Plain holder; rows are bound by finding views on itemView each time.
     */
    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
