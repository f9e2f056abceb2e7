/*
 * If the presenter's view is still set, hides loading, then passes the stored content to the
 * callback.
 */
package app.content.presenter

import com.api.model.content.Content

class ContentDetailsTask(
    private val presenter: BrowsePresenter,
    val callback: (content: Content) -> Unit,
    val content: Content
) {

    suspend fun run() {
        presenter.view?.let { view ->
            view.hideLoading()
            callback.invoke(content)
        }
    }
}
