/*
 * A bottom sheet asks for either an email address or a mobile number, chosen by lookUpType, and
 * passes the accepted value to an OnUpdateListener before closing itself. newInstance sets
 * lookUpType, listener and isStandardLength before the dialog is shown. onCreateView wraps the
 * inflated views in a FormBinding, and onViewCreated attaches the presenter. On submit,
 * standard-length input is checked here and confirmed at once; otherwise the number goes to
 * presenter().submitMobile on the IO dispatcher. The UpdateView overrides then confirm, show
 * errors or toggle loading, each relaunching on lifecycleScope before touching views.
 */
package com.melvebex.vlive.android.ui.payment.dialog.update

import app.content.util.showWithAnimation
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.api.model.LookUpType
import com.google.android.material.textfield.TextInputLayout
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import app.content.util.AppUtils
import app.content.util.AppUtils.isValidEmail
import app.databinding.FormBinding
import app.di.store.factory.UpdatePresenter
import app.di.store.factory.UpdateView
import app.sdk.network.ApiError
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.dismissIfShowing

class UpdateUserInformation : VliveBottomSheetDialog<UpdatePresenter>(), UpdateView {

    /**
     * Set only by newInstance; init checks isInitialized and skips all view setup while it is
     * unset.
     */
    lateinit var lookUpType: LookUpType

    /**
     * Calls go through ?. so with a null listener the value is dropped, but the dialog still
     * dismisses.
     */
    var listener: OnUpdateListener? = null

    /**
     * True means local validation with a 10-digit cap; false means a 15-digit cap with validation
     * left to the presenter.
     */
    var isStandardLength = true;

    fun interface OnUpdateListener {
        fun onUpdateConfirmed(value: String, lookUpType: LookUpType)
    }

    @Keep
    companion object {

        /**
         * Values are assigned as properties on the new instance, not put into fragment arguments.
         */
        fun newInstance(lookUpType: LookUpType, onClickListener: OnUpdateListener, isStandardMobileNumberLength: Boolean): UpdateUserInformation {
            val updatePaymentDialog = UpdateUserInformation()
            updatePaymentDialog.lookUpType = lookUpType
            updatePaymentDialog.listener = onClickListener
            updatePaymentDialog.isStandardLength = isStandardMobileNumberLength
            return updatePaymentDialog
        }

    }

    lateinit var binding: FormBinding

    /**
     * Empty input always ends in showInputError, whichever branch is taken; only non-empty text is
     * validated or submitted.
     */
    val proceedClickListener: (View) -> Unit = {
        if (isStandardLength) {
            if (!TextUtils.isEmpty(binding.passwordField.text)) {
                val isValidInput = if (lookUpType == LookUpType.EMAIL) {
                    binding.passwordField.text.toString().isValidEmail()
                } else {
                    // The length filter caps standard input at 10, so this accepts only a full
                    // field: "9876543210" passes, while "98765" (length 5) shows the mobile error.
                    binding.passwordField.text?.length == 10
                }
                if (isValidInput) {
                    // The listener runs before dismissal, so it receives the value while the
                    // dialog is still showing.
                    listener?.onUpdateConfirmed(binding.passwordField.text.toString(), lookUpType)
                    dialog?.dismiss()
                } else {
                    showInputError()
                }
            } else {
                showInputError()
            }
        } else {
            // Non-standard numbers get no local length or format check here; any rejection must
            // come back through showError.
            if (!TextUtils.isEmpty(binding.passwordField.text)) {
                // submitMobile runs on the IO dispatcher, so view callbacks triggered by it may
                // arrive off the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    presenter().submitMobile(binding.passwordField.text.toString())
                }
            } else {
                showInputError()
            }
        }
    }

    /**
     * Reached when the presenter confirms a number. lifecycleScope runs on the main dispatcher, so
     * the listener call and dismissal happen on the main thread even if this is called from the IO
     * coroutine.
     */
    override fun showCallingCode(mobileNo: String) {
        lifecycleScope.launch {
            listener?.onUpdateConfirmed(mobileNo, lookUpType)
            dialog?.dismiss()
        }
    }

    /**
     * Shows the shared loadDialog through AppUtils on the main thread, because the presenter may
     * call in from IO.
     */
    override fun showLoading() {
        lifecycleScope.launch {
            AppUtils.showPaymentProgress(loadDialog)
        }
    }

    override fun hideLoading() {
        lifecycleScope.launch {
            loadDialog.dismissIfShowing()
        }
    }

    /**
     * Server errors reuse the same message view as local input errors, so afterTextChanged clears
     * either kind on the next edit.
     */
    override fun showError(apiError: ApiError) {
        lifecycleScope.launch {
            binding.titleView.text = apiError.reason
            showWithAnimation(binding.titleView)
        }
    }

    override fun init() {
        if (!this::lookUpType.isInitialized)
            return
        // Back presses and outside touches no longer close the sheet, so it closes only through
        // the icon or a confirmed value.
        isCancelable = false
        binding.iconView.setOnClickListener { dismiss() }
        // Only the non-email branch changes filters and input type, so email input keeps the
        // layout's defaults.
        if (lookUpType == LookUpType.EMAIL) {
            binding.subtitleView.text = getString(R.string.enter_your_email)
        } else {
            binding.subtitleView.text = getString(R.string.enter_your_phone_number)
            // Assigning a new array replaces any filters the field already had. Typing a 16th
            // digit in non-standard mode is ignored because the cap is 15.
            binding.passwordField.filters = arrayOf(
                if (isStandardLength)
                   InputFilter.LengthFilter(10)
                else
                    InputFilter.LengthFilter(15)
            )
            // Limits the keyboard and input to digits, so numbers are entered without a leading +
            // or separators.
            binding.passwordField.inputType = InputType.TYPE_CLASS_NUMBER
        }

        binding.passwordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Hides the error as soon as the text changes, so a stale message never sits next to
            // edited input.
            override fun afterTextChanged(s: Editable?) {
                if (binding.titleView.isVisible) {
                    binding.titleView.isVisible = false
                }
            }
        })


        binding.submitButton.setOnClickListener(proceedClickListener)

        binding.passwordField.requestFocus()
    }

    /**
     * Chooses the message from lookUpType alone, so it covers both empty and malformed input.
     */
    fun showInputError() {
        binding.titleView.text = if (lookUpType == LookUpType.EMAIL) {
            getString(R.string.error_invalid_email)
        } else {
            getString(R.string.error_invalid_mobile)
        }
        showWithAnimation(binding.titleView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme) // for dialog or bottom sheet theme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false so that the dialog, not this call, attaches the view to its
        // container.
        val view = inflater.inflate(R.layout.dialog_update_information, container, false)

        // Every view of the layout is required; a missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws at once, so a layout missing any of these IDs fails while the view is
        // being created instead of later on a null access.
        val buttonProceed = view.findViewById<AppCompatButton>(R.id.buttonProceed)
            ?: throw missingView(R.id.buttonProceed)
        val editInput = view.findViewById<AppCompatEditText>(R.id.editInput)
            ?: throw missingView(R.id.editInput)
        val editTextPinFirst = view.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
            ?: throw missingView(R.id.editTextPinFirst)
        val editTextPinFourth = view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            ?: throw missingView(R.id.editTextPinFourth)
        val editTextPinSecond = view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            ?: throw missingView(R.id.editTextPinSecond)
        val editTextPinThird = view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            ?: throw missingView(R.id.editTextPinThird)
        val groupNotReceivedOtp = view.findViewById<Group>(R.id.group_not_received_otp)
            ?: throw missingView(R.id.group_not_received_otp)
        val groupPin = view.findViewById<Group>(R.id.groupPin)
            ?: throw missingView(R.id.groupPin)
        val groupReceivedOtp = view.findViewById<Group>(R.id.group_received_otp)
            ?: throw missingView(R.id.group_received_otp)
        val guidelineEnd = view.findViewById<Guideline>(R.id.guidelineEnd)
            ?: throw missingView(R.id.guidelineEnd)
        val guidelineStart = view.findViewById<Guideline>(R.id.guidelineStart)
            ?: throw missingView(R.id.guidelineStart)
        val imageButtonClose = view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            ?: throw missingView(R.id.imageButtonClose)
        val inputEmail = view.findViewById<TextInputLayout>(R.id.inputEmail)
            ?: throw missingView(R.id.inputEmail)
        val labelNotReceivedOtp = view.findViewById<AppCompatTextView>(R.id.label_not_received_otp)
            ?: throw missingView(R.id.label_not_received_otp)
        val labelReceivedOtp = view.findViewById<AppCompatTextView>(R.id.label_received_otp)
            ?: throw missingView(R.id.label_received_otp)
        val textErrorMessage = view.findViewById<AppCompatTextView>(R.id.textErrorMessage)
            ?: throw missingView(R.id.textErrorMessage)
        val textLabelPin = view.findViewById<AppCompatTextView>(R.id.textLabelPin)
            ?: throw missingView(R.id.textLabelPin)
        val textTitle = view.findViewById<AppCompatTextView>(R.id.text_title)
            ?: throw missingView(R.id.text_title)
        val textViewDuration = view.findViewById<AppCompatTextView>(R.id.text_view_duration)
            ?: throw missingView(R.id.text_view_duration)
        val textViewResend = view.findViewById<AppCompatTextView>(R.id.text_view_resend)
            ?: throw missingView(R.id.text_view_resend)
        val viewDivider1 = view.findViewById<View>(R.id.view_divider1)
            ?: throw missingView(R.id.view_divider1)

        // The arguments are positional and must match the FormBinding constructor order; the cast
        // throws if the layout root is not a ConstraintLayout.
        binding = FormBinding(
            view as ConstraintLayout,
            buttonProceed, editInput, editTextPinFirst, editTextPinFourth, editTextPinSecond,
            editTextPinThird, groupNotReceivedOtp, groupPin, groupReceivedOtp, guidelineEnd,
            guidelineStart, imageButtonClose, inputEmail, labelNotReceivedOtp, labelReceivedOtp,
            textErrorMessage, textLabelPin, textTitle, textViewDuration, textViewResend,
            viewDivider1
        )
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached only after onCreateView has set binding, so presenter callbacks that touch
        // views find it initialized.
        presenter().attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
