/*
 * Runs a stored callback on one Content item, but only while the presenter still has a view.
 */
package app.content.interactor

import com.api.model.content.Content

class ContentSelectionCoroutine(
        private val presenter: ContentPresenter,
        private val content: (Content) -> Unit,
        private val sender: Content
) {
    fun select() {
        val view = presenter.view
        if (view != null) {
            this.content(sender)
        }
    }
}
