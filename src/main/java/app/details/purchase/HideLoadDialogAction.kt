/*
 * When invoked, passes the fragment's loadDialog to AppUtils.showPaymentProgress.
 * FetchAvailabilityAction launches it on the main dispatcher before it loads seasons.
 */
package app.details.purchase

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

class HideLoadDialogAction (
    private val fragment: PurchaseDialogFragment,
){

    suspend operator fun invoke() {
        AppUtils.showPaymentProgress(fragment.loadDialog)
    }
}
