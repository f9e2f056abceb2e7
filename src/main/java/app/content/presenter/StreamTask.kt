/*
 * Hides loading on the presenter's view, if any, then shows the stream with its url and action
 * type.
 */
package app.content.presenter

import app.deeplink.ContentActionType
import com.api.model.Stream

class StreamTask(
    val presenter: BrowsePresenter,
    val stream: Stream,
    val url: String,
    val source: ContentActionType
) {

    suspend fun run() {
        presenter.view?.let {
            it.hideLoading()
            it.showStream(stream, url, source)
        }
    }
}
