package app.notification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import c.a0.a.t
import com.api.model.notification.Notification
import com.api.model.notification.NotificationData
import com.streamnxt.plus.R
import d.d.a.s.h_2
import app.content.util.i_2
import d.i.e.k_2
import app.content.util.AppUtils
import app.diff.callbacks.NotificationDiffCallback
import kotlinx.android.synthetic.main.item_notification.view.*

class NotificationAdapter : t<Notification, NotificationAdapter.ViewHolder>(NotificationDiffCallback()) {
    // Listeners read these when clicked, so setting them after binding still takes effect.
    var onItemClick: ((Notification) -> Unit)? = null
    var onDeleteClick: ((Notification) -> Unit)? = null

    init {
        AppUtils.logCrash(NotificationAdapter::class)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // Uses the holder's current position rather than the index passed in; rows with
        // NO_POSITION are left unbound.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // item of the current list at this position
            val notification = a_4.g[position]
            holder.itemView.run {
                // The holder may be recycled from another item, so its open state is reset first.
                this.layoutMain.close(true)
                // Only the first row gets 10 px of top padding; the else branch clears padding
                // left on recycled holders.
                if (position == 0) this.foregroundView.setPadding(0, 10, 0, 0)
                else this.foregroundView.setPadding(0, 0, 0, 0)
                // Without an image the poster card is hidden, so a recycled row does not keep a
                // stale poster.
                if (i_2.y1(notification.imageUrl)) {
                    val options = h_2().apply {
                        s(R.drawable.placeholder_landscape)
                        i(R.drawable.placeholder_landscape)
                    }
                    i_2.x3(holder.itemView)
                        .w(notification.imageUrl)
                        .V(options)
                        .L(this.imagePoster)
                    this.cardPoster.visibility = View.VISIBLE
                } else
                    this.cardPoster.visibility = View.GONE
                if (i_2.y1(notification.title)) textTitle.text = notification.title else i_2.d1(textTitle, false, false, 3)
                if (i_2.y1(notification.message)) textDescription.text = notification.message else i_2.d1(textDescription, false, false, 3)
                // This may be null, which is why the checks below use safe calls.
                val notificationData =
                    k_2().e(notification.data, NotificationData::class.java)
                if (i_2.y1(notificationData)) {
                    if (!notificationData.name.isNullOrEmpty()) {
                        this.buttonCET.run {
                            // Known labels map to localised strings; any other name is shown as it
                            // was received.
                            this.text = when (notificationData.name) {
                                "WATCH NOW" -> this.context.getString(R.string.watch_now)
                                "VIEW TICKET" -> this.context.getString(R.string.view_tickets)
                                else -> notificationData.name
                            }
                            i_2.O2(this, false, false, 3)
                        }
                    }
                }
                // nothing for the button to open
                if (notificationData?.contentId.isNullOrEmpty() &&
                    notificationData?.ticketId.isNullOrEmpty() &&
                    notificationData?.planId.isNullOrEmpty() &&
                    notificationData?.deeplink.isNullOrEmpty()
                ) {
                    // Applies even when a name was set above, so the label alone never keeps the
                    // button shown.
                    i_2.d1(this.buttonCET, false, false, 3)
                }
                // New listeners on each bind capture this row's notification rather than the
                // previous occupant's.
                buttonCET.setOnClickListener(ButtonClickListener(this@NotificationAdapter, notification))
                innerView.setOnClickListener(InnerViewClickListener(this@NotificationAdapter, notification))
                textDelete.setOnClickListener(DeleteClickListener(this@NotificationAdapter, notification))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_notification,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
