/*
 * Calls the presenter's applyAvailability with null in a new IO-dispatcher coroutine, so invoke
 * returns at once and the work runs off the calling thread.
 */
package app.search.ui

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.search.SearchFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuggestionsLoadHandler(
    private val host: SearchFragment
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            host.presenter().applyAvailability(null)
        }
    }
}
