/*
 * Shows the stored contents as the view's list, doing nothing when view is null.
 */
package app.content.actions

import com.api.model.content.Content

class RefreshContentsTask(val presenter: ContentPresenter, val contents: List<Content>) {
    fun run() {
        presenter.view?.showContentList(contents)
    }
}
