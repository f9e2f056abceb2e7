/*
 * Pushes a new download fragment into the main container, then sets the toolbar title to the
 * downloads string. Both casts throw unless the fragment's context is a MainActivity.
 */
package app.home.actions

import app.ui.common.FragmentNavigator
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.streamnxt.plus.R

/**
 * Opens the download screen and updates the toolbar title.
 */
suspend fun HomeFragment.openDownloadsSuspend() {
    FragmentNavigator.commitFragment(
        (context as MainActivity).supportFragmentManager,
        R.id.mainContainer, DownloadFragment(), true, true
    )
    (context as MainActivity).setToolbarTitle(getString(R.string.my_downloads))
}
