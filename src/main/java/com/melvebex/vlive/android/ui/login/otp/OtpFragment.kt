/*
 * Drives a one-time-password screen. newInstance stores the mobile number in the arguments,
 * onCreateView inflates the layout and wraps its views in an OtpScreenBinding, and init wires a
 * resend click listener and an SMS receiver while starting the SMS retriever. onResume registers
 * that receiver and requests an OTP on the first resume only, and onPause unregisters it. Each
 * request sets hasRequestedOtp, starts a 60-second countdown, clears the entered code on the main
 * thread and asks the presenter to send the code. The binding is shared by the timer callbacks and
 * requestOtp, and onDestroyView clears it and cancels the timer.
 */
package com.melvebex.vlive.android.ui.login.otp

import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.util.SmsReceiver
import com.mukesh.OtpView
import com.streamnxt.plus.R
import app.databinding.OtpScreenBinding
import app.login.otp.OtpFailureListener
import app.login.otp.OtpFragmentSmsListener
import app.login.otp.OtpSuccessListener
import app.login.otp.ResendOtpClickListener
import app.login.otp.presenter.OtpScreen
import app.login.otp.presenter.SendOtpPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class OtpFragment : VLiveFragment<SendOtpPresenter>(), OtpScreen {

    var binding: OtpScreenBinding? = null

    /**
     * Scope for requestOtp: its jobs start on IO and switch back to Main for view work.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    var smsIntentFilter: IntentFilter? = null
    var smsReceiver: SmsReceiver? = null

    /**
     * Set by requestOtp, so onResume sends a code only on the first resume of this fragment
     * instance.
     */
    var hasRequestedOtp = false

    // Shows the remaining seconds while ticking, then switches back to the resend option
    val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            binding!!.contentGroup.visibility = View.VISIBLE
            binding!!.errorGroup.visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
            binding!!.contentGroup.visibility = View.GONE
            binding!!.errorGroup.visibility = View.VISIBLE
            // The remaining time is truncated to whole seconds and padded to two digits, so 9400
            // ms gives 9 and is shown as "09".
            val second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            val df = DecimalFormat("##")
            df.minimumIntegerDigits = 2
            binding!!.titleView.text = getString(R.string.timer_duration, df.format(second))
        }
    }

    @Keep
    companion object {
        /**
         * The number is stored under key_mobile, which init and onResume read back, and the flag
         * under key_generate_otp.
         */
        fun newInstance(mobileNo: String, generateOtp: Boolean) = OtpFragment()
            .apply {
                arguments = bundleOf(
                    "key_mobile" to mobileNo,
                    "key_generate_otp" to generateOtp
                )
            }
    }

    override fun init() {
        val mobileNo = arguments?.getString("key_mobile")

        // mobileNo!! makes init throw if the fragment was created without a key_mobile argument.
        binding!!.subtitleView.setOnClickListener(
            ResendOtpClickListener(
                this,
                mobileNo!!
            )
        )

        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver()
        smsReceiver!!.listener = OtpFragmentSmsListener(this)

        // Starts listening for an SMS meant for this app. Success and failure go to the shared
        // listeners, and a retrieved message is broadcast to smsReceiver, whose listener forwards
        // it to this fragment.
        val client: SmsRetrieverClient = SmsRetriever.getClient(requireContext())
        val task: Task<Void> = client.startSmsRetriever()
        task.addOnSuccessListener(OtpSuccessListener.INSTANCE)
        task.addOnFailureListener(OtpFailureListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_otp, null, false)

        // Looks up a required view and fails with the resource name of the missing ID.
        fun <T: View> bind(id: Int): T {
            return view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        }

        val barrierOtpLabel = bind<Barrier>(R.id.barrierOtpLabel)
        val groupNotReceivedOtp = bind<Group>(R.id.group_not_received_otp)
        val groupReceivedOtp = bind<Group>(R.id.group_received_otp)
        val labelNotReceivedOtp = bind<AppCompatTextView>(R.id.label_not_received_otp)
        val labelReceivedOtp = bind<AppCompatTextView>(R.id.label_received_otp)
        val otpView = bind<OtpView>(R.id.otpView)
        val textViewDuration = bind<AppCompatTextView>(R.id.text_view_duration)
        val textViewResend = bind<AppCompatTextView>(R.id.text_view_resend)
        // Views are passed in the order the OtpScreenBinding constructor takes them. The root is
        // cast to ConstraintLayout, so the layout's root must be one.
        binding = OtpScreenBinding(
                view as ConstraintLayout,
                barrierOtpLabel,
                groupNotReceivedOtp,
                groupReceivedOtp,
                labelNotReceivedOtp,
                labelReceivedOtp,
                otpView,
                textViewDuration,
                textViewResend)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The countdown is cancelled along with dropping the binding because its callbacks write
        // to the binding's views.
        countDownTimer.cancel()

    }

    override fun onPause() {
        super.onPause()
        context?.unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Only broadcasts from senders holding SmsRetriever.SEND_PERMISSION are delivered. The
        // receiver stays registered only while the fragment is resumed, which pairs with the
        // unregister in onPause.
        context?.registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null)
        if (!hasRequestedOtp) {
            val mobileNo = arguments?.getString("key_mobile")
            requestOtp(mobileNo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    var otpCallback: ((succeeded: Boolean) -> Unit)? = null

    fun requestOtp(mobileNo: String?) {
        hasRequestedOtp = true
        // its end shows the resend option again
        countDownTimer.start()
        // The text reset is switched to Main because it touches a view. sendOtp then runs from the
        // IO context and is skipped when the number is null.
        coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                binding!!.otpView.setText("")
            }
            mobileNo?.let { presenter().sendOtp(it) }
        }
    }
}
