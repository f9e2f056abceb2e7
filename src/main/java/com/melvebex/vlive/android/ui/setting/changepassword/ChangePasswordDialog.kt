/*
 * Runs a bottom-sheet dialog where the user enters a current and a new password, hands submission
 * to a presenter through click-listener objects and shows the presenter's results in its views.
 * The companion factory sets the choice, login type, old-password flag and success callback on the
 * instance before it is shown, and onViewCreated attaches the dialog to the presenter as its view.
 * Loading, error and success callbacks swap the submit button, the spinner and the shared
 * textMessage label. Main-dispatcher coroutines later restore the button or close the dialog.
 * Typing in either field clears a visible message and its error background.
 */
package com.melvebex.vlive.android.ui.setting.changepassword

import app.content.util.showWithAnimation
import app.content.util.hideView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.api.model.Choice
import com.api.model.LoginType
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog

import app.sdk.network.ApiError
import app.analytics.tracking.TrackerWrapper
import app.ui.changepassword.CancelClickListener
import app.ui.changepassword.SubmitClickListener
import app.di.cache.ChangePasswordPresenter
import app.di.cache.ChangePasswordView
import app.ui.common.getInputFilters
import app.content.util.AppUtils

import kotlinx.android.synthetic.main.dialog_change_password.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangePasswordDialog : VliveBottomSheetDialog<ChangePasswordPresenter>(), ChangePasswordView {


    /**
     * Only Choice.YES changes behaviour: init relabels the header and hints for setting a
     * password, and onSuccess reports true to the callback.
     */
    internal var choice: Choice? = null
    private var onSuccessCallback: ((Boolean) -> Unit)? = null
    internal var loginType: LoginType? = null
    internal var oldPasswordCheck: Boolean? = false

    @Keep
    companion object {

        /**
         * The arguments are assigned straight to the instance fields rather than put in an
         * arguments Bundle.
         */
        fun newInstance(
            setPassword: Choice? = null,
            loginType: LoginType? = null,
            oldPasswordCheck: Boolean? = false,
            success: ((Boolean) -> Unit)? = null
        ): ChangePasswordDialog {
            return ChangePasswordDialog().apply {
                this.choice = setPassword
                this.onSuccessCallback = success
                this.loginType = loginType
                this.oldPasswordCheck = oldPasswordCheck

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_change_password, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Change Password")

    }

    /**
     * hideLoading hides only the spinner, so the button stays hidden until showError brings it
     * back; after onSuccess it is not brought back.
     */
    override fun showLoading() {
        buttonChangePassword?.let { AppUtils.hideViewWithAnimation(it, true) }
        progress_circular?.let { showWithAnimation(it, true) }

    }

    override fun hideLoading() {
        progress_circular?.let { hideView(it, true) }
    }

    /**
     * The reason is shown only when both the error and its reason are non-null, but the timer
     * below always runs. For example, a failure at 0 ms shows the reason, and at 1500 ms the label
     * hides and the submit button reappears.
     */
    override fun showError(apiError: ApiError) {
        if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(apiError.reason)) {
            textMessage?.apply {
                showWithAnimation(this, true)
                text = apiError.reason
            }
        }
        // The views are reached through safe calls because they may be gone by the time the delay
        // ends.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1500)
            textMessage?.apply {
                hideView(this)
            }
            buttonChangePassword?.apply {
                showWithAnimation(this, true)
            }
        }
    }


    /**
     * The button and both input layouts are hidden, so the success message is the only content
     * left until the dialog closes.
     */
    override fun onSuccess() {
        buttonChangePassword?.let { AppUtils.hideViewWithAnimation(it, true) }
        InputLayoutNewPassword?.let { AppUtils.hideViewWithAnimation(it, true) }
        InputLayoutCurrentPassword?.let { AppUtils.hideViewWithAnimation(it, true) }
        textMessage?.apply {
            showWithAnimation(this, true)
            text = context.resources.getString(R.string.success_password_reset_message)
        }
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            // Dismissal happens only if the dialog is still showing after 2000 ms, which skips it
            // if the user has already closed it.
            if (dialog?.isShowing == true) {
                dismiss()
            }
        }
        // The callback runs at once, before the delayed dismissal, and never when choice is
        // anything other than YES.
        if (choice == Choice.YES) {
            onSuccessCallback?.invoke(true)
        }
    }

    override fun init() {
        // When setting a password, the current-password field takes the new password and the
        // new-password field takes its confirmation.
        if (choice == Choice.YES) {
            txt_head.text = getString(R.string.set_password)
            EditTextCurrentPassword.hint = getString(R.string.info_enter_new_password)
            EditTextNewPassword.hint = getString(R.string.info_confirm_password)
        }

        /*Set input filters to current password and new password*/
        EditTextCurrentPassword.filters = getInputFilters()
        EditTextNewPassword.filters = getInputFilters()
        // This check guards both text watchers and both click listeners, not only the
        // current-password watcher.
        if (AppUtils.isNotNull(EditTextCurrentPassword)) {
            EditTextCurrentPassword?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // This runs on every change to the text, so any edit clears a message that is
                // currently shown.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    /*A common code to reset the state of edittext/error label [START]*/
                    resetFieldState(EditTextCurrentPassword)
                    /*A common code to reset the state of edittext/error label [END]*/
                }
            })
            EditTextNewPassword?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    /*A common code to reset the state of edittext/error label [START]*/
                    resetFieldState(EditTextNewPassword)
                    /*A common code to reset the state of edittext/error label [END]*/
                }
            })

            /*setting button listener*/
            buttonChangePassword.setOnClickListener(SubmitClickListener(this))

            /*setting image button listener*/
            imageButtonClose.setOnClickListener(CancelClickListener(this))
        }
    }


    /**
     * The field background switches to the error drawable only when applyEdittextErrors is true,
     * but the message label is shown either way.
     */
    fun showFieldError(inputEditText: AppCompatEditText, error: String, applyEdittextErrors: Boolean) {
        //setting error edit text back ground
        if (applyEdittextErrors) {
            inputEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_error_edittext)
        }

        /*Set error text to the message label*/
        textMessage.apply {
            text = error
            showWithAnimation(this)
        }
    }

    /**
     * Nothing happens while the label is hidden. A field keeps its error background after the
     * label has been hidden some other way, such as by the timer in showError.
     */
    private fun resetFieldState(inputEditText: AppCompatEditText) {
        if (textMessage.visibility == View.VISIBLE) {
            hideView(textMessage)
            inputEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext)
        }
    }
}
