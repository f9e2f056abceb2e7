/*
 * Re-enables the presenter's view and then hands the captured content to the onContent callback.
 */
package app.browse

import app.content.util.setEnabledFlag
import com.api.model.content.Content
import kotlinx.coroutines.CoroutineScope

class ShowContentLambda (
        private val presenter:SubscriberPresenter,
        private val onContent: (Content) -> Unit,
        private val content:Content
){
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope){
        // onContent runs only while a view is attached; with none, the content is dropped.
        presenter.view?.let {
            it.setEnabledFlag()
            onContent.invoke(content)
        }
    }
}
