/*
 * Switches the payment screen between a loading state and an idle state by finding the progress
 * spinner, the coupon button and the pay button on the activity. While loading, it shows the
 * spinner and hides both buttons; otherwise it does the reverse.
 */
package com.melvebex.vlive.android.ui.payment

import app.content.util.showWithAnimation
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import app.content.util.AppUtils
import com.melvebex.vlive.android.R
import app.content.util.hideView

class PaymentLoadingUpdate(
    private val showLoading: Boolean,
    private val activity: PaymentActivity
) {
    fun update() {
        if (showLoading) {
            val progressBar = activity.findViewById<ProgressBar>(R.id.progress_circular)
            // The spinner and coupon lookups go through a null-safe let, so a layout without one
            // of these ids skips that view instead of failing.
            progressBar?.let {
                showWithAnimation(it)
            }
            val buttonApplyCoupon = activity.findViewById<AppCompatButton>(R.id.button_apply_coupon)
            buttonApplyCoupon?.let {
                hideView(it)
            }
            val buttonPay = activity.findViewById<AppCompatButton>(R.id.buttonPay)
            AppUtils.hideViewWithAnimation(buttonPay, false)
        } else {
            // Returning to idle hides the spinner without animation and brings both buttons back
            // with animation.
            activity.findViewById<ProgressBar>(R.id.progress_circular)?.let {
                hideView(it)
            }
            activity.findViewById<AppCompatButton>(R.id.button_apply_coupon)?.let {
                showWithAnimation(it)
            }
            activity.findViewById<AppCompatButton>(R.id.buttonPay)?.let {
                showWithAnimation(it)
            }
        }
    }
}
