/*
 * Stores the reported flag on the fragment, where ToggleClickListener reads it. It then runs the
 * restored handling when the flag is true, or checks loaded data and shows the offline layout when
 * it is false.
 */
package app.home.actions

import com.melvebex.vlive.android.ui.main.home.HomeFragment

class ToggleStateCallback(
    private val fragment: HomeFragment
) : (Boolean) -> Unit {
    override fun invoke(showNoDataView: Boolean) {
        fragment.showNoDataView = showNoDataView
        if (showNoDataView) {
            fragment.onConnectionRestored()
        } else {
            fragment.isAllDataLoaded()
            fragment.showOfflineLayout()
        }
    }
}
