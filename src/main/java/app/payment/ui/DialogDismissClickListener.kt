/*
 * Click handler that dismisses the given bottom sheet, then asks the payment activity to restart
 * the app, whatever view was tapped.
 */
package app.payment.ui

import android.view.View
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissClickListener(private val dialog: BottomSheetDialog, private val activity: PaymentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.restartApp()
    }
}
