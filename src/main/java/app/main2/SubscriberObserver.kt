package app.main2

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.common.util.SubscriberUtils
import app.ui.common.isVisibleToUser
import com.api.model.config.Menu
import com.api.model.subscriber.Subscriber
import com.bumptech.glide.Glide
import com.streamnxt.plus.R

/**
 * Fills the drawer header and the side menu for the observed subscriber: profile name and picture
 * with the logout button when logged in, the login button otherwise, and the side menu entries
 * this profile may see.
 */
class SubscriberObserver(
    private val headerView: View,
    private val activity: BaseMainActivity,
    private val menus: List<Menu?>?
) : Observer<Subscriber?> {
    override fun onChanged(subscriber: Subscriber?) {
        activity.subscriber = subscriber
        val loggedIn = activity.appDatabase.isLoggedIn()
        activity.ticketsEnabled = loggedIn
        headerView.findViewById<AppCompatButton>(R.id.buttonLogin)?.apply {
            visibility = if (loggedIn) View.GONE else View.VISIBLE
            setOnClickListener(activity.menuClickListener)
        }
        headerView.findViewById<AppCompatButton>(R.id.buttonLogout)?.apply {
            visibility = if (loggedIn) View.VISIBLE else View.GONE
            setOnClickListener(activity.menuClickListener)
        }
        // The profile block (Edit profile, the profile list) is a signed-in viewer's, as Logout is.
        headerView.findViewById<View>(R.id.layoutProfile)?.visibility = if (loggedIn) View.VISIBLE else View.GONE
        headerView.findViewById<AppCompatTextView>(R.id.textProfileTitle)?.text = subscriber?.profileName
        headerView.findViewById<AppCompatImageView>(R.id.imageProfile)?.let { image ->
            if (loggedIn && subscriber?.picture != null) {
                Glide.with(activity).load(subscriber.picture).circleCrop().into(image)
            } else {
                Glide.with(activity).load(R.drawable.ic_profile_placeholder).circleCrop().into(image)
            }
        }
        // The config's promotion: its image, which opens its link when tapped.
        headerView.findViewById<AppCompatImageView>(R.id.imageAd)?.let { image ->
            activity.prefManager.appConfig?.promotions?.image?.let { Glide.with(activity).load(it).into(image) }
        }
        val profileType = SubscriberUtils.getProfileType(
            subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode
        )
        // Side menu entries only: enabled, shown to this profile type (or to all) and to this
        // kind of user.
        val sideMenus = menus?.filterNotNull()?.filter {
            it.isMenuEnabled == true &&
                    (it.profileTypes.isNullOrEmpty() || it.profileTypes?.contains(profileType) == true
                            || it.profileTypes?.contains("ALL") == true) &&
                    it.userTypes.isVisibleToUser(loggedIn, activity.userAvailability)
        }
        activity.menuAdapter = MenuAdapter(sideMenus, activity.prefManager, false).apply {
            onMenuClick = activity.menuItemClickHandler
        }
        headerView.findViewById<RecyclerView>(R.id.recyclerViewMenu)?.adapter = activity.menuAdapter
        activity.setupSubscriptionUI()
        activity.updateProfileMenuIcon(subscriber)
    }
}
