/*
 * Hands the data list from a ContentList to a plain list callback.
 */
package app.network.calls

import com.api.model.content.Content
import com.api.model.content.genre.ContentList

class ContentListCallback(private val callback: (List<Content>) -> Unit) : (ContentList) -> Unit {
    override fun invoke(list: ContentList) {
        callback(list.data)
    }
}
