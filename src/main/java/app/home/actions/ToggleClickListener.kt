/*
 * Retry click handler that acts only while the no-data view is shown, then runs the fragment's
 * connection-restored handling.
 */
package app.home.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.home.HomeFragment

class ToggleClickListener(
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (fragment.showNoDataView == true) {
            fragment.onConnectionRestored()
        }
    }
}
