/*
 * Scrolls the fragment's timeline row, if present, to a fixed index without animation.
 */
package app.epg.listeners

import com.melvebex.vlive.android.ui.epg.CyneRenFragment

internal class RowScrollRunnable(
    private val fragment: CyneRenFragment<*>,
    private val rowIndex: Int
) : Runnable {

    override fun run() {
        fragment.timelineRow()?.scrollTo(rowIndex, false)
    }

}
