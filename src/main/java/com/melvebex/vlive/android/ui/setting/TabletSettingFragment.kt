/*
 * Hosts the tablet settings screen, made of a side NavigationView and a child container. The
 * selected settings page is committed into that container through FragmentNavigator. newInstance
 * stores the login state, a settings flag and an optional title as arguments, and init reads them
 * to pick the first page and the menu. The presenter decides whether the devices and plans entries
 * stay visible. TabletSettingsNavListener passes later menu taps to onNavigationItemSelected.
 * While resumed, the fragment hides the host activity's app bar and shows its own; onStop makes
 * the host's bar visible again.
 */
package com.melvebex.vlive.android.ui.setting

import app.setting.actions.TabletSettingsNavListener
import app.ui.common.setToolbarBackIcon
import androidx.appcompat.content.res.AppCompatResources
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.melvebex.vlive.android.ui.setting.tab.mydevice.MyDeviceFragment
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
import com.streamnxt.plus.R
import app.main2.BaseMainActivity
import app.billing.flow.FeatureAccess
import app.billing.flow.FeatureAccessView
import app.ui.common.FragmentNavigator
import app.content.util.isNotNull

class TabletSettingFragment : VLiveFragment<FeatureAccess>(), FeatureAccessView {

    @Keep
    companion object {
        /**
         * The keys "isLogin", "setting" and "title" must match the keys init reads. titleData
         * defaults to null, and init treats null as no title.
         */
        fun newInstance(
            login: Boolean,
            settingFlag: Boolean = false,
            titleData: String? = null
        ): TabletSettingFragment {
            return TabletSettingFragment().apply {

                arguments = Bundle().apply {
                    putBoolean("isLogin", login)
                    putBoolean("setting", settingFlag)
                    putString("title", titleData)
                }

            }
        }
    }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    override fun init() {
        val activity = requireActivity()
        setToolbarBackIcon(activity, requireView().findViewById(R.id.toolbar))
        // Removes the notification, language and media route entries from this screen's toolbar.
        // Each removal is skipped if the toolbar or its menu is null.
        requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.notification)
        requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.imageButtonLanguage)
        requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.media_route_menu_item)
        requireView().findViewById<Toolbar>(R.id.toolbar).background =
            AppCompatResources.getDrawable(requireContext(), R.drawable.appbar_background);
        // These entries are hidden, not removed, so the positions that getItem(0) and getItem(1)
        // use below do not change.
        if (!presenter().hasMyDevices()) {
            requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.findItem(R.id.devices)
                .isVisible = false
        }
        if (!presenter().hasMyPlans()) {
            requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.findItem(R.id.plans)
                .isVisible = false
        }
        // If the fragment has no arguments, no page is committed and the side menu stays as
        // inflated.
        arguments?.let { arg ->
            val isLogin = arg.getBoolean("isLogin")

            // For a logged-in user, setting=true opens app settings and checks item 1. A non-null
            // title commits nothing and checks nothing. In every other case the profile page opens
            // with item 0 checked.
            if (isLogin) {
                if (arguments?.getBoolean("setting") == true) {
                    FragmentNavigator.commitFragment(
                        childFragmentManager, R.id.mainContainer,
                        AppSettingFragment())
                    // Checks by position, so the second item of the logged-in menu must be the
                    // settings entry.
                    requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.getItem(1)
                        .isChecked = true
                } else if (arguments?.getString("title").isNotNull()) {
                } else {
                    FragmentNavigator.commitFragment(
                        childFragmentManager, R.id.mainContainer,
                        ProfileFragment()
                    )
                    requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.getItem(0).isChecked = true
                }
            } else {
                // Guests get the guest menu in place of the default one. inflateMenu adds items to
                // the existing menu, so the menu is cleared first to keep the two sets of items
                // apart.
                requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.clear()
                requireView().findViewById<NavigationView>(R.id.navSideMenu)
                    .inflateMenu(R.menu.setting_guest_tab_menu)
                FragmentNavigator.commitFragment(
                    childFragmentManager, R.id.mainContainer,
                    AppSettingFragment())
                requireView().findViewById<NavigationView>(R.id.navSideMenu).menu.getItem(0)
                    .isChecked = true
            }
        }

        requireView().findViewById<NavigationView>(R.id.navSideMenu)
            .setNavigationItemSelectedListener(
                TabletSettingsNavListener(this)
            )


    }

    /**
     * The side menu's entries (TabletSettingsNavListener hands them here): each one commits its
     * settings screen into the child container, as init does for the first one.
     */
    fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each known id builds a new page instance on every tap, including a repeat tap on the
        // same entry. Any other id returns false without committing a page.
        val fragment = when (item.itemId) {
            R.id.profile -> ProfileFragment()
            R.id.setting -> AppSettingFragment()
            R.id.devices -> MyDeviceFragment()
            R.id.plans -> PlansFragment.newInstance()
            else -> return false
        }
        FragmentNavigator.commitFragment(childFragmentManager, R.id.mainContainer, fragment)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.findItem(R.id.search).isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tablet_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs after the parent's onResume. When the context is a BaseMainActivity, its app bar is
        // hidden and this layout's own app bar is shown in its place.
        super.onResume()
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.GONE
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE
        // This runs on every resume; item 0 is checked only when no entry is checked yet.
        val sideMenu = requireView().findViewById<NavigationView>(R.id.navSideMenu).menu
        // Example: a logged-in start with a title checked nothing in init, so the first resume
        // checks item 0 even though no page was committed.
        if ((0 until sideMenu.size()).none { sideMenu.getItem(it).isChecked }) {
            sideMenu.getItem(0).isChecked = true
        }

    }

    override fun onStop() {
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.VISIBLE
        // Runs before the parent's onStop, so leaving this screen brings back the host activity's
        // app bar.
        super.onStop()
    }
}
