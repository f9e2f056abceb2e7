/*
 * Only hides the purchase dialog's loading indicator through hideLoadDialog.
 */
package app.details.purchase

import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

suspend fun PurchaseDialogFragment.refreshDialog(){
    hideLoadDialog()
}
