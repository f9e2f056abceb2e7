/*
 * Submits the referral once the confirmation flag is true, in the view lifecycle scope; false or
 * null does nothing.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.api.model.payment.ReferralQuery
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import kotlinx.coroutines.launch

class ConfirmedActionObserver(val fragment: UpdateCardDataFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val b = value as Boolean?
        if (b == true) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // clientTransactionReference is the current epoch time in milliseconds as a
                // string, sent with the fragment's referralId and the card payment mode "CC".
                fragment.viewModel?.submitReferral(
                    ReferralQuery(
                        clientTransactionReference = System.currentTimeMillis()
                            .toString(), referralId = fragment.referralId, paymentMode = "CC"
                    )
                )
            }
        }
    }
}
