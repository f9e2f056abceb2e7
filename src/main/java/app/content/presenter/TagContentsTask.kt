/*
 * Unlike the other tasks, shows the tag contents on the presenter's view first and hides loading
 * afterwards; nothing happens without a view.
 */
package app.content.presenter

import com.api.model.content.Content
import com.api.model.content.Tag

class TagContentsTask(
    private val presenter: BrowsePresenter,
    val tag: Tag,
    val filters: HashMap<String, String>,
    val contents: List<Content>,
    val title: String
) {

    suspend fun run() {
        presenter.view?.let {
            it.showTagContents(tag, filters, contents, title)
            it.hideLoading()
        }
    }
}
