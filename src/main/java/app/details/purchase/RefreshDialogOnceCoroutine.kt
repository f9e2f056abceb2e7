/*
 * Same body as refreshDialog: it only calls hideLoadDialog on the purchase dialog.
 */
package app.details.purchase

import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment

suspend fun PurchaseDialogFragment.refreshDialogOnce(){
    hideLoadDialog()
}
