/*
 * Turns an availability id and an optional pin into a launch of ContentPinCoroutine, with the
 * fragment and the action type fixed at construction.
 */
package com.melvebex.vlive.android.ui.main.details.list

import kotlinx.coroutines.launch
import app.deeplink.ContentActionType
import app.ui.details.list.actions.ContentPinCoroutine
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope
import androidx.lifecycle.lifecycleScope

class AvailabilitySelectHandler(
    private val fragment: DetailListFragment,
    private val actionType: ContentActionType
) : Function2<String, String?, Unit> {
    override fun invoke(availabilityId: String, pin: String?) {
        // Each call launches in the fragment's lifecycleScope on the main thread.
        val scope = fragment.lifecycleScope
        scope.launch {
            // The pin is forwarded as given, so a null pin reaches ContentPinCoroutine unchanged.
            ContentPinCoroutine(
                fragment,
                availabilityId,
                pin,
                actionType
            )
        }
    }
}
