/*
 * Hides the host activity's app bar on back stack changes, but only while this search fragment is
 * visible and a SearchFragment is last in its parent's fragment list.
 */
package app.search.ui

import androidx.fragment.app.FragmentManager
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.search.SearchFragment
import android.view.View

internal class SearchBackStackListener(private val fragment: SearchFragment) :
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        if (fragment.isVisible) {
            val backStackEntryCount =
                fragment.parentFragmentManager.fragments
            // This holds the fragment list, not a count; an empty list leaves the bar alone.
            if (backStackEntryCount.isNotEmpty() && backStackEntryCount[backStackEntryCount.size - 1] is SearchFragment) {
                (fragment.context as BaseMainActivity).appBarLayout
                    ?.visibility = View.GONE
            }
        }
    }
}
