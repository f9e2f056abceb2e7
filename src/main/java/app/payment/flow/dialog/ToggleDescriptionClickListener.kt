/*
 * Toggles the sheet's full description between shown and hidden. It keeps the see-more label in
 * step, showing see_more2 when the description is collapsed and see_less when it is expanded.
 */
package app.payment.flow.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet
import com.streamnxt.plus.R
import app.content.util.hideView

/**
 * Click listener for toggling short/full description
 */
class ToggleDescriptionClickListener(
    private val sheet: PaymentStatusBottomSheet,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only VISIBLE counts as shown. INVISIBLE and GONE both lead to the show branch.
        if (sheet.requireView()
                .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.text_description)
                .visibility == View.VISIBLE
        ) {
            hideView(
                sheet.requireView()
                    .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.text_description),
                true,
                false
            )
            // The label is set right after the hide starts, so it reflects the new state, not the
            // old one.
            sheet.requireView()
                .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.text_see_more).text =
                sheet.getString(R.string.see_more2)
        } else {
            // Uses the same two flags as the hide call above, plus an extra numeric argument.
            AppUtils.showWithAnimation(
                sheet.requireView()
                    .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.text_description),
                true,
                false,
                2
            )
            sheet.requireView()
                .findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.text_see_more).text =
                sheet.getString(R.string.see_less)
        }
    }
}
