/*
 * Collects a one-time code in a bottom sheet that cannot be cancelled, with the number of digits,
 * a title and an optional resend countdown set through the factory. onViewCreated blurs the dialog
 * background in a coroutine, sets the OtpView length and the description text, and attaches close,
 * verify and resend listeners that receive this dialog. When resend is enabled, the countdown
 * starts at once and swaps the waiting and not-received groups. onDestroyView cancels the
 * countdown.
 */
package com.melvebex.vlive.android.ui.payment.dialog

import app.payment.flow.dialog.CancelOtpClickListener
import app.payment.flow.dialog.ResendOtpClickListener
import app.payment.flow.dialog.SubmitOtpClickListener
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.content.util.setDialogBlurredBackground
import com.mukesh.OtpView
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class VerifyOtpDialog : BottomSheetDialogFragment() {

    @Keep
    companion object {
        /**
         * otpCount and enableResend must be non-null by the time the view is created, because
         * onViewCreated applies !! to both.
         */
        fun newInstance(
            listener: (String) -> Unit,
            otpCount: Int?,
            resendOtp: ((Boolean) -> Unit)? = null,
            enableResend: Boolean? = false,
            title: String? = null,
            dialogListener: ((Dialog) -> Unit)? = null
        ): VerifyOtpDialog {
            val dialog = VerifyOtpDialog()
            dialog.otpListener = listener
            dialog.otpCount = otpCount
            dialog.onResendOtp = resendOtp
            dialog.resendEnabled = enableResend
            dialog.title = title
            dialog.onDialogReady = dialogListener
            return dialog
        }
    }

    /**
     * These defaults hold only for an instance built without the factory, since newInstance
     * overwrites every field with its arguments.
     */
    var otpCount: Int? = 4
    var resendEnabled: Boolean? = false
    var otpListener: ((String) -> Unit)? = null
    var onResendOtp: ((Boolean) -> Unit)? = null
    var onDialogReady: ((Dialog) -> Unit)? = null
    var title: String?=null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_verify_otp, container, false)
    }

    override fun onDestroyView() {
        // Cancels the countdown before the view goes away, so no further tick or finish tries to
        // update it.
        resendTimer.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (CoroutineScope(Dispatchers.IO)).launch {
            dialog?.setDialogBlurredBackground(requireActivity())
        }

        // Back presses and taps outside do not close the sheet, so it can only be left through the
        // close or verify listeners.
        isCancelable = false

        requireView().findViewById<AppCompatImageView>(R.id.imageButtonClose)
            .setOnClickListener(CancelOtpClickListener(this))

        // The OtpView shows one box per digit, so otpCount sets how many characters can be
        // entered.
        requireView().findViewById<OtpView>(R.id.otpView).setItemCount(otpCount!!)
        // Only a count of exactly 6 gets the six-digit prompt. Any other count, such as 4 or 5,
        // gets the four-digit prompt. A non-empty title replaces either prompt.
        if (otpCount != null && otpCount == 6) {
            requireView().findViewById<AppCompatTextView>(R.id.labelDescription).text =
                if(title.isNullOrEmpty()) context?.getString(R.string.please_enter_6_digit_otp_sent_to_your_mobile_number) else title
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.labelDescription).text =
                if(title.isNullOrEmpty()) context?.getString(R.string.please_enter_4_digit_otp_sent_to_your_mobile_number) else title
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonVerify)
            .setOnClickListener(SubmitOtpClickListener(this))

        // The resend click is wired only when resend is enabled. The countdown starts immediately,
        // so the first tick shows the waiting group at about 60 s.
        if (resendEnabled!!) {
            resendTimer.start()
            requireView().findViewById<AppCompatTextView>(R.id.text_view_resend)
                .setOnClickListener(ResendOtpClickListener(this))
        }
    }

    /**
     * 60 s countdown ticking every second. Each tick shows the waiting group with the seconds
     * left, and finish swaps to the not-received group. The timer is cancelled with the view; if
     * requireView still throws, the empty catches drop that update instead of crashing.
     */
    internal val resendTimer = object : CountDownTimer(60000, 1000) {
        // Runs once at zero and shows the not-received group, which holds the resend action.
        override fun onFinish() {
            try {
                requireView().findViewById<Group>(R.id.group_not_received_otp).setVisibility(View.VISIBLE)
                requireView().findViewById<Group>(R.id.group_received_otp).setVisibility(View.GONE)
            } catch (e: Exception) {
            }
        }

        // convert truncates, so 59 400 ms left becomes 59 and "##" formats it as "59". The last
        // ticks shown are around 1 s, and 0 is never shown because finish replaces the group.
        override fun onTick(millisUntilFinished: Long) {
            try {
                requireView().findViewById<Group>(R.id.group_not_received_otp).setVisibility(View.GONE)
                requireView().findViewById<Group>(R.id.group_received_otp).setVisibility(View.VISIBLE)
                val inSeconds = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS)
                requireView().findViewById<AppCompatTextView>(R.id.text_view_duration).text =
                    getString(R.string.timer_duration, DecimalFormat("##").format(inSeconds))
            } catch (e: Exception) {
            }
        }
    }

}
