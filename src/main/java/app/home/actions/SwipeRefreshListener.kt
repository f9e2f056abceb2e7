/*
 * Pull-to-refresh listener that reloads the home fragment through its refreshHome method.
 */
package app.home.actions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvebex.vlive.android.ui.main.home.HomeFragment

class SwipeRefreshListener(
    private val fragment: HomeFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.refreshHome()
    }
}
