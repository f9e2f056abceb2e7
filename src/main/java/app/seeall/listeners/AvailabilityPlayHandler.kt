/*
 * Turns an availability choice into a playback request by running playItemCoroutine for the
 * fragment's current content.
 */
package app.seeall.listeners

import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AvailabilityPlayHandler(private val fragment: SeeAllFragment) : (String, String?) -> Unit {
    override fun invoke(availabilityId: String, secondaryId: String?) {
        // Each call builds its own scope on the IO dispatcher, separate from the fragment's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            playItemCoroutine(fragment, availabilityId, secondaryId)
        }
    }
}
