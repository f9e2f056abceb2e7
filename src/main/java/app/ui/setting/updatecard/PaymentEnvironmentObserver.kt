/*
 * Points the checkout payment form at the sandbox environment when the observed flag is true, and
 * at the live environment for false or null. PaymentKeyObserver registers it on isSuccessLive.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import com.checkout.android_sdk.PaymentForm
import com.checkout.android_sdk.Utils.Environment
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment

class PaymentEnvironmentObserver(val fragment: UpdateCardFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value as Boolean? == true) fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm).setEnvironment(Environment.SANDBOX)
        else fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm).setEnvironment(Environment.LIVE)
    }
}
