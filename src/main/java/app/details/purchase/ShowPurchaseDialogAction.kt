/*
 * When invoked, calls the fragment's hideLoadDialog. FetchAvailabilityAction launches it on the
 * main dispatcher when loading seasons fails.
 */
package app.details.purchase

import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

class ShowPurchaseDialogAction (
   private val fragment: PurchaseDialogFragment
){
    suspend operator fun invoke() {
        fragment.hideLoadDialog()
    }
}
