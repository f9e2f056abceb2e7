/*
 * Commits the given SeeAllFragment into the main container through FragmentNavigator, passing add
 * and a true flag whose effect FragmentNavigator decides.
 */
package app.ui.common

import androidx.fragment.app.FragmentManager
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import com.streamnxt.plus.R

suspend fun showSeeAll(fragmentManager: FragmentManager, seeAllFragment: SeeAllFragment, add: Boolean) {
    FragmentNavigator.commitFragment(
        fragmentManager,
        R.id.mainContainer, seeAllFragment,
        add, true
    )
}
