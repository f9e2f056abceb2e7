/*
 * Passes the stored contents to showContentList, skipped when view is null.
 */
package app.content.actions

import com.api.model.content.Content

class UpdateContentsTask(val presenter: ContentPresenter, val contents: List<Content>) {
    fun run() {
        presenter.view?.showContentList(contents)
    }
}
