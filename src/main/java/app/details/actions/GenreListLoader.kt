/*
 * Fetches content for the referenced item's genre through the fragment's presenter. On success it
 * stores the list on the fragment and opens the player with it. Failures go to dispatchDefaultD.
 */
package app.details.actions

import app.content.util.dispatchDefaultD
import app.content.util.AppUtils
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref

internal class GenreListLoader(
    private val fragment: DetailsFragment,
    private val contentRef: Ref.ObjectRef<Content>,
) {
    suspend operator fun invoke() = with(fragment) {
        // A null genre becomes an empty string. The player gets a fresh ArrayList copy of the
        // stored list, or null if the response had no data.
        presenter().fetchContentList(
            contentRef.element.genre ?: "",
            { error ->
                dispatchDefaultD(fragment, error)
            },
            { contentList ->
                fragment.contentList = contentList?.data as MutableList<Content>?
                AppUtils.openPlayer(
                    fragment.requireContext(),
                    contentRef.element,
                    fragment.contentList?.let { ArrayList(it) },
                    fragment.screenTitle ?: "Content Details",
                    startOver = fragment.hasPendingAction
                )
            }
        )

    }
}
