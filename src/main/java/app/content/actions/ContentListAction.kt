/*
 * Hands the stored content list and position to the presenter's current view for paged display.
 */
package app.content.actions

import com.api.model.content.Content

class ContentListAction(
    private val presenter: ContentPresenter,
    private val contents: List<Content>,
    val position: Int
) {

    fun run() {
        // When the presenter has no view, run does nothing.
        presenter.view?.apply {
            showPagedContents(contents, position)
        }
    }
}
