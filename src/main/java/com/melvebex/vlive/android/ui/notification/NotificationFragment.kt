/*
 * Shows the current subscriber's notifications and turns a tapped notification into navigation:
 * content details, a ticket, a deep link or a plan screen. In onActivityCreated the fragment
 * attaches itself to the presenter. In init it reads the subscriber, warns kid profiles with a
 * bottom sheet, builds the adapter, marks notifications read and asks for the list. The presenter
 * answers through showNotifications with LiveData, which NotificationListObserver consumes. A tap
 * parses the notification's JSON data and picks a route by its action.
 */
package com.melvebex.vlive.android.ui.notification

import app.notification.list.NotificationListObserver
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import com.api.db.PrefManager
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.notification.Notification
import com.api.model.notification.NotificationAction
import com.api.model.notification.NotificationData
import com.api.model.subscriber.Subscriber
import com.google.gson.Gson
import app.analytics.tracking.TrackerWrapper
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import app.deeplink.DeepLinkManager
import com.melvebex.vlive.android.ui.main.MainActivity
import app.notification.adapter.NotificationAdapter
import app.di.repo.factory.NotificationPresenter
import app.di.repo.factory.NotificationView
import app.common.util.SubscriberUtils
import app.ui.common.FragmentNavigator.openContentDetails
import app.content.util.showToastMessage
import app.ui.common.ViewTicketOpener
import com.streamnxt.plus.R
import javax.inject.Inject

/**
 * Also acts as the click listener for the kid-profile warning sheet built in init.
 */
class NotificationFragment : VLiveFragment<NotificationPresenter>(), NotificationView,
    DialogInterface.OnClickListener {

    /**
     * Used only to build the DeepLinkManager in the DEEPLINK branch.
     */
    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Observing with the fragment as owner stops delivery when the fragment is destroyed. Each
     * emitted list goes to a NotificationListObserver that holds this fragment.
     */
    override fun showNotifications(list: LiveData<List<Notification>>) {
        list.observe(this, NotificationListObserver(this))
    }

    @Keep
    companion object {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }


    /**
     * Taps with action NONE or null data do nothing. The data string is parsed on every tap, and
     * malformed JSON makes Gson throw, which nothing here catches.
     */
    private val onNotificationClick: (Notification) -> Unit = { notification ->
        if (notification.action != NotificationAction.NONE && notification.data != null) {

            val notificationData =
                Gson().fromJson(notification.data, NotificationData::class.java)

            when (notification.action) {
                // With a contentId, details open as a deep link with play=true and the
                // notification's couponId. Without one, the tap is ignored.
                NotificationAction.CONTENT -> {
                    notificationData.contentId?.let {
                        // The cast throws ClassCastException if the fragment is hosted by any
                        // activity other than MainActivity.
                        val supportFragmentManager = (context as MainActivity).supportFragmentManager
                        openContentDetails(
                            supportFragmentManager,
                            Content(it),
                            fromDeepLink = true,
                            deepLinkAction = DeepLinkAction(
                                play = true,
                                couponId = notificationData.couponId
                            ),
                            source = "Notification"
                        )
                    }

                }

                NotificationAction.TICKET -> {
                    // Same profile check as init, using the subscriber field that init sets. A kid
                    // profile gets a toast and no ticket opens.
                    if (SubscriberUtils.getProfileType(
                            subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode
                        ) == "KID"
                    ) {
                        requireActivity().showToastMessage(getString(R.string.access_denied))
                    } else {
                        notificationData.ticketId?.let {
                            val supportFragmentManager = (context as MainActivity).supportFragmentManager
                            ViewTicketOpener(supportFragmentManager, it).open()
                        }
                    }

                }


                // Each non-null field here runs on its own. One notification with a deeplink,
                // contentId and planId therefore triggers all three navigations, in that order.
                NotificationAction.DEEPLINK -> {
                    var deepLinkUri = notificationData.deeplink
                    if (deepLinkUri != null) {
                        // removePrefix strips the scheme only at the start. If the scheme appears
                        // elsewhere, the string passes through unchanged.
                        if (deepLinkUri.contains(getString(R.string.uri_scheme))) {
                            deepLinkUri = deepLinkUri.removePrefix(getString(R.string.uri_scheme))
                        }
                        DeepLinkManager(
                            deepLinkUri,
                            prefManager,
                            requireContext()
                        ).handleDeepLink()
                    }

                    // Unlike the CONTENT branch, this opens details without a DeepLinkAction, so
                    // no play or coupon is passed.
                    notificationData.contentId?.let {
                        val supportFragmentManager = (context as MainActivity).supportFragmentManager
                        openContentDetails(supportFragmentManager, Content(it), source = "Notification")
                    }
                    notificationData.ticketId?.let {
                    }
                    notificationData.planId?.let {
                        (context as MainActivity).openPlanDeeplink(it)

                    }
                }
                // A null planId is passed through as is; openPlanDeeplink takes no bill id.
                NotificationAction.PLAN -> {
                    (context as MainActivity).openPlanDeeplink(
                        notificationData.planId
                    )
                }
                else -> {
                }
            }
        }
    }
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: NotificationAdapter

    override fun init() {
        subscriber = presenter().getSubscriber()

        if (SubscriberUtils.getProfileType(
                subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode
            ) == "KID"
        ) {
            // Whether or not the sheet shows, the rest of init still runs, so the list loads
            // behind it.
            try {
                WarningBottomSheet.newInstance(
                    getString(R.string.access_denied),
                    negativeButtonRes = R.string.cancel,
                    cancellable = true,
                    onClickListener = this,
                    showNegativeButton = true,
                    showPositiveButton = false,
                    enableNegativeButtonClickOnDismiss = true
                ).show(childFragmentManager, null)
            } catch (ex: IllegalStateException) {
                // The sheet cannot be shown in the current fragment state
            }
        }

        adapter = NotificationAdapter().apply {
            this.onItemClick = onNotificationClick
            // The adapter refresh runs right after the delete call, whatever the presenter does
            // with it.
            onDeleteClick = {
                presenter().deleteNotification(it)
                notifyDataSetChanged()
            }
        }
        // Notifications are marked read before the list is requested.
        presenter().markAsRead()
        presenter().loadNotifications()
    }

    lateinit var list: List<Notification>
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching here gives the presenter this view before it calls showNotifications.
        presenter().attachView(this)
    }

    /**
     * Stays null until init; its null fields are then passed straight to getProfileType.
     */
    var subscriber: Subscriber? = null

    /**
     * Any button on the warning sheet closes it and backs out of this screen, so a kid profile
     * leaves.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        requireActivity().onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops menu items the host added, so this screen shows none.
        menu.clear()
        return super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume. Nothing is logged if there is no tracker instance or
        // tracker.
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Notifications")
    }
}
