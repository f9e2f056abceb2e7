/*
 * Hides the view's loading state, then passes the stored content to the suspend action, skipping
 * everything when view is null.
 */
package app.content.actions

import com.api.model.content.Content

class InvokeContentCallback(
    val presenter: ContentPresenter,
    val action: suspend (content: Content?) -> Unit,
    val content: Content
) {
    suspend fun run() {
        presenter.view?.run {
            hideLoading()
            action.invoke(content)
        }
    }
}
