/*
 * On invoke, hides the view's loading state and opens an error dialog tagged as a content-stream
 * call, with -1 as the message argument.
 */
package app.browse.presenter

import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import app.browse.presenter.SearchPresenterImpl as SearchPresenter2

class StreamErrorLambda(
  val presenter: SearchPresenter2,
  val error: ApiError
) {
  fun invoke() {
    presenter.view?.run {
      hideLoading()
      showErrorDialog(error, -1, ApiCallType.API_CONTENT_STREAM)
    }
  }
}
