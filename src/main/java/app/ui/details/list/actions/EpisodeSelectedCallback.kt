/*
 * Handles an episode pick by running LoadEpisodesLambda for the clicked position on
 * Dispatchers.IO, in a new scope not tied to the fragment; the data argument is unused, and with
 * no objectId nothing happens.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EpisodeSelectedCallback(private val fragment: DetailListFragment) : (Any?, Int) -> Unit {
    override fun invoke(data: Any?, position: Int) {
        val id = fragment.info.objectId
        if (id != null) {
            CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                LoadEpisodesLambda(fragment, id, position)()
            }
        }
    }
}
