/*
 * On invoke, hides the attached view's loading state, then passes the content to the callback;
 * skipped when no view.
 */
package app.browse.presenter

import com.api.model.content.Content
import app.browse.presenter.SearchPresenterImpl as SearchPresenter2

class ContentCallbackLambda(
  val presenter: SearchPresenter2,
  val callback: (Content) -> Unit,
  val content: Content
) {
  fun invoke() {
    presenter.view?.run {
      hideLoading()
      callback(content)
    }
  }
}
