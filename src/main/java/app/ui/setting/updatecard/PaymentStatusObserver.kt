/*
 * Reacts to a PaymentStatus from the checkout request: it hides the saved-card labels, then either
 * starts the 3D Secure challenge in the payment form or, when there is no redirect URL, has the
 * parent UpdateCardDataFragment switch pages through DelayedPageSwitchLambda. A null status
 * changes nothing.
 */
package app.ui.setting.updatecard

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.payment.PaymentStatus
import com.checkout.android_sdk.PaymentForm
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment
import app.content.util.hideView
import kotlinx.coroutines.launch

class PaymentStatusObserver(val fragment: UpdateCardFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val status = value as PaymentStatus?
        if (AppUtils.isNotNull(status)) {
            hideView(fragment.requireView().findViewById<AppCompatTextView>(R.id.txtExistingCard))
            hideView(fragment.requireView().findViewById<AppCompatTextView>(R.id.txtExistingCardTitle))
            if (!AppUtils.isNull(status?.redirect_url)) {
                // The listener is set before handle3DS so on3DSFinishedCallback is in place when
                // the challenge ends; success_url fills both URL arguments after redirect_url.
                fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm)
                    .set3DSListener(fragment.on3DSFinishedCallback)
                fragment.requireView().findViewById<PaymentForm>(R.id.mPaymentForm)
                    .handle3DS(status?.redirect_url, status?.success_url, status?.success_url)
            } else {
                // without one the card is checked: the success page follows
                val parent = fragment.requireParentFragment() as UpdateCardDataFragment
                // The parent's lifecycle scope is used, and requireParentFragment or the cast
                // throws if this fragment is not nested in an UpdateCardDataFragment.
                parent.viewLifecycleOwner.lifecycleScope.launch { DelayedPageSwitchLambda(parent)() }
            }
        }

    }
}
