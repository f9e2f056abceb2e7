/*
 * Stores the checked radio id as selectedAvailability, which ContentAvailabilityFetcher uses as an
 * availabilityList index, so ids must equal list positions.
 */
package app.payment.ui

import android.widget.RadioGroup
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class PaymentOptionCheckedListener(private val activity: PaymentActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        activity.selectedAvailability = checkedId
        activity.bindPurchaseMessages()
    }
}
