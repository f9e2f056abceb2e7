/*
 * Runnable that asks the given row grid view to take focus when run.
 */
package app.guide.focus

import com.dratarel.androidtvprogramguide.row.CyneRenRowGridView

class RowFocusTask(
    private val rowGridView: CyneRenRowGridView
) : Runnable {

    override fun run() {
        rowGridView.requestFocus()
    }
}
