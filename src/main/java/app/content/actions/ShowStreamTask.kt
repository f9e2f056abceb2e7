/*
 * Hides loading, then shows the stored stream with its title and action type, doing nothing when
 * view is null.
 */
package app.content.actions

import app.deeplink.ContentActionType
import com.api.model.Stream

class ShowStreamTask(
    val presenter: ContentPresenter,
    val stream: Stream,
    val title: String,
    val listener: ContentActionType
) {
    fun run() {
        presenter.view?.run {
            hideLoading()
            showStream(stream, title, listener)
        }
    }
}
