/*
 * Configures the checkout form once a key arrives: if the key and the form both exist, it first
 * hooks PaymentEnvironmentObserver to the view model's isSuccessLive, then sets the key on the
 * form. A null key or a missing form skips both steps.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import app.content.util.AppUtils
import app.util.observeLiveData
import com.checkout.android_sdk.PaymentForm
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment

class PaymentKeyObserver(val fragment: UpdateCardFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val key = value as String?
        if (AppUtils.isNotNull(key)) {
            if (AppUtils.isNotNull(fragment.view?.findViewById<PaymentForm>(R.id.mPaymentForm))) {
                fragment.viewModel?.isSuccessLive?.let {
                    observeLiveData(it, fragment.viewLifecycleOwner, PaymentEnvironmentObserver(fragment))
                }
                fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm).setKey(key)
            }
        }
    }
}
