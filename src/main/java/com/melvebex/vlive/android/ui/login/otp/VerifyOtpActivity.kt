/*
 * Runs the screen that checks a one-time code for the mobile number passed in the intent under
 * key_mobile. init wires the click listeners, starts the SMS Retriever and may ask for a new code
 * on a background thread. A captcha from onCaptchaReceived opens DialogCaptcha, and the text typed
 * there goes to presenter.verifyOtp together with the stored referenceId. showToken then starts a
 * 60-second countdown, and showOtpSent returns the code to the caller and closes the screen. The
 * SMS receiver is registered in onResume and removed in onPause, and the timer and scope are
 * cancelled in onDestroy.
 */
package com.melvebex.vlive.android.ui.login.otp

import app.content.util.AppUtils
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.api.model.Captcha
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha
import com.melvebex.vlive.android.util.SmsReceiver
import com.streamnxt.plus.R

import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.showToastMessage
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import app.databinding.OtpScreenBinding2
import app.login.otp.BackClickListener
import app.login.otp.CancelMobileChangeListener
import app.login.otp.HideProgressRunnable
import app.login.otp.OnConnectivityChanged
import app.login.otp.ResendOtpCoroutine
import app.login.otp.VerifyFailureListener
import app.login.otp.VerifyOtpSmsListener
import app.login.otp.VerifyOtpSuccessListener
import app.login.otp.VerifyResendClickListener
import app.login.otp.VerifySubmitClickListener
import app.login.otp.presenter.VerifyOtpPresenter
import app.login.otp.presenter.VerifyOtpView
import app.sdk.network.ApiError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class VerifyOtpActivity : BaseSessionActivity<VerifyOtpPresenter>(), VerifyOtpView,
    DialogCaptcha.OnCaptchaActionListener {

    internal lateinit var binding: OtpScreenBinding2
    internal var resendPending: Boolean = false
    private var smsIntentFilter: IntentFilter? = null
    private var smsReceiver: SmsReceiver? = null
    internal var mobileNumber: String? = null
    private var referenceId: String? = null
    private var captchaDialog: Dialog? = null
    /**
     * Main-thread scope, separate from lifecycleScope, so that presenter callbacks run their UI
     * work on the main thread; it is cancelled only in onDestroy.
     */
    internal val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Posts resendRunnable; any pending post is removed in onStop.
     */
    internal val handler: Handler = Handler()
    internal val resendRunnable = HideProgressRunnable(this)

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OtpScreenBinding2.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.decorView.importantForAutofill = 8 // IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        presenter.attachView(this)
    }

    override fun showOtpSent(otp: String?) {
        // A null otp is still put into the result extra as null.
        setResult(Activity.RESULT_OK, Intent().putExtra("key_otp", otp))
        finish()
    }

    override fun showToken(otp: String) {
        // captchaDialog is only set in onTextGet, so it stays null until captcha text has been
        // sent.
        if (AppUtils.isNotNull(captchaDialog)) captchaDialog?.apply { dismiss() }
        countDownTimer.start()
    }

    override fun showLoading() {
        scope.launch {
            showPaymentProgress(noInternetDialog)
        }
    }

    override fun hideLoading() {
        scope.launch {
            noInternetDialog.dismissIfShowing()
        }
    }

    override fun showError(error: ApiError) {
        // An error with a null reason shows nothing.
        lifecycleScope.launch {
            if (AppUtils.isNotNull(error.reason)) {
                showToastMessage(this@VerifyOtpActivity, error.reason)
            }
        }
    }

    override fun init() {
        observeLoginState(OnConnectivityChanged(this))
        // May be null; verifyOtp is then never called from onTextGet.
        mobileNumber = intent?.getStringExtra("key_mobile")
        binding.backButton.setOnClickListener(BackClickListener(this))
        binding.codeInput.setText(mobileNumber)
        binding.labelThree.setOnClickListener(VerifyResendClickListener(this))
        binding.titleView.setOnClickListener(CancelMobileChangeListener(this))
        binding.submitButton.setOnClickListener(VerifySubmitClickListener(this))
        // The filter and receiver must exist before onResume registers them.
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver()
        smsReceiver?.listener = VerifyOtpSmsListener(this)
        val client = SmsRetriever.getClient(this)
        // Success or failure here only covers starting the retriever; a matching SMS arrives later
        // as a broadcast to smsReceiver.
        val task: Task<Void> = client.startSmsRetriever()
        task.addOnSuccessListener(VerifyOtpSuccessListener.INSTANCE)
        task.addOnFailureListener(VerifyFailureListener)
        intent?.let {
            // A resend is requested only when the caller set key_otp_resend to true; a missing
            // extra counts as false.
            if (it.getBooleanExtra("key_otp_resend", false)) {
                scope.launch(Dispatchers.IO) { ResendOtpCoroutine(mobileNumber, this@VerifyOtpActivity)() }
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCaptchaReceived(captcha: Captcha?) {
        if (AppUtils.isNotNull(captcha)) {
            try {
                // Kept so that the later captcha answer in onTextGet is sent with the same
                // reference.
                referenceId = captcha?.referenceid
                DialogCaptcha.newInstance(this, captcha).show(supportFragmentManager, null)
            } catch (ex: IllegalStateException) {
                // ignore
            }
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The permission argument accepts broadcasts only from senders that hold
        // SmsRetriever.SEND_PERMISSION.
        registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null)
        TrackerWrapper.getInstance()?.tracker?.logPurchase(this, "OTP Verification")
    }

    override fun onStop() {
        // Stops a pending hide-progress runnable from running while the screen is not visible.
        handler.removeCallbacks(resendRunnable)
        super.onStop()
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick from touching the binding after the activity is gone.
        countDownTimer.cancel()
        scope.cancel()
        super.onDestroy()
    }

    override fun onTextGet(textCharacter: String, dialog: Dialog?) {
        // Empty captcha text is ignored, and the dialog is kept so that showToken can dismiss it.
        if (textCharacter.length > 0) {
            this.captchaDialog = dialog
            lifecycleScope.launch {
                if (AppUtils.isNotNull(mobileNumber)) {
                    presenter.verifyOtp(mobileNumber!!, referenceId, textCharacter)
                }
            }
        }
    }

    override fun resendCaptcha() {
        lifecycleScope.launch {
            presenter.loadCaptcha()
        }
    }

    /**
     * Runs for 60 s and ticks every second. During the countdown groupTwo is shown, and onFinish
     * switches back to groupOne.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.groupOne.visibility = View.GONE
            binding.groupTwo.visibility = View.VISIBLE
            // For example, 42750 ms left becomes 42 s after truncation, and "##" prints it without
            // a leading zero, so 5 s shows as "5".
            val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
            binding.labelTwo.text =
                getString(R.string.timer_duration, DecimalFormat("##").format(seconds))
        }

        override fun onFinish() {
            binding.groupOne.visibility = View.VISIBLE
            binding.groupTwo.visibility = View.GONE
        }
    }
}
