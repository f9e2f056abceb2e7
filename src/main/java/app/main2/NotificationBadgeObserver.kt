package app.main2

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.api.model.notification.Notification
import com.streamnxt.plus.R
import app.common.util.SubscriberUtils
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.showWithAnimation

/**
 * Keeps the notification menu item, badge, indicator and count views in step with the latest list.
 * A null list and an empty list take the same path.
 */
class NotificationBadgeObserver(
    private val owner: BaseMainActivity
) : Observer<List<Notification>?> {
    override fun onChanged(list: List<Notification>?) {
        val prof = owner.subscriber
        // Kids profiles never show the notification menu item
        if (SubscriberUtils.getProfileType(
                prof?.subscriberId,
                prof?.profileId,
                prof?.kidsMode
            ) == "KID"
        ) {
            owner.optionsMenu?.findItem(R.id.notification)?.isVisible = false

        }

        // For a null or empty list, the count shows "0" and the indicator and menu item are
        // hidden.
        if (list != null && list.isNotEmpty()) {
            // Only unread items count. For example, 5 notifications with 2 read give 2.
            val unreadCount: Int = list.filter { fil -> !fil.isRead }.size
            if (unreadCount > 0) {

                val mAppCompatTextviewIndicator =
                    owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.imageNotificationIndicator)
                mAppCompatTextviewIndicator?.let { tv ->
                    tv.text = if (unreadCount.toString().isNotNull()) unreadCount.toString() else ""
                    tv.showWithAnimation()
                }


                owner.optionsMenu?.let { menu ->
                    menu.findItem(R.id.notification)?.isVisible = true
                    // The click listener is set again on every update, replacing any earlier one.
                    menu.findItem(R.id.notification)?.actionView?.let { notifAction ->
                        notifAction.setOnClickListener(
                            NotificationClickListener(
                                owner
                            )
                        )
                        val mAppCompatTextviewBadge =
                            notifAction.findViewById<TextView?>(R.id.textBadge)
                        mAppCompatTextviewBadge?.let { tvb ->
                            tvb.text = unreadCount.toString()
                            // Badge text is set for every profile. The extra call on the badge is
                            // skipped for kids profiles.
                            if (SubscriberUtils.getProfileType(
                                    prof?.subscriberId,
                                    prof?.profileId,
                                    prof?.kidsMode
                                ) != "KID"
                            ) tvb.showWithAnimation()
                        }
                    }
                }
            } else {
                hideView(owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.imageNotificationIndicator))

                // With no unread items the menu item is hidden, even if read notifications exist.
                owner.optionsMenu?.findItem(R.id.notification)?.isVisible = false
                val mAppCompatTextviewBadge =
                    owner.optionsMenu?.findItem(R.id.notification)?.actionView?.findViewById<TextView?>(
                        R.id.textBadge
                    )
                hideView(mAppCompatTextviewBadge)
            }

            // This count is the total list size with read items included, unlike the unread badge.
            if (owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.textNotificationCount).isNotNull()) {
                owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.textNotificationCount)?.text =
                    list.size.toString()
            }
        } else {
            if (owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.textNotificationCount).isNotNull()) {
                owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.textNotificationCount)?.text = "0"
            }
            hideView(owner.findViewById<AppCompatTextView?>(com.melvebex.vlive.android.R.id.imageNotificationIndicator))
            owner.optionsMenu?.findItem(R.id.notification)?.isVisible = false
        }
    }
}
