/*
 * Holds one stream request and, when invoked in a coroutine scope, hides progress and hands it to
 * the presenter's view; nothing happens without a view.
 */
package app.details.presenter

import app.deeplink.ContentActionType
import com.api.model.Stream
import com.api.model.content.Content
import kotlinx.coroutines.CoroutineScope

class PlayStreamAction(
        presenter: ContentPresenter,
        stream: Stream,
        source: String?,
        options: ContentActionType?,
        content: Content,
        autoPlay: Boolean
) {

    fun CoroutineScope.invoke() {
        val view = presenter?.view

        if (view != null) {
            view?.hideProgress()

            // A null source becomes an empty string and null options become
            // ContentActionType.NONE, so showStream always gets non-null values.
            view?.showStream(stream, source.orEmpty(), options ?: ContentActionType.NONE, content, autoPlay)
        }
    }

    private val presenter: ContentPresenter = presenter
    private val stream: Stream = stream
    private val source: String? = source
    private val options: ContentActionType? = options
    private val content: Content = content
    private val autoPlay: Boolean = autoPlay
}
