/*
 * Routes the status sheet's button click based on the payment outcome.
 */
package app.payment.flow.dialog

import android.content.DialogInterface
import android.view.View
import com.api.model.plan.PaidStatus
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet

/**
 * Click listener for failed payment status
 */
class FailedStatusClickListener(
    private val sheet: PaymentStatusBottomSheet,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // FAILED only closes the sheet. Every other status goes to negativeClickListener with
        // BUTTON_POSITIVE and leaves the sheet open.
        if (sheet.paidStatus == PaidStatus.FAILED)
            sheet.dismiss()
        else
            sheet.negativeClickListener?.onClick(sheet.dialog, DialogInterface.BUTTON_POSITIVE)
    }
}
