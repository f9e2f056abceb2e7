package com.melvebex.vlive.android.util

/**
 * Told of the one-time code read from an SMS, or that none came in time.
 */
interface OtpListener {
    fun onOTPReceived(otp: String?)

    fun onOTPTimeOut()
}
