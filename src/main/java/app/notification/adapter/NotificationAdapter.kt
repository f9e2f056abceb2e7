/*
 * Binds Notification items into swipeable rows, with ListAdapter diffing items through
 * NotificationDiffCallback. Each bind resets the row and fills the image, title and message from
 * the item. It also sets the action button's label and visibility from JSON parsed out of the
 * item's data field. Listeners read onItemClick and onDeleteClick at click time, so the host can
 * set them after binding.
 */
package app.notification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import com.api.model.notification.Notification
import com.api.model.notification.NotificationData
import com.streamnxt.plus.R
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import app.diff.callbacks.NotificationDiffCallback
import kotlinx.android.synthetic.main.item_notification.view.*
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.showWithAnimation
import app.ui.common.logCrash

class NotificationAdapter : ListAdapter<Notification, NotificationAdapter.ViewHolder>(NotificationDiffCallback()) {
    /**
     * Called for taps on the action button or row body; while null, those taps do nothing.
     */
    var onItemClick: ((Notification) -> Unit)? = null
    var onDeleteClick: ((Notification) -> Unit)? = null

    init {
        NotificationAdapter::class.logCrash()
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // Uses the holder's current adapter position instead of i, and skips binding at
        // NO_POSITION.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // item of the current list at this position
            val notification = currentList[position]
            holder.itemView.run {
                // Holders are reused, so each setting below is written on both branches, and
                // layoutMain is closed first.
                this.layoutMain.close(true)
                // Only row 0 gets 10 px top padding; other rows reset it to 0.
                if (position == 0) this.foregroundView.setPadding(0, 10, 0, 0)
                else this.foregroundView.setPadding(0, 0, 0, 0)
                // With an image URL, the poster card is shown, using the landscape placeholder for
                // loading and error; otherwise the card is removed from the layout.
                if (notification.imageUrl.isNotNull()) {
                    val options = RequestOptions().apply {
                        placeholder(R.drawable.placeholder_landscape)
                        error(R.drawable.placeholder_landscape)
                    }
                    holder.itemView.getAppComponentFromView()
                        .load(notification.imageUrl)
                        .apply(options)
                        .into(this.imagePoster)
                    this.cardPoster.visibility = View.VISIBLE
                } else
                    this.cardPoster.visibility = View.GONE
                if (notification.title.isNotNull()) { textTitle.text = notification.title; textTitle.visibility = View.VISIBLE } else hideView(textTitle)
                if (notification.message.isNotNull()) { textDescription.text = notification.message; textDescription.visibility = View.VISIBLE } else hideView(textDescription)
                // A null data string gives a null result, which the guard below and the later safe
                // calls handle.
                val notificationData =
                    Gson().fromJson(notification.data, NotificationData::class.java)
                if (notificationData.isNotNull()) {
                    if (!notificationData.name.isNullOrEmpty()) {
                        this.buttonCET.run {
                            // The two known names become localized strings; any other name is
                            // shown unchanged.
                            this.text = when (notificationData.name) {
                                "WATCH NOW" -> this.context.getString(R.string.watch_now)
                                "VIEW TICKET" -> this.context.getString(R.string.view_tickets)
                                else -> notificationData.name
                            }
                            this.showWithAnimation()
                        }
                    } else hideView(this.buttonCET)
                }
                // nothing for the button to open
                if (notificationData?.contentId.isNullOrEmpty() &&
                    notificationData?.ticketId.isNullOrEmpty() &&
                    notificationData?.planId.isNullOrEmpty() &&
                    notificationData?.deeplink.isNullOrEmpty()
                ) {
                    // This check must come after the label block. A named button is still hidden
                    // when contentId, ticketId, planId and deeplink are all null or empty, and a
                    // null notificationData makes all four true.
                    hideView(this.buttonCET)
                }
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
