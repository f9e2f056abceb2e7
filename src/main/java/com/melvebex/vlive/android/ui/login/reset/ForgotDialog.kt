/*
 * Shows a bottom-sheet dialog where the user enters a six-digit one-time code and a new password
 * to reset a password. User input flows from the submit listener to the presenter; the presenter
 * reports back through the view callbacks (loading, error, success), and each callback posts its
 * UI work onto a main-thread coroutine scope that is cancelled in onDestroy. An SMS receiver fills
 * in the code automatically. It is registered in onResume and unregistered in onPause. The
 * receiver and its filter are built in init, so init must run before the first onResume.
 */
package com.melvebex.vlive.android.ui.login.reset

import android.app.Dialog
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.api.model.LookUpType
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import app.sdk.network.ApiError
import com.melvebex.vlive.android.R
import app.analytics.tracking.TrackerWrapper
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import app.databinding.VerificationBinding
import app.login.reset.provider.ForgotPasswordView
import app.login.reset.provider.OtpPresenter
import com.melvebex.vlive.android.util.OtpListener
import com.melvebex.vlive.android.util.SmsReceiver
import app.ui.common.getInputFilters
import com.mukesh.OtpView

import app.content.util.hide
import app.content.util.hideKeyboard
import app.content.util.hideWithAnimation
import app.content.util.isNotNull
import app.content.util.showWithAnimation
import com.melvebex.vlive.android.base.exception.ValidationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ForgotDialog : VliveBottomSheetDialog<OtpPresenter>(), ForgotPasswordView {

    /**
     * Runs on the main dispatcher so presenter callbacks can update views from any thread. It is
     * cancelled in onDestroy, which drops pending UI work after the fragment is gone.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var smsReceiver: SmsReceiver? = null
    private var smsIntentFilter: IntentFilter? = null
    /**
     * Set in init from the arguments and sent with every submitOtp call. Reading it before init
     * throws.
     */
    private lateinit var lookUpType: LookUpType
    private var userData: String = ""
    private lateinit var binding: VerificationBinding

    @Keep
    companion object {
        /**
         * The bundle keys here must match the ones init reads back; a mismatch leaves lookUpType
         * unset, and the cast in init fails.
         */
        fun newInstance(lookUpType: LookUpType, userData: String): ForgotDialog {
            val dialog = ForgotDialog()
            dialog.arguments = bundleOf("look_up_type" to lookUpType, "look_up_data" to userData)
            return dialog
        }
    }

    init {
        this.isCancelable = false
    }


    override fun showLoading() {
        scope.launch {
            binding.progressBar.showWithAnimation(true)
            binding.submitButton.hideWithAnimation(true)
        }
    }

    override fun hideLoading() {
        scope.launch {
            binding.progressBar.hide(true)
            binding.submitButton.showWithAnimation(true)
        }
    }

    /**
     * The message is shown only when both the error and its reason are non-null; otherwise the
     * call does nothing.
     */
    override fun showError(apiError: ApiError) {
        if (apiError.isNotNull() && apiError.reason.isNotNull()) {
            scope.launch {
                val labelMessage = requireView().findViewById<AppCompatTextView>(R.id.textMessage)
                labelMessage.text = apiError.reason
                labelMessage.showWithAnimation(true)
            }
        }
    }

    override fun init() {
        // The cast fails if the dialog was not built through newInstance, because the argument is
        // then missing.
        this.lookUpType = arguments?.getSerializable("look_up_type") as LookUpType
        // A missing value becomes an empty string rather than null, so submitOtp always gets a
        // non-null value.
        this.userData = arguments?.getString("look_up_data") ?: ""
        dialog?.setCanceledOnTouchOutside(true)

        binding.iconView.setOnClickListener(ForgotDismissClickListener())
        // EMAIL picks the email wording; every other lookup type falls back to the mobile-number
        // wording.
        binding.messageView.setText(
            if (lookUpType == LookUpType.EMAIL) R.string.please_enter_6_digit_otp_sent_to_your_email
            else R.string.please_enter_6_digit_otp_sent_to_your_mobile_number
        )

        // Any edit to the code clears a shown error and restores the normal box background. The
        // check skips this work when no message is showing.
        binding.otpView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val labelMessage = requireView().findViewById<AppCompatTextView>(R.id.textMessage)
                if (labelMessage.text.isNotEmpty() == true) {
                    labelMessage.text = ""
                    binding.otpView.setItemBackgroundResources(R.drawable.bg_edittext)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Same clearing rule as the code field, but it resets the password field's background
        // drawable instead.
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val labelMessage = requireView().findViewById<AppCompatTextView>(R.id.textMessage)
                if (labelMessage.text.isNotEmpty() == true) {
                    labelMessage.text = ""
                    binding.inputField.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        binding.inputField.filters = getInputFilters()
        binding.submitButton.setOnClickListener(ForgotSubmitClickListener())
        // This filter and receiver are used by onResume, and onPause unregisters the same receiver
        // object.
        smsIntentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver()
        smsReceiver?.otpListener = OtpSmsListener()
        val client: SmsRetrieverClient = SmsRetriever.getClient(requireContext())
        // Starts listening for an incoming verification SMS. Success and failure are both ignored,
        // so if the retriever fails the code must be typed by hand.
        val task: Task<Void> = client.startSmsRetriever()
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
    }

    /**
     * Hides the keyboard before the dialog goes away so it does not stay open over the screen
     * underneath.
     */
    override fun onCancel(dialog: DialogInterface) {
        view?.let { context.hideKeyboard(it) }
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the binding by hand: each required view is looked up, and a missing one stops
        // creation with an error naming its resource.
        val view = inflater.inflate(R.layout.dialog_forgot, container, false)

        // Reports the first layout view that could not be found
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val buttonUpdate = view.findViewById<AppCompatButton>(R.id.buttonUpdate)
            ?: missingView(R.id.buttonUpdate)
        val editPassword = view.findViewById<AppCompatEditText>(R.id.editPassword)
            ?: missingView(R.id.editPassword)
        val imageButtonClose = view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            ?: missingView(R.id.imageButtonClose)
        val inputPassword = view.findViewById<TextInputLayout>(R.id.inputPassword)
            ?: missingView(R.id.inputPassword)
        val labelDescription = view.findViewById<TextView>(R.id.labelDescription)
            ?: missingView(R.id.labelDescription)
        val labelTitle = view.findViewById<AppCompatTextView>(R.id.labelTitle)
            ?: missingView(R.id.labelTitle)
        val otpView = view.findViewById<OtpView>(R.id.otpView)
            ?: missingView(R.id.otpView)
        val progressCircular = view.findViewById<ProgressBar>(R.id.progress_circular)
            ?: missingView(R.id.progress_circular)
        val textMessage = view.findViewById<AppCompatTextView>(R.id.textMessage)
            ?: missingView(R.id.textMessage)

        // The root must be a ConstraintLayout, or this cast throws.
        binding = VerificationBinding(
            view as ConstraintLayout,
            buttonUpdate,
            editPassword,
            imageButtonClose,
            inputPassword,
            labelDescription,
            labelTitle,
            otpView,
            progressCircular,
            textMessage
        )
        return binding.rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        view?.let { context.hideKeyboard(it) }
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration in onResume so the receiver is not left registered while
        // paused.
        context?.unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Passing the retriever's send permission means only a sender holding it can deliver to
        // this receiver.
        context?.registerReceiver(smsReceiver, smsIntentFilter, SmsRetriever.SEND_PERMISSION, null)
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Forgot Password")
    }

    /**
     * Hides the inputs, waits two seconds, then replaces this dialog with a separate success
     * dialog.
     */
    override fun onSuccess() {
        scope.launch {
            binding.otpView.hideWithAnimation(true)
            binding.inputLayout.hideWithAnimation(true)
            binding.submitButton.hideWithAnimation(true)
            withContext(Dispatchers.IO) {
                // The delay suspends rather than blocks, so the UI stays responsive during the
                // two-second pause.
                delay(2000)
            }
            // The fragment may have been detached during the wait; without this check,
            // requireContext below would throw.
            if (!isAdded) return@launch
            if (dialog?.isShowing == true) {
                dismiss()
            }
            val description = getString(R.string.success_password_reset_message)
            val successDialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
            // Reuses the logout layout: the cancel button is hidden and the logout button is
            // relabelled OK, so one button closes the message.
            val dialogView = View.inflate(requireContext(), R.layout.dialog_logout, null)
            dialogView.findViewById<AppCompatTextView>(R.id.labelTitle).text = getString(R.string.success)
            dialogView.findViewById<AppCompatTextView>(R.id.textInformation).text = description
            dialogView.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
            dialogView.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(R.string.ok)
            dialogView.findViewById<AppCompatButton>(R.id.buttonLogout).setOnClickListener { successDialog.dismiss() }
            dialogView.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener { successDialog.dismiss() }
            if (successDialog.isNotNull()) {
                // Not cancelable, so the user closes it only with the button.
                successDialog.setCancelable(false)
                successDialog.setContentView(dialogView)
                successDialog.show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches only after the view exists, so presenter callbacks can safely touch the
        // binding.
        presenter().attachView(this)
    }

    inner class ForgotDismissClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The isShowing check makes repeated taps harmless once the dialog is already closing.
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }
    }

    inner class ForgotSubmitClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The password is trimmed, so input of only spaces counts as empty.
            val value = binding.inputField.text.toString().trim()
            val textMessage = requireView().findViewById<AppCompatTextView>(R.id.textMessage)
            // Only the password is checked here. The OTP is sent as typed, and the presenter's
            // checks of both come back as a ValidationException, shown like this one.
            if (value.isEmpty()) {
                val message = getString(R.string.invalid_field_value)
                textMessage.text = message
                textMessage.showWithAnimation(true)
                // Only the background changes here. The otp watcher resets it when the user next
                // edits the field.
                binding.inputField.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_edit_text_error)
            } else {
                val otp = binding.otpView.text.toString().trim()
                // Runs on the main scope, so a ValidationException from the presenter is caught
                // here and shown in the same message label.
                scope.launch {
                    try {
                        presenter().submitOtp(lookUpType, userData, otp, value)
                    } catch (e: ValidationException) {
                        textMessage.text = getString(e.messageResId)
                        textMessage.showWithAnimation(true)
                    }
                }
            }
        }

    }

    inner class OtpSmsListener : OtpListener {
        override fun onOTPReceived(otp: String?) {
            // Fills the code only while the dialog is visible and a code arrived. Setting the text
            // also fires the otp watcher, which clears any shown error.
            if (dialog?.isShowing == true && otp.isNotNull()) {
                binding.otpView.setText(otp)
            }
        }

        override fun onOTPTimeOut() {
            // The OTP can still be typed in by hand
        }
    }


}
