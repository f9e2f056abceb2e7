/*
 * Hides the view's loading indicator, then shows the stream with its key and options.
 */
package app.content.flow

import app.deeplink.ContentActionType
import com.api.model.Stream

class StreamDispatchAction(private val presenter: ContentPresenter2, private val stream: Stream, private val streamKey: String, private val streamOptions: ContentActionType) {
    fun run() {
        val view = presenter.view
        // Without a view, nothing is shown.
        view?.let {
            it.hideLoading()
            it.showStream(stream, streamKey, streamOptions)
        }
    }
}
