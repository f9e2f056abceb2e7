/*
 * Hides the view's loading indicator, then passes the stored content to the continuation.
 */
package app.content.flow

import com.api.model.content.Content

class ContentCallbackAction(private val presenter: ContentPresenter2, private val continuation: (Content) -> Unit, private val content: Content) {
    fun run() {
        val view = presenter.view
        // Without a view, the continuation never runs.
        view?.let {
            it.hideLoading()
            continuation(content)
        }
    }
}
