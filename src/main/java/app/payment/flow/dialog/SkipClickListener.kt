/*
 * Handles the sheet's skip button by running the skip callback only in one specific state, then
 * closing the sheet.
 */
package app.payment.flow.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet
import com.streamnxt.plus.R

/**
 * Click listener for skip button
 */
class SkipClickListener(
    private val sheet: PaymentStatusBottomSheet,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // onSkip runs only when the sheet has no plan and the try-again button currently shows the
        // skip label. The sheet is dismissed in every case.
        if (AppUtils.isNull(sheet.plan) && sheet.requireView()
                .findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_try_again).text
            == sheet.getString(R.string.skip)
        )
            sheet.onSkip?.invoke()
        sheet.dismiss()
    }
}
