/*
 * Loads list info for one content item and shows the content with it on the main thread. If the
 * list request fails, it falls back to ShowContentAction.
 */
package app.details.presenter

import com.api.model.content.Content
import app.deeplink.filter.ContentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadListAction(
    val presenter: ContentPresenter,
    val content: Content,
    private val objectId: String,
    private val listSource: ContentFilter
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The content's objectid identifies the list, while the action's objectId is sent as
        // listSource.
        presenter.repository.loadList(
            content.objectid,
            "1",
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch {
                    presenter.view?.run {
                        // the first showing builds the tabs
                        showContent(content, it, listSource, true)
                        onListAdded()
                    }
                }
            },
            onError = {
                CoroutineScope(Dispatchers.Main).launch {
                    // The failure path still hands the content and filter to ShowContentAction on
                    // the main thread.
                    ShowContentAction(
                        presenter,
                        content,
                        listSource
                    ).run { invoke() }
                }
            },
            listSource = objectId

        )
    }
}
