/*
 * Applies a received Content to the first listed FireContent with the same objectid, ignoring
 * unmatched content.
 */
package app.network.calls

import com.api.model.FireContent
import com.api.model.content.Content

class ContentUpdater(val contents: List<FireContent>) : (Content) -> Unit {
    override fun invoke(content: Content) {
        contents.find { it.objectid == content.objectid }?.updatePosterAndTitile(content)
    }
}
