/*
 * Observes a coupon flag and switches the coupon button between its apply and remove labels,
 * clearing the activity's offer price in every branch. The branch depends on both the flag and the
 * transaction purpose. True locks the coupon field. False during a purchase also drops the coupon
 * id and re-binds plan details. False for any other purpose may re-bind subscription details.
 */
package app.payment.ui

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import com.api.model.payment.TransactionPurpose
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.streamnxt.plus.R

class CouponStateObserver(private val activity: PaymentActivity) : Observer<Boolean> {
    override fun onChanged(booleanValue: Boolean) {
        // When a coupon is removed on a purchase, the button resets and Pay sends no coupon, at the
        // content's own price. The input field is left unchanged.
        if (booleanValue == false && activity.transactionPurpose == TransactionPurpose.PURCHASE) {
            activity.couponId = null
            activity.offerPrice = null
            activity.bindPlanDetails()
            // Text and tag are set to the same string, so the tag always matches the label shown.
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.text = activity.getString(R.string.apply)
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.tag = activity.getString(R.string.apply)
        } else if (booleanValue) {
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.text = activity.getString(R.string.remove)
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.tag = activity.getString(R.string.remove)
            // Once a coupon is applied, the input is disabled so the code cannot be edited.
            activity.findViewById<AppCompatEditText>(com.melvebex.vlive.android.R.id.editTextCoupon).isEnabled = false
            activity.offerPrice = null
        } else {
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.text = activity.getString(R.string.apply)
            activity.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.button_apply_coupon)?.tag = activity.getString(R.string.apply)
            activity.offerPrice = null
            // Re-bind the subscription details only when the current plan has configured offers
            val offers = activity.prefManager.appConfig?.offers?.get(activity.plan?.planid)
            // A plan with no entry in the offers map yields null here, which skips the re-bind.
            if (offers != null && offers.isNotEmpty()) {
                activity.bindSubscriptionDetails(null)
            }
        }
    }
}
