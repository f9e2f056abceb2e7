/*
 * Requests an OTP for the activity's reference id through the payment view model.
 */
package com.melvebex.vlive.android.ui.payment

suspend fun referenceStatusCheck(activity: PaymentActivity) {
    activity.paymentViewModel.requestOtp(activity.referenceId, false)
}
