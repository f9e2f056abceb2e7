/*
 * Starts playback for the content in a shared reference, picking a route by the app config's
 * concurrency flag and the content's object type. Channel content first fetches a content list for
 * its genre, and the player then receives that list. Other content opens the player with an empty
 * list. Presenter errors go to dispatchDefaultD. The reference is read when each callback runs,
 * not when the loader is built.
 */
package app.details.actions

import app.content.util.dispatchDefaultD
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class ContentLaunchLoader(
    private val fragment: DetailsFragment,
    private val contentRef: Ref.ObjectRef<Content>,
) {

    /**
     * The with block lets presenter(), prefManager, screenTitle and hasPendingAction resolve
     * against the fragment.
     */
    suspend operator fun invoke() = with(fragment) {

        // With concurrency enabled, playback starts only after the concurrency check succeeds
        if (prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true) {

                // The first lambda is the success path and the second is the error path. The route
                // by object type is chosen only inside the success path.
                presenter().requestSuccess({
                    // GenreListLoader is suspending, so it runs in a coroutine on the fragment's
                    // lifecycleScope, which is cancelled when the fragment's lifecycle is
                    // destroyed.
                    if (contentRef.element.objectType == ObjectType.CHANEL){
                        fragment.lifecycleScope.launch {
                            GenreListLoader(fragment,contentRef)()
                        }
                    }
                    else
                        AppUtils.openPlayer(
                            fragment.requireContext(),
                            contentRef.element,
                            arrayListOf(),
                            fragment.screenTitle ?: "Content Details",
                            startOver = fragment.hasPendingAction
                        )
                }, { error ->
                    dispatchDefaultD(fragment, error)
                })

        } else {
            // Without the concurrency check, the channel route repeats GenreListLoader's
            // fetch-then-open steps inline instead of calling it.
            if (contentRef.element.objectType == ObjectType.CHANEL)
            {
                fragment.lifecycleScope.launch {
                    // A null genre is sent as an empty string. On success, the response data is
                    // cast to a mutable content list and stored on the fragment. It is then copied
                    // into an ArrayList for the player, or passed as null when absent.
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
            else
                AppUtils.openPlayer(
                    fragment.requireContext(),
                    contentRef.element,
                    arrayListOf(),
                    fragment.screenTitle ?: "Content Details",
                    startOver = fragment.hasPendingAction
                )
        }
    }
}
