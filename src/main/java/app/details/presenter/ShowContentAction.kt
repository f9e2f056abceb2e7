/*
 * Shows a stored content item on the presenter's view with the given filter listener, then calls
 * onListAdded; nothing happens if the view is absent.
 */
package app.details.presenter

import app.content.util.AppUtils
import app.deeplink.filter.ContentFilter
import com.api.model.content.Content
import kotlinx.coroutines.CoroutineScope

class ShowContentAction(presenter: ContentPresenter, content: Content, listener: ContentFilter) {

    fun CoroutineScope.invoke() {
        val view = presenter?.view

        if (view != null) {
            view.showContent(content, null, listener, true)
            view?.onListAdded()
        }
    }

    private val presenter: ContentPresenter = presenter
    private val content: Content = content
    private val listener: ContentFilter = listener
}
