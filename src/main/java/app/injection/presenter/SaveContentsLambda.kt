/*
 * Shows the given contents on the presenter's view, then hides loading; each call is skipped when
 * the view is null.
 */
package app.injection.presenter

import com.api.model.content.Content

class SaveContentsLambda(
    private val presenter: PurchasePresenterImpl,
    private val contents: MutableList<Content>
) {
    operator fun invoke() {
        presenter.view?.showContents(contents)
        presenter.view?.hideLoading()
    }
}
