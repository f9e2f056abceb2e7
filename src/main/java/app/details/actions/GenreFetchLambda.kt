/*
 * Fetches the content list for this content's genre through the presenter, with any error passed
 * to dispatchDefaultD. On success it stores the list on the fragment and opens the player with the
 * content, a copy of that list, the screen title and the fragment's pending-action flag.
 */
package app.details.actions

import app.content.util.dispatchDefaultD
import app.content.util.AppUtils.openPlayer
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class GenreFetchLambda(private val fragment: DetailsFragment, private val content: Content) {
    suspend operator fun invoke() {
        val presenter = fragment.presenter()
        // A null genre is requested as an empty string, and a null screen title falls back to
        // "Content Details".
        presenter.fetchContentList(
            content.genre ?: "",
            { dispatchDefaultD(fragment, it) },
            { content1: ContentList? ->
                fragment.contentList = content1?.data as MutableList<Content>?
                openPlayer(
                    fragment.requireActivity(),
                    content,
                    fragment.contentList?.let { ArrayList(it) },
                    fragment.screenTitle ?: "Content Details",
                    fragment.hasPendingAction
                )
            })
    }
}
