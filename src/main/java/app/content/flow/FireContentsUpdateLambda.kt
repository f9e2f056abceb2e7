/*
 * Invoking it shows the stored contents on the presenter's view, if one is attached.
 */
package app.content.flow

import com.api.model.FireContent

class FireContentsUpdateLambda(private val presenter: ContentPresenter2,
                               private val contents: List<FireContent>) {
    operator fun invoke() {
        presenter.view?.showFireContents(contents)
    }
}
