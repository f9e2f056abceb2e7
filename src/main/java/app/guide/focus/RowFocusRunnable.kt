package app.guide.focus

import com.dratarel.androidtvprogramguide.row.CyneRenRowGridView

/**
 * Requests focus for the given row grid view.
 */
class RowFocusRunnable(
    private val rowGridView: CyneRenRowGridView
) : Runnable {

    /**
     * Focus is requested only when run() executes, so the request can be posted for later.
     */
    override fun run() {
        rowGridView.requestFocus()
    }
}
