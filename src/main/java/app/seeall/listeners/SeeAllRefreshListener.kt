/*
 * Treats a swipe-to-refresh gesture as a call to the fragment's resolveTitle, with no other
 * refresh work done here.
 */
package app.seeall.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

class SeeAllRefreshListener(
    private val fragment: SeeAllFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.resolveTitle()
    }
}
