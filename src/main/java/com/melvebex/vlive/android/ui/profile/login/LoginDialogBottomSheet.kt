/*
 * Runs a bottom-sheet login that offers email/password, Google and Facebook sign-in, hands the
 * network work to a SocialLoginPresenter and reports the outcome through LoginDialogListener. A
 * social sign-in result goes to the presenter, which calls back either onSocialLoginSuccess, which
 * loads profiles and ends in showProfiles, or socialLoginError. Error code 6003 opens an
 * EmailDialog, and 6001 fetches a captcha that is shown in a DialogCaptcha. The captcha text comes
 * back through onTextGet, which repeats the login chosen by activeLoginType using the stored
 * token, email, captcha reference id and retry flag. Presenter callbacks are posted to the main
 * thread through a private scope that is cancelled in onDestroy.
 */
package com.melvebex.vlive.android.ui.profile.login

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha
import com.melvebex.vlive.android.ui.login.dialogemail.EmailDialog
import com.streamnxt.plus.R
import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.showPaymentProgress
import app.content.util.toastMessage
import app.login.social.SocialLoginPresenter
import app.login.social.SocialLoginView
import app.sdk.network.ApiError
import app.ui.decor.DebouncedClickListener
import kotlinx.android.synthetic.main.dialog_login.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract

/**
 * A login screen that offers social login option via Facebook/Google.
 */
class LoginDialogBottomSheet : VliveBottomSheetDialog<SocialLoginPresenter>(),
    SocialLoginView, EmailDialog.OnEmailListener, DialogCaptcha.OnCaptchaActionListener {

    /**
     * Set only by newInstance. When it is null, success and cancellation go unreported.
     */
    private var loginDialogListener: LoginDialogListener? = null
    /**
     * Saved in onActivityResult so a captcha retry in onTextGet can resend them. onTextGet
     * force-unwraps them on the GOOGLE path.
     */
    private var googleIdToken: String? = null
    private var googleEmail: String? = null
    /**
     * Filled by onEmailGet. When it is non-null, a Facebook captcha retry goes through
     * loginWithEmail instead of loginWithFacebook.
     */
    private var facebookEmail: String? = null
    /**
     * Taken from the last captcha received and sent with the captcha text.
     */
    private var captchaReferenceId: String? = null
    /**
     * Becomes true when a 6001 error triggers a captcha load. It is then passed as the retry flag
     * on captcha-driven logins.
     */
    private var captchaRetry: Boolean = false
    /**
     * The captcha dialog handed over by onTextGet. It is dismissed on login success or when a 6003
     * error arrives.
     */
    private var captchaDialog: Dialog? = null

    /**
     * Lazy because requireContext needs an attached fragment. It is first created on a Google
     * click or on any onActivityResult.
     */
    private val googleSignInLazy = lazy {
        GoogleSignInContract(
            requireContext()
        )
    }
    private val facebookLoginLazy = lazy {
        FacebookLoginContract()
    }

    private val facebookLoginContract: FacebookLoginContract
        get() = facebookLoginLazy.value

    /**
     * Value passed to the listener. A Google click sets only this one, and activeLoginType becomes
     * GOOGLE only once the sign-in result arrives.
     */
    private var currentLoginType: LoginType = LoginType.NONE
    /**
     * Chooses which login onTextGet retries with the captcha text.
     */
    private var activeLoginType: LoginType = LoginType.NONE

    /**
     * Main-thread scope for UI updates from presenter callbacks. After onDestroy cancels it,
     * launches from it no longer run.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * One debounced listener is shared by the four buttons that init wires up.
     */
    private val clickListener = DebouncedClickListener {
        when (it?.id) {
            // Email/password login does no network work here. It reports success at once with null
            // profiles and lets the listener take over. An IllegalStateException from dismissing
            // in a bad state is swallowed.
            R.id.btnLogin -> {
                try {
                    currentLoginType = LoginType.EMAIL_PASSWORD
                    loginDialogListener?.onLoginSuccess(null, currentLoginType)
                    dialog?.dismiss()
                } catch (e: IllegalStateException) {
                    // ignored
                }
            }
            R.id.btnGoogleSignIn -> {
                currentLoginType = LoginType.GOOGLE
                googleSignInLazy.value.startSignIn(this)
            }
            R.id.btnFbSignIn -> {
                activeLoginType = LoginType.FACEBOOK
                currentLoginType = LoginType.FACEBOOK
                facebookLoginContract.startSignIn(this)
            }
            R.id.imageButtonClose -> {
                // Uses cancel rather than dismiss so that onCancel runs and the listener gets
                // onLoginCancelled.
                dialog?.cancel()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets presenter callbacks reach this fragment.
        presenter().attachView(this)
    }

    override suspend fun showProfiles(profiles: List<Profile>?) {
        // Hops onto the main scope because onSocialLoginSuccess loads the profiles on
        // Dispatchers.Default.
        scope.launch {
            try {
                loginDialogListener?.onLoginSuccess(profiles, currentLoginType)
                dismiss()
            } catch (e: IllegalStateException) {
                // ignored
            }
        }
    }

    override fun showLoading() {
        scope.launch {
            loadDialog.showPaymentProgress()
        }
    }

    override fun hideLoading() {
        scope.launch {
            loadDialog.dismissIfShowing()
        }
    }

    /**
     * A null config or null flags hide both social buttons, because the checks compare against
     * true.
     */
    override fun init(config: Config?) {
        btnGoogleSignIn?.visibility =
            if (config?.featureEnabled?.gLoginEnabled == true) View.VISIBLE else View.GONE
        btnFbSignIn?.visibility =
            if (config?.featureEnabled?.fLoginEnabled == true) View.VISIBLE else View.GONE

        // Padding and the divider hiding below need an explicit false. A null config leaves the
        // "or" divider visible even though both buttons are gone.
        if (config?.featureEnabled?.fLoginEnabled == false) {
            btnGoogleSignIn?.setPadding(0, 200, 0, 0)
        }

        if (config?.featureEnabled?.gLoginEnabled == false  && config.featureEnabled?.fLoginEnabled == false) {
            viewOrDividerStart.visibility = View.INVISIBLE
            textOrView.visibility = View.INVISIBLE
            viewOrDividerEnd?.visibility = View.INVISIBLE
        }

        btnFbSignIn?.setOnClickListener(clickListener)

        btnGoogleSignIn?.setOnClickListener(clickListener)
        btnLogin?.setOnClickListener(clickListener)
        imageButtonClose?.setOnClickListener(clickListener)
        // When the registered callback reports false, it falls back to a Facebook login with no
        // captcha text, no reference id and retry false.
        facebookLoginContract.register {
            if (!it) {
                activeLoginType = LoginType.FACEBOOK
                this.presenter().loginWithFacebook(null, null, false)
            }
        }
    }

    override fun socialLoginError(type: String, apiError: ApiError) {
        // For example, code 6001 sets captchaRetry and loads a captcha, which comes back in
        // onCaptchaReceived. Any other code toasts the reason only when one exists.
        if (apiError.code == 6003) {
            if (captchaDialog.isNotNull()) captchaDialog?.dismiss()
            val dialog = EmailDialog.newInstance(this)
            try {
                val transaction = parentFragmentManager.beginTransaction()
                transaction.add(dialog, null)
                transaction.commit()
            } catch (e: IllegalStateException) {
                // ignored
            }
        } else if (apiError.code == 6001) {
            captchaRetry = true
            lifecycleScope.launch {
                presenter().loadCaptcha()
            }
        } else if (apiError.reason.isNotNull()) {
            requireContext().toastMessage(apiError.reason)
        }
    }

    override fun onSocialLoginSuccess() {
        if (captchaDialog.isNotNull()) captchaDialog?.dismiss()
        // Profiles load off the main thread. The result returns through showProfiles, which
        // dismisses the sheet.
        scope.launch(Dispatchers.Default) {
            presenter().loadProfiles()
        }
    }

    override suspend fun showLoginError(error: ApiError) {
        scope.launch {
            // The four captcha codes map to fixed string resources. Any other code shows the
            // server reason if there is one.
            when (error.code) {
                7303 -> {
                    context.toastMessage(getString(R.string.entered_invalid_captcha))
                }
                7330 -> {
                    context.toastMessage(getString(R.string.captcha_limit_reached))
                }
                7302 -> {
                    context.toastMessage(getString(R.string.invalid_captcha_details))
                }
                7301 -> {
                    context.toastMessage(getString(R.string.cannot_create_captcha))
                }
                else -> {
                    if (error.isNotNull() && error.reason.isNotNull())
                        context.toastMessage(error.reason)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to both contracts: the Facebook one first, then the Google handler,
        // whose callback starts a Google login with no captcha.
        facebookLoginContract.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        googleSignInLazy.value.handle(requestCode, data) { email, idToken ->
            activeLoginType = LoginType.GOOGLE
            googleIdToken = idToken
            googleEmail = email
            presenter().loginWithGoogle(email, idToken, null, null, false)
        }
    }

    override fun onTextGet(textCharacter: String, dialog: Dialog?) {
        // Empty captcha text is ignored. Branches are checked in order: Facebook with a saved
        // email, then plain Facebook, then Google. Any other active type does nothing.
        if (textCharacter.isNotEmpty()) {
            captchaDialog = dialog
            if (activeLoginType == LoginType.FACEBOOK && facebookEmail.isNotNull()) {
                presenter().loginWithEmail(
                    facebookEmail!!,
                    textCharacter,
                    captchaReferenceId,
                    captchaRetry
                )
            } else if (activeLoginType == LoginType.FACEBOOK) {
                presenter().loginWithFacebook(textCharacter, captchaReferenceId, captchaRetry)
            } else if (activeLoginType == LoginType.GOOGLE) {
                presenter().loginWithGoogle(
                    googleEmail!!,
                    googleIdToken!!,
                    textCharacter,
                    captchaReferenceId,
                    captchaRetry
                )
            }
        }
    }

    /**
     * Method to get EmailId from Email dialog
     */
    override fun onEmailGet(email: String) {
        // Marks the flow as Facebook so a later captcha retry reuses this email through
        // loginWithEmail.
        activeLoginType = LoginType.FACEBOOK
        facebookEmail = email
        presenter().loginWithEmail(email, null, null, false)
    }

    @Keep
    companion object {

        fun newInstance(loginDialogListener: LoginDialogListener?): LoginDialogBottomSheet {
            val fragment = LoginDialogBottomSheet()
            if (loginDialogListener != null) fragment.loginDialogListener = loginDialogListener
            return fragment
        }
    }

    /**
     * Reached through the close button or through outside and back cancellation.
     */
    override fun onCancel(dialog: DialogInterface) {
        loginDialogListener?.onLoginCancelled()
        super.onCancel(dialog)
    }

    override fun onCaptchaReceived(captcha: Captcha?) {
        try {
            // Stored before the dialog is shown, so the text returned in onTextGet is sent with
            // this captcha's id.
            captchaReferenceId = captcha?.referenceid
            DialogCaptcha.newInstance(this, captcha).show(parentFragmentManager, null)
        } catch (e: IllegalStateException) {
            // ignored
        }
    }

    override fun resendCaptcha() {
        // Requests a new captcha, which arrives again in onCaptchaReceived and opens a new
        // DialogCaptcha.
        lifecycleScope.launch {
            presenter().loadCaptcha()
        }
    }

    interface LoginDialogListener {
        /**
         * callback with the loaded profiles after a social login, or without profiles when email login is chosen
         */
        fun onLoginSuccess(profiles: List<Profile>?, type: LoginType)

        /**
         * callback after login cancelled
         */
        fun onLoginCancelled()
    }
}
