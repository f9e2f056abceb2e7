/*
 * Fills the update-card screen with the saved card once CardDetails arrive: the masked number
 * shows only the last four digits, and the checkout form's month and year pickers are preset to
 * the stored expiry. Nothing runs if the details or the payment form are absent, and any exception
 * inside, such as a null expiry hitting !!, ends the update part-way without notice.
 */
package app.ui.setting.updatecard

import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.content.util.AppUtils
import com.api.model.payment.CardDetails
import com.checkout.android_sdk.Input.MonthInput
import com.checkout.android_sdk.Input.YearInput
import com.checkout.android_sdk.PaymentForm
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment
import java.util.Calendar

class CardDetailsObserver(val fragment: UpdateCardFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val details = value as CardDetails?

        if (AppUtils.isNotNull(details)) {
            if (AppUtils.isNotNull(fragment.view?.findViewById<PaymentForm>(R.id.mPaymentForm))) {
                try {
                    // Both branches write the same masked text; only the Arabic branch also sets
                    // end gravity.
                    if (fragment.appLanguage == "ara") {
                        // Right-to-left layout: align the masked number to the end
                        fragment.requireView().findViewById<AppCompatTextView>(R.id.txtExistingCard)
                            .gravity = Gravity.END
                        fragment.requireView().findViewById<AppCompatTextView>(R.id.txtExistingCard)
                            .text = "XXXX XXXX XXXX " + details?.carddetails?.last4
                    } else {
                        fragment.requireView().findViewById<AppCompatTextView>(R.id.txtExistingCard)
                            .text = "XXXX XXXX XXXX " + details?.carddetails?.last4
                    }


                    // Selections are list indices: expiry month 7 gives index 6, and an expiry
                    // year two above the current year gives index 2.
                    fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm)
                        .findViewById<MonthInput>(R.id.month_input)
                        .setSelection(details?.carddetails?.expiryMonth!! - 1)
                    // The year list starts at the current year
                    fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm)
                        .findViewById<YearInput>(R.id.year_input)
                        .setSelection(details?.carddetails?.expiryYear!! - Calendar.getInstance().get(Calendar.YEAR))
                } catch (e: Exception) {
                }
            }
        }

    }
}
