/*
 * Watches window-wide focus for the grid: each move is forwarded to the grid unless it was marked
 * to be ignored, and the selection listener gets the focused item's schedule, or null once focus
 * leaves the grid.
 */
package app.epg.listeners

import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import com.melvebex.vlive.android.ui.epg.CyneRenGridView
import com.melvebex.vlive.android.ui.epg.item.CyneRenItemView

class GridFocusChangeListener(
    private val gridView: CyneRenGridView
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (newFocus !== gridView.ignoredFocusView) {
            gridView.onChildFocusChanged(newFocus)
        }
        // The ignore mark is one-shot and is cleared after any focus change.
        gridView.ignoredFocusView = null

        var hasFocus = false

        // Walks up the parents, since an item may be nested several levels below the grid.
        if (newFocus != null) {
            var parent: ViewParent? = newFocus.parent
            while (parent != null) {
                if (parent === gridView) {
                    hasFocus = true
                    break
                }
                parent = parent.parent
            }
        }

        if (hasFocus) {
            gridView.focusedView = newFocus
            if (newFocus is CyneRenItemView<*>) {
                // While a pending focus target is set, only that view's schedule is reported.
                if (gridView.pendingFocusView == null || gridView.pendingFocusView == newFocus) {
                    gridView.scheduleSelectionListener?.onScheduleSelected(newFocus.schedule)
                }
            }
            gridView.pendingFocusView = null
        } else {
            gridView.scheduleSelectionListener?.onScheduleSelected(null)
        }
    }

}
