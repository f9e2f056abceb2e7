/*
 * Invoking it sends the stored page to the presenter's view; a null list or missing view skips
 * this.
 */
package app.content.flow

import com.api.model.content.Content

class ContentsPageLambda(private val contents: List<Content>?,
                         private val presenter: ContentPresenter2,
                         private val page: Int) {
    operator fun invoke() {
        contents?.let { presenter.view?.showContentsPage(it, page) }
    }
}
