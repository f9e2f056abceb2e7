/*
 * Passes the stored list info to the presenter's view, or does nothing when no view is attached.
 */
package app.content.actions

import com.melvebex.vlive.android.ui.main.details.model.ListInfo

class ListInfoAction(
    private val presenter: ContentPresenter,
    private val listInfo: ListInfo
) {

    fun run() {
        presenter.view?.apply {
            showListInfo(listInfo)
        }
    }
}
