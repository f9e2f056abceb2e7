/*
 * Holds the content, stream, title and origin, and when invoked re-enables the presenter's view
 * and asks it to start playback with them.
 */
package app.browse

import app.content.util.setEnabledFlag
import app.deeplink.ContentActionType
import com.api.model.Stream
import com.api.model.content.Content
import kotlinx.coroutines.CoroutineScope

class PlayContentLambda (
        private val presenter: SubscriberPresenter,
        private val content: Content,
        private val stream: Stream,
        private val title: String,
        private val origin: ContentActionType
){
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope){
        presenter.view?.let {
            it.setEnabledFlag()
            // The captured title is passed as the view's contentId argument.
            it.playContent(content, stream, title, origin)
        }
    }

}
