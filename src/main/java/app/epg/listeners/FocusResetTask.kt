/*
 * Restores the grid after loading: it clears the pending focus target, lets children take focus,
 * focuses the grid, hides the loading view and schedules a refresh.
 */
package app.epg.listeners

import android.view.View
import android.view.ViewGroup
import com.melvebex.vlive.android.ui.epg.CyneRenFragment

internal class FocusResetTask(
    private val fragment: CyneRenFragment<*>
) : Runnable {

    override fun run() {
        fragment.gridView().descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        fragment.pendingFocus = null
        fragment.gridView().requestFocus()
        fragment.loadingView()?.visibility = View.GONE
        fragment.scheduleRefresh()
    }

}
