/*
 * Unwraps the data list of a ContentList and forwards it to the callback in one step.
 */
package app.network.calls

import com.api.model.content.Content
import com.api.model.content.genre.ContentList

class ContentListConsumer(private val callback: (List<Content>) -> Unit) :
    (ContentList) -> Unit {
    override fun invoke(contentListData: ContentList) = callback(contentListData.data)
}
