/*
 * On invoke, hides the attached view's loading state and shows the error; nothing happens without
 * a view.
 */
package app.browse.presenter

import app.sdk.network.ApiError
import app.browse.presenter.SearchPresenterImpl as SearchPresenter2

class ErrorCallbackLambda(
  val presenter: SearchPresenter2,
  val error: ApiError
) {
  fun invoke() {
    presenter.view?.run {
      hideLoading()
      showError(error)
    }
  }
}
