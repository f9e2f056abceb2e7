/*
 * Drawer toggle that links the activity's drawer to its toolbar. Each time the drawer opens, it
 * refreshes the subscription UI and logs a tracker event labelled Menu.
 */
package app.main2

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.analytics.tracking.TrackerWrapper
import com.streamnxt.plus.R

/**
 * The two views must really be a DrawerLayout and a Toolbar; otherwise the casts throw
 * ClassCastException at construction.
 */
internal class NavigationDrawerToggle(
    private val navigationActivity: BaseMainActivity,
    drawerLayout: View,
    toolbar: View
) : ActionBarDrawerToggle(
    navigationActivity,
    drawerLayout as DrawerLayout,
    toolbar as Toolbar,
    R.string.open_drawer,
    R.string.close_drawer
) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        navigationActivity.setupSubscriptionUI()
        // Skipped without error when the tracker wrapper instance or its tracker is null.
        TrackerWrapper.getInstance()?.tracker?.logPurchase(
            navigationActivity,
            "Menu"
        )
    }
}
