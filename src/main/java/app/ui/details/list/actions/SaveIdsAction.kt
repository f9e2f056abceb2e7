/*
 * Asks the fragment's presenter to remove the given content ids; run suspends, so call it from a
 * coroutine.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

internal class SaveIdsAction(private val detailListFragmentRef : DetailListFragment, private val ids: List<String>) {
    suspend fun run() {
        detailListFragmentRef.presenterFor().removeContents(ids)
    }
}
