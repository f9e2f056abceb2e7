/*
 * Replaces the content of mainContainer with a new EpgFragment through FragmentNavigator, then
 * sets the toolbar title to the programme guide string.
 */
package app.home.actions

import app.ui.common.FragmentNavigator
import com.melvebex.vlive.android.ui.epg.EpgFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.streamnxt.plus.R

internal class ShowEpgCoroutine(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        // The fragment's context must be a MainActivity; a null context fails at the !! check, and
        // any other type fails at the cast.
        FragmentNavigator.commitFragment(
            (fragment.context as MainActivity?)!!.supportFragmentManager,
            R.id.mainContainer,
            EpgFragment(),
            true,
            true
        )
        (fragment.context as MainActivity?)!!.setToolbarTitle(fragment.getString(R.string.programme_guide))
    }
}
