/*
 * Reacts to each new notification list by storing it on the fragment, switching between the list
 * and an empty-state view, and handing the list to the adapter. The first list that arrives while
 * the adapter is empty also sets up the RecyclerView with its layout manager, its date
 * section-header decoration and its adapter. The header callback reads fragment.list, so the list
 * has to be stored before anything else.
 */
package app.notification.list

import app.content.util.showWithAnimation
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.notification.adapter.NotificationAdapter
import app.ui.common.SectionHeaderDecoration
import com.api.model.notification.Notification
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.notification.NotificationFragment
import com.streamnxt.plus.R as AppR
import app.content.util.hideView

class NotificationListObserver(
    private val fragment: NotificationFragment
) : Observer<List<Notification>> {

    override fun onChanged(list: List<Notification>) {
        fragment.list = list
        // Views are toggled only when they are in the opposite state, so repeated empty or
        // non-empty lists do not animate again.
        if (fragment.list.isEmpty()) {
            if (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification).visibility ==
                View.VISIBLE) {
                hideView(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification))
                showWithAnimation(fragment.requireView().findViewById<View>(R.id.no_data_view))
                fragment.requireView().findViewById<AppCompatTextView>(R.id.textNoDataTitle).text = fragment.getString(AppR.string.empty_notification_message)
            }
        } else {
            if (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification).visibility ==
                View.GONE) {
                showWithAnimation(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification))
                hideView(fragment.requireView().findViewById<View>(R.id.no_data_view))
            }
        }

        val adapter: NotificationAdapter = fragment.adapter
        // The branch depends on the adapter's previous items, not on the new list. Example: a
        // first list of three items finds size 0 and takes the setup path.
        if (adapter.currentList.size > 0) {
            adapter.submitList(list)
            fragment.presenter().loadNotifications()
        } else {
            try {
                val notificationHeaderCallback =
                    NotificationHeaderCallback(fragment)
                val itemDecoration =
                    SectionHeaderDecoration(fragment.resources.getDimensionPixelSize(AppR.dimen.size_30dp), true, notificationHeaderCallback)
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewNotification).apply {
                    layoutManager = LinearLayoutManager(context)
                    // The count check stops the decoration from being added twice when setup runs
                    // again after the adapter was empty.
                    if (itemDecorationCount == 0) addItemDecoration(itemDecoration)
                    this.adapter = adapter
                    invalidateItemDecorations()

                    adapter.submitList(list)
                }
            } catch (ignore: Exception) {

            }

        }
    }
}
