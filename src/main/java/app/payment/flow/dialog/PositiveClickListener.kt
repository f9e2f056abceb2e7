/*
 * Passes a click to the sheet's negativeClickListener as BUTTON_POSITIVE on the sheet's dialog. It
 * does nothing when no listener is set and never dismisses the sheet.
 */
package app.payment.flow.dialog

import android.content.DialogInterface
import android.view.View
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet

/**
 * Click listener for retry/positive button
 */
class PositiveClickListener(
    private val sheet: PaymentStatusBottomSheet,
) : View.OnClickListener {

    override fun onClick(view: View) {
        sheet.negativeClickListener?.onClick(sheet.dialog, DialogInterface.BUTTON_POSITIVE)
    }
}
