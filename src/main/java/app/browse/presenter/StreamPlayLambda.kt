/*
 * On invoke, hides the view's loading state and starts playback of the stream; the query string is
 * passed as the content id.
 */
package app.browse.presenter

import app.deeplink.ContentActionType
import com.api.model.Stream
import app.browse.presenter.SearchPresenterImpl as SearchPresenter2

class StreamPlayLambda(
  val presenter: SearchPresenter2,
  val stream: Stream,
  val query: String,
  val interactor: ContentActionType
) {
  fun invoke() {
    presenter.view?.run {
      hideLoading()
      playStream(stream, query, interactor)
    }
  }
}
