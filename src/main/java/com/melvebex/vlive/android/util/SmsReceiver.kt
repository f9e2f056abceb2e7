package com.melvebex.vlive.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever broadcast and hands the one-time code in the message to the listeners.
 */
class SmsReceiver : BroadcastReceiver() {

    var listener: SmsListener? = null

    var otpListener: OtpListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent?.action) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                // The code is the first run of digits in the message.
                val otp = message?.let { Regex("\\d{4,}").find(it)?.value }
                listener?.onSmsReceived(otp)
                otpListener?.onOTPReceived(otp)
            }
            CommonStatusCodes.TIMEOUT -> otpListener?.onOTPTimeOut()
        }
    }

    interface SmsListener {
        fun onSmsReceived(msg: String?)
    }
}
