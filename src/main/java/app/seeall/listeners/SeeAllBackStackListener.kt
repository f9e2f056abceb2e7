/*
 * Hides the activity's app bar when the back stack changes while this fragment is visible and the
 * last fragment in the parent manager is a SeeAllFragment.
 */
package app.seeall.listeners

import android.view.View
import androidx.fragment.app.FragmentManager
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

class SeeAllBackStackListener(
    private val fragment: SeeAllFragment
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (fragment.isVisible) {
            // The last entry in this manager's fragment list is treated as the one on top.
            val childFragmentManager = fragment.parentFragmentManager
            val fragmentList = childFragmentManager.fragments
            if (fragmentList.isNotEmpty()) {
                val backStackFragment = fragmentList[fragmentList.size - 1]
                // Hide the app bar while a see-all screen is on top
                if (backStackFragment is SeeAllFragment) {
                    val activity = fragment.context as BaseMainActivity
                    // This listener only hides the bar; nothing here makes it visible again.
                    activity.appBarLayout?.visibility = View.GONE
                }
            }
        }
    }
}
