/*
 * Replaces the shared reference's list with a new list of the ContentList's entries, leaving out
 * every entry whose type is SEASON.
 */
package app.network.calls

import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import kotlin.jvm.internal.Ref

class SeasonExcludingFilter(
    private val contents: Ref.ObjectRef<List<Content>>
) : ((ContentList) -> Unit) {
    override fun invoke(contentList: ContentList) {
        val result = arrayListOf<Content>()
        // When data is null nothing is added, so the reference still gets a new empty list rather
        // than keeping its old value.
        contentList.data?.forEach {
            if (it.objectType != ObjectType.SEASON) result.add(it)
        }
        contents.element = result
    }
}
