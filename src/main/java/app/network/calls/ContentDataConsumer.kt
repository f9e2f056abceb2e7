/*
 * Extracts the Content list from a ContentList and passes it to the callback.
 */
package app.network.calls

import com.api.model.content.Content
import com.api.model.content.genre.ContentList

class ContentDataConsumer(private val callback: (List<Content>) -> Unit) : (ContentList) -> Unit {
    override fun invoke(data: ContentList) {
        val list = data.data
        callback(list)
    }
}
