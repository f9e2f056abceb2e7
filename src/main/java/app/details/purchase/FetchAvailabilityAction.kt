/*
 * Asks the fragment's presenter to load the seasons of the fragment's series and sends the outcome
 * back to the purchase dialog. Before the request it launches HideLoadDialogAction on the main
 * dispatcher. On success it sets up the price list, then either purchases the given availabilities
 * or refreshes the dialog once. On failure it launches ShowPurchaseDialogAction.
 */
package app.details.purchase

import com.api.model.AvailabilityData
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FetchAvailabilityAction(
    private val fragment: PurchaseDialogFragment,
    private val availabilities: List<AvailabilityData>,
    private val selectedAvailabilities: List<AvailabilityData>
) {
    suspend operator fun invoke() {
        CoroutineScope(Dispatchers.Main).launch { HideLoadDialogAction(fragment)() }
        // seriesid is force-unwrapped, so a null series id throws here before any request is made.
        fragment.presenter().loadSeasons(
            fragment.content.seriesid!!,
            createAdditionalParamForDetailApi(),
            { content, season ->
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.setupPriceList(content, selectedAvailabilities, season)
                }
                // A non-empty list returns before refreshDialogOnce. purchaseSeasons is called
                // directly in the callback, not inside a launched main-dispatcher coroutine.
                if (availabilities.isNotEmpty()) {
                    fragment.purchaseSeasons(availabilities)
                    return@loadSeasons
                }
                CoroutineScope(Dispatchers.Main).launch { fragment.refreshDialogOnce() }
            }
        ) {
            // Failure callback
            CoroutineScope(Dispatchers.Main).launch { ShowPurchaseDialogAction(fragment)() }
        }
    }
}
