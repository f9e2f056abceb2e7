/*
 * Delivers loaded tag contents and the query that produced them to the view, then hides progress;
 * it does nothing without an attached view.
 */
package app.details.presenter

import com.api.model.content.Content
import com.api.model.content.Tag
import java.util.HashMap

class FetchTagsAction(
    val presenter: ContentPresenter,
    val tag: Tag,
    private val lastQuery: HashMap<String, String>,
    private val contents: List<Content>,
) : () -> Unit {

    override fun invoke() {

        presenter.view?.run {
            showTagContent(tag, lastQuery, contents)
            hideProgress()
        }
    }
}
