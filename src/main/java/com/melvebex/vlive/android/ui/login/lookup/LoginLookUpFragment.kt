/*
 * Drives the login look-up screen, where the user types an email or mobile number and is routed
 * either to the password login or to sign-up. A text watcher sorts the input into `lookUpType` on
 * each edit. `verifyUser` then sends it, with the dial code of `currentCountry` for non-email
 * input, to `presenter().lookUpUser`. The presenter answers through the `EmailVerifyView`
 * callbacks, and `onUserVerifySuccess` remembers the identifier and picks the next screen.
 * Facebook and Google sign-in first set `captchaLoginType` and store the social email or token, so
 * that `onTextGet` can resend them with the captcha text the user types. `init(config)` sets up
 * all listeners and uses `binding`, so it needs the view to exist.
 */
package com.melvebex.vlive.android.ui.login.lookup

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.api.db.PrefManager
import com.api.model.Captcha
import com.api.model.Choice
import com.api.model.Country
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.login.country_code_selection.CountrySelectionFragment
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha
import com.melvebex.vlive.android.ui.login.dialogemail.EmailDialog
import com.melvebex.vlive.android.ui.login.main.LoginFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.register.SignUpActivity
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.sdk.network.ApiError
import app.analytics.tracking.TrackerWrapper
import app.ui.decor.DebouncedClickListener
import app.databinding.SettingsBinding
import app.auth.signin.EmailVerifyPresenter
import app.auth.signin.EmailVerifyView
import app.content.util.AppUtils
import app.ui.common.FragmentNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract
import javax.inject.Inject
import app.content.util.AppUtils.getNetworkCountryCode
import app.content.util.AppUtils.isValidEmail
import app.content.util.hideKeyboard
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.launchIntentAction
import app.content.util.openMainScreen
import app.content.util.showToast
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.ui.common.buildTermsText

/**
 * Acts as the presenter's view and also takes callbacks from the profile, email and captcha
 * dialogs, so several flows share the fields below.
 */
@Keep
class LoginLookUpFragment : VLiveFragment<EmailVerifyPresenter>(), EmailVerifyView,
    ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
    EmailDialog.OnEmailListener, DialogCaptcha.OnCaptchaActionListener {

    /**
     * Holds the last used email, mobile and country code, written in `onUserVerifySuccess`, plus
     * `appConfig` feature flags read throughout.
     */
    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Set in `onCreateView` and cleared in `onDestroyView`; `binding` throws through `!!` if read
     * outside that window.
     */
    private var _binding: SettingsBinding? = null
    internal val binding get() = _binding!!
    /**
     * The captcha dialog handed over in `onTextGet`, dismissed once `onSocialLoginSuccess`
     * arrives.
     */
    private var dialog: Dialog? = null
    /**
     * The Google account email stored in `onActivityResult`; `onTextGet` reads it with `!!`, so
     * the Google captcha branch needs it set first.
     */
    private var emailId: String? = null
    /**
     * A no-argument `Handler` binds to the looper of the thread that builds the fragment; it only
     * runs `hideAction` after a delay.
     */
    private val autoHideHandler = Handler()
    /**
     * Looks the banner up through `view?`, so it does nothing if the view is gone when the delay
     * ends.
     */
    private val hideAction = Runnable {
        view?.findViewById<AppCompatTextView>(R.id.textNoInternet)?.visibility = View.GONE
    }
    /**
     * The Facebook email from `EmailDialog`; when it is set, captcha text goes to `registerUser`
     * and not to `showCaptcha`.
     */
    private var fbemailId: String? = null
    /**
     * Stays false until the first connectivity callback finishes, so that first callback never
     * shows the back-online banner.
     */
    private var isNetworkCallbackFirstTime = false
    /**
     * Profile count from `bindProfiles`, compared with the profile limit in `onManageProfile`.
     */
    private var profileCount = 0

    @JvmField
    var socialSignup = false
    internal val clickableSpan = ResendLinkSpan(this)
    private val facebookLoginContract: FacebookLoginContract by lazy { FacebookLoginContract() }
    /**
     * Lazy because `requireContext()` throws before the fragment is attached.
     */
    private val googleSignInContract: GoogleSignInContract by lazy {
        GoogleSignInContract(requireContext())
    }
    /**
     * Starts with an empty name and dial code +91; the empty name makes `init` call
     * `clearSession`. `onViewCreated` observes it to show the dial code.
     */
    internal val currentCountry = MutableLiveData<Country>(Country("", "", "+91"))
    /**
     * Rewritten on every edit of the input, and read by `verifyUser`, `getUserData` and
     * `onUserVerifySuccess`.
     */
    internal var lookUpType: LookUpType = LookUpType.NONE
    /**
     * Picks the branch in `onTextGet`; the Facebook paths set it to FACEBOOK and
     * `onActivityResult` sets it to GOOGLE.
     */
    private var captchaLoginType: LoginType = LoginType.NONE
    private var googleToken: String? = null
    /**
     * The captcha reference from `onCaptchaReceived`, sent back with the typed captcha text.
     */
    private var referenceId: String? = null
    /**
     * Deep link taken from the launching intent in `init`; it is passed on to `LoginFragment` or
     * `MainActivity`.
     */
    private var deeplinkPath: String? = null
    private fun checkForId() {
        val deeplinkpath = (context as LoginActivity).intent.getStringExtra("from")
        if (deeplinkpath != null) {
            if (deeplinkpath.split("/").size > 1) {

                binding.editTextEmailOrMobile.setText(deeplinkpath.split("/").last())
                binding.nextButton.performClick()
                (context as LoginActivity).intent?.replaceExtras(Bundle.EMPTY)
                (context as LoginActivity).intent?.setData(null)

            }
        }
    }

    /**
     * Any type other than EMAIL gets the dial code prefixed. For example, "+91" and "9876543210"
     * give "+919876543210", while an email is returned trimmed.
     */
    private fun getUserData(): String {
        val searchFieldText = binding.editTextEmailOrMobile.text?.trim().toString()
        return if (lookUpType != LookUpType.EMAIL) currentCountry.value?.dial_code?.trim()
            .orEmpty() + searchFieldText
        else searchFieldText
    }

    /**
     * Shows a back-online banner for connectivity changes after the first one. A connected
     * callback shows the green text only when the flag is already true, and a disconnected one
     * hides it. A visible banner is hidden 2000 ms later by `hideAction`. The flag is set at the
     * end of each callback, so the first callback never shows it.
     */
    private fun handleInternetConnection() {
        // Resets the flag so a new registration treats its first callback as the initial state
        // again.
        if (isNetworkCallbackFirstTime) {
            isNetworkCallbackFirstTime = false
        }
        registerConnectionObserver {
            val isConnected = it
            val noInternetTextView =
                view?.findViewById<AppCompatTextView>(R.id.textNoInternet)
            if (noInternetTextView != null) {
                noInternetTextView.visibility =
                    if (isConnected && this.isNetworkCallbackFirstTime) {
                        if (isConnected) {
                            requireView().findViewById<AppCompatTextView>(R.id.textNoInternet).text =
                                resources.getString(R.string.back_online)
                            requireView().findViewById<AppCompatTextView>(R.id.textNoInternet)
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.c_p_back_online_1
                                    )
                                )

                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        View.GONE
                    }
            }
            if (view?.findViewById<AppCompatTextView>(R.id.textNoInternet) != null) {
                if (requireView().findViewById<AppCompatTextView>(R.id.textNoInternet).visibility == View.VISIBLE) {
                    autoHideHandler.postDelayed(hideAction, 2000)
                }
            }
            if (!this@LoginLookUpFragment.isNetworkCallbackFirstTime) {
                this@LoginLookUpFragment.isNetworkCallbackFirstTime = true
            }
        }
    }

    private fun isLocationPermissionAvailable(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Returns true only when both fine and coarse location are granted.
        return permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
    }

    private fun locallogincheck() {
        if (prefManager.previousUserEmail.isNotEmpty()) {
            binding.editTextEmailOrMobile.setText(prefManager.previousUserEmail)
            lookUpType = LookUpType.EMAIL
            hideView(binding.secondaryLabel)
        } else if (prefManager.previousUserMobile.isNotEmpty() && prefManager.previousUserCountryCode.isNotEmpty()) {
            binding.editTextEmailOrMobile.setText(prefManager.previousUserMobile)
            lookUpType = LookUpType.MOBILE
            binding.secondaryLabel.showWithAnimation()
            binding.secondaryLabel.text = prefManager.previousUserCountryCode
        }
    }

    /**
     * The key check matches the key registered in `setUpResultListener`; a bundle without a
     * `Country` under "country_code" sets the value to null.
     */
    private fun onFragmentResult(requestKey: String, result: Bundle) {
        if ("result_listener_request_key" == requestKey) {
            currentCountry.value = result.getParcelable("country_code") as? Country
        }
    }

    /**
     * A still-valid Facebook token skips the login UI and asks for a captcha directly. Otherwise
     * the result comes back through the callback registered in `init`.
     */
    private fun performFacebookSignIn() {
        if (!facebookLoginContract.isAccessTokenExpired()) {
            captchaLoginType = LoginType.FACEBOOK
            presenter().showCaptcha(requireContext(), null, null, false)
        } else {
            facebookLoginContract.startSignIn(this)
        }
    }

    /**
     * Replaces every input filter on the editable with one length filter: 15 characters for
     * digit-only input, 50 otherwise.
     */
    private fun setMaxLength(editable: Editable?, isDigitOnly: Boolean = false) {
        val maxLength = if (isDigitOnly) 15 else 50
        editable?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /**
     * All buttons share one listener, which dispatches on the clicked view's id.
     */
    private fun setOnclickListners() {
        binding.closeButton.setOnClickListener(onClickListener)
        binding.secondaryLabel.setOnClickListener(onClickListener)
        binding.nextButton.setOnClickListener(onClickListener)
        binding.imageButtonFacebook.setOnClickListener(onClickListener)
        binding.imageButtonGoogle.setOnClickListener(onClickListener)
        binding.imageButtonFacebook.setOnClickListener(onClickListener)
        binding.imageButtonGoogle.setOnClickListener(onClickListener)
    }

    private fun setUpResultListener() {
        setFragmentResultListener(
            "result_listener_request_key"
        ) { requestKey: String, result: Bundle ->
            onFragmentResult(
                requestKey,
                result
            )
        }
    }

    /**
     * The error background and message stay until the next edit, when the watcher added in `init`
     * restores `bg_edittext` and hides the message.
     */
    private fun showValidationError(errorMessage: String) {
        requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage).text = errorMessage
        binding.container.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_error_edittext)
    }

    /**
     * Reclassifies the input after every edit. The digits-only check comes before isValidEmail, so an
     * all-digit entry is always MOBILE and capped at 15 characters; other input is capped at 50.
     */
    private fun textChangeListner() {
        binding.editTextEmailOrMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Branches are tried in order, so empty input is NONE before the digit check. For
                // example, "98765" becomes MOBILE and shows the dial-code label, while text that
                // is neither all digits nor a valid email falls to NONE.
                lookUpType = when {
                    editable.isNullOrEmpty() -> {
                        setMaxLength(editable)
                        hideView(binding.secondaryLabel)
                        LookUpType.NONE
                    }
                    TextUtils.isDigitsOnly(editable) -> {
                        binding.secondaryLabel.showWithAnimation()
                        setMaxLength(editable, true)
                        LookUpType.MOBILE
                    }
                    editable.toString().isValidEmail() -> {
                        setMaxLength(editable)
                        hideView(binding.secondaryLabel)
                        LookUpType.EMAIL
                    }
                    else -> {
                        setMaxLength(editable)
                        hideView(binding.secondaryLabel)
                        LookUpType.NONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Hides the keyboard before handling the click; a null view returns without doing anything.
     */
    private val onClickListener = DebouncedClickListener { view ->
        view?.let {
            requireContext().hideKeyboard(view)
        }
        when (view?.id ?: return@DebouncedClickListener) {
            R.id.buttonClose -> openMainScreen(requireActivity(), true)

            R.id.imageButtonFacebook -> performFacebookSignIn()

            R.id.imageButtonGoogle -> googleSignInContract.startSignIn(this)

            R.id.buttonContinue -> verifyUser()

            // The current country goes along under "country" so the picker can show it; a choice
            // returns through the fragment result listener.
            R.id.text_drop_down_choose_country -> with(FragmentNavigator) {
                requireActivity().replaceFragment(
                    CountrySelectionFragment().apply {
                        arguments = Bundle().apply { putParcelable("country", currentCountry.value) }
                    },
                    R.id.fragment_login_container,
                    true
                )
            }
        }
    }

    /**
     * Only EMAIL and MOBILE reach the presenter, and the network call runs on `Dispatchers.IO`.
     * NONE, including empty input, shows the invalid-email error.
     */
    private fun verifyUser() {
        val userData = getUserData()
        when (lookUpType) {
            LookUpType.EMAIL -> lifecycleScope.launch(Dispatchers.IO) {
                presenter().lookUpUser(LookUpType.EMAIL, userData)
            }

            // Checks the raw field length without the dial code against 15, the same cap
            // `setMaxLength` uses for digits.
            LookUpType.MOBILE -> if ((binding.editTextEmailOrMobile.text?.length ?: 0) <= 15) {
                lifecycleScope.launch(Dispatchers.IO) {
                    presenter().lookUpUser(LookUpType.MOBILE, userData)
                }
            } else {
                showValidationError(getString(R.string.error_invalid_mobile))
            }

            LookUpType.NONE -> showValidationError(getString(R.string.error_invalid_email))
        }
    }

    /**
     * The trailing `.let { }` turns the `Job` from `launch` into `Unit`, matching the override's
     * return type; the same pattern is used in the other suspend overrides.
     */
    override suspend fun apiError(error: ApiError) = lifecycleScope.launch {
        ErrorMessageCoroutine(error, this@LoginLookUpFragment)()
    }.let {  }

    override suspend fun bindCountry(countries: List<Country>) = lifecycleScope.launch {
        SelectCurrentCountryCoroutine(countries, this@LoginLookUpFragment)()
    }.let {  }

    /**
     * A null list throws at `!!`. The chooser opens unless there is exactly one profile or
     * multi-profile is explicitly false; a missing config counts as enabled. For example, 3
     * profiles open the chooser, while 1 profile goes straight to `onProfileSelected`.
     */
    override fun bindProfiles(profiles: List<Profile>?) {
        profileCount = profiles?.size!!
        if (profiles?.size != 1 &&
            prefManager.appConfig?.featureEnabled?.hasMultiProfiles != false
        ) {
            ChooseProfileDialogFragment.newInstance(
                profiles, this, clearData = true,
                restartApp = true, isClose = true
            )
                .apply { isCancelable = false }
                .show(childFragmentManager, null)
        } else {
            onProfileSelected()
        }
    }

    override suspend fun dismissProgress() = lifecycleScope.launch {
        ShowLoadDialogCoroutine(this@LoginLookUpFragment)()
    }.let {  }

    /**
     * Fetches the social token for the network country on IO, and clears the session while
     * `currentCountry` still has its empty default name.
     */
    override fun init(config: Config?) {
        lifecycleScope.launch(Dispatchers.IO) {
            presenter().getSocialToken(getNetworkCountryCode(requireContext()))
            if (currentCountry.value?.name.isNullOrEmpty()) {
                presenter().clearSession()
            }
        }
        presenter().token?.let { mobileToken ->
            binding.editTextEmailOrMobile.hint = mobileToken
        }
        binding.hintLabel.text =
            getString(R.string.welcome_back, getString(R.string.app_name))
        // Each social button shows only when its flag is exactly true, so a null config hides
        // both.
        binding.imageButtonGoogle.isGone = config?.featureEnabled?.gLoginEnabled != true
        binding.imageButtonFacebook.isGone = config?.featureEnabled?.fLoginEnabled != true
        // Title and dividers are hidden only when both flags are explicitly false; with a null
        // config they stay visible even though the buttons are hidden.
        if (config?.featureEnabled?.gLoginEnabled == false
            && config?.featureEnabled?.fLoginEnabled == false
        ) {
            binding.titleView.visibility = View.INVISIBLE
            binding.topDivider?.visibility = View.INVISIBLE
            binding.bottomDivider?.visibility = View.INVISIBLE
        }
        if (config?.featureEnabled?.fLoginEnabled == false) {
            binding.imageButtonGoogle.setPadding(0, 200, 0, 0)
        }
        binding.textErrorMessage.movementMethod = LinkMovementMethod.getInstance()
        // A second watcher, separate from the one in `textChangeListner`, clears any validation
        // error on each edit.
        binding.editTextEmailOrMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage).visibility == View.VISIBLE) {
                    binding.container.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext)
                }
                binding.textErrorMessage.visibility = View.GONE
            }

        })
        binding.primaryLabel.movementMethod = LinkMovementMethod.getInstance()
        binding.primaryLabel.text = buildTermsText(
            presenter().language,
            presenter().countryCode
        )
        setOnclickListners()
        with(facebookLoginContract) {
            // Logs out of Facebook before registering, so the callback below reports a valid token
            // only after a new sign-in.
            logout()
            register { isAccessTokenExpired ->
                if (isAccessTokenExpired == false) {
                    captchaLoginType = LoginType.FACEBOOK
                    activity?.let {
                        presenter().showCaptcha(it, null, null, false)
                    }
                }

            }
        }
        // Must come before `checkForId`, so the pre-filled text is classified before its
        // programmatic click.
        textChangeListner()
        setUpResultListener()
        handleInternetConnection()
        checkForId()
        if (prefManager.appConfig?.featureEnabled?.isMandatoryLogin == true) {
            hideView(binding.closeButton)
        }
        val intentDeeplinkPath = (context as LoginActivity).intent.getStringExtra("android_deeplink_path")
        if (intentDeeplinkPath != null) {
            deeplinkPath = intentDeeplinkPath
        }
    }

    /**
     * Facebook sees the result first. A Google result stores the type, token and email so
     * `onTextGet` can retry with a captcha, then signs in without captcha data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookLoginContract.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        googleSignInContract.handle(requestCode, data) { email, idToken ->
            captchaLoginType = LoginType.GOOGLE
            googleToken = idToken
            emailId = email
            presenter().signInWithEmail(email, idToken, null, null, false)
        }
    }

    /**
     * Opens the captcha dialog only when the `loginCaptcha` flag is true. An
     * `IllegalStateException` from showing it, as happens after the state is saved, is swallowed.
     */
    override fun onCaptchaReceived(captcha: Captcha?) {
        try {
            if (prefManager.appConfig?.featureEnabled?.loginCaptcha == true) {
                referenceId = captcha?.referenceid
                DialogCaptcha.newInstance(this, captcha)
                    .show(parentFragmentManager, null)
            }
        } catch (_: IllegalStateException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment framework attaches the returned root.
        _binding = SettingsBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Registers the Facebook email without captcha data first; the stored `fbemailId` routes any
     * later captcha text back to `registerUser`.
     */
    override fun onEmailGet(email: String) {
        captchaLoginType = LoginType.FACEBOOK
        fbemailId = email
        presenter().registerUser(email, null, null, false)
    }

    /**
     * Only the main, non-kids profile with a birth date may add profiles, and only below the
     * limit, which is 4 when none is configured. For example, with 4 profiles and the default
     * limit the user gets the limit toast. A null subscriber reaches the access-denied toast.
     */
    override fun onManageProfile() {
        val subscriber: Subscriber? = presenter().subscriber
        if (subscriber?.dob.isNotNull() && subscriber?.kidsMode == Choice.NO.name
            && subscriber.profileId == subscriber.subscriberId
        ) {
            val profile_count = prefManager.appConfig?.defaultProfileCount ?: 4
            if (profileCount < profile_count) {
                ManageProfileDialog.create(
                    profile = null,
                    manageProfileListener = this
                ).show(parentFragmentManager, "LoginLookUpFragment")
            } else {
                context.showToast(R.string.profile_limit_reached)
            }
        } else if (subscriber?.dob.isNull() && subscriber?.kidsMode == Choice.NO.name
            && subscriber.profileId == subscriber.subscriberId
        ) {
            context.showToastMessage(getString(R.string.update_profile))
        } else {
            context.showToastMessage(getString(R.string.access_denied))
        }
    }

    /**
     * `finishAffinity` closes every activity in this task below the new `MainActivity`, so back
     * does not return to login.
     */
    override fun onManageProfileFailed() {
        val activity: Activity = requireActivity()
        val intent = Intent(activity, MainActivity::class.java)
        activity.startActivity(intent, null)
        this.requireActivity().finishAffinity()
    }

    override fun onManageProfileSuccess() {
        presenter().resetState()
    }

    override fun onProfileListRecieve(profileList: List<Profile>) {
        ChooseProfileDialogFragment.newInstance(profileList, this)
            .apply { isCancelable = false }
            .show(parentFragmentManager, "ChooseProfileBottomSheet")
    }

    /**
     * The deep link is passed on only when it is non-empty; `finishAffinity` then drops the login
     * screens.
     */
    override fun onProfileSelected() {
        val activity: Activity = requireActivity()
        val intent = Intent(activity, MainActivity::class.java).apply {
            putExtra("has_manage_profile", false)
            if (!deeplinkPath.isNullOrEmpty()) {
                putExtra("android_deeplink_path", deeplinkPath)
            }
        }
        activity.startActivity(intent, null)
        this.requireActivity().finishAffinity()
    }

    /**
     * Ignores the request code and rechecks both location permissions. If granted, it fetches the
     * social token again; otherwise it opens this app's system settings page.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (isLocationPermissionAvailable()) {
            lifecycleScope.launch(Dispatchers.IO) {
                presenter().getSocialToken(getNetworkCountryCode(requireContext()))
            }
        } else {
            launchIntentAction(requireContext(), Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        }
    }

    override fun onResendSuccess(success: Success) {
        // `lifecycleScope` runs on the main thread here, so views can be touched after the network
        // callback.
        lifecycleScope.launch {
            binding.textErrorMessage.visibility = View.GONE
            requireContext().showToast(R.string.sign_up_conformation_message)
        }
    }

    override fun onResume() {
        super.onResume()
        // The tracker may be null, in which case nothing is logged.
        TrackerWrapper.getInstance()?.tracker?.logFragment(
            this,
            "Look Up"
        )
    }

    /**
     * Closes the captcha dialog kept by `onTextGet` before asking the presenter to resend the code
     * on IO.
     */
    override fun onSocialLoginSuccess() {
        if (dialog.isNotNull()) {
            dialog?.dismiss()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            presenter().resendCode()
        }
    }

    /**
     * Empty captcha text is ignored. Facebook with a known email registers that email, and
     * Facebook without one asks for another captcha with the typed text. Google signs in again
     * with the stored email and token. A type of NONE does nothing.
     */
    override fun onTextGet(textCharacter: String, dialog: Dialog?) {
        if (textCharacter.isNotEmpty()) {
            this.dialog = dialog
            if (captchaLoginType == LoginType.FACEBOOK
                && fbemailId.isNotNull()
            ) {
                presenter().registerUser(fbemailId!!, textCharacter, referenceId, socialSignup)
            } else if (captchaLoginType == LoginType.FACEBOOK) {
                activity?.let {
                    presenter().showCaptcha(it, textCharacter, referenceId, socialSignup)
                }
            } else if (captchaLoginType == LoginType.GOOGLE) {
                presenter().signInWithEmail(emailId!!, googleToken!!, textCharacter, referenceId, socialSignup)
            }
        }
    }

    /**
     * Saves only one kind of identifier, clearing the other, so the remembered login is either
     * email or mobile. A mobile saves `prefManager.countryCode` as its code.
     */
    override suspend fun onUserVerifySuccess(isExistingUser: Boolean) = lifecycleScope.launch {
        if (lookUpType == LookUpType.EMAIL) {
            prefManager.previousUserMobile = ""
            prefManager.previousUserCountryCode = ""
            prefManager.previousUserEmail = binding.editTextEmailOrMobile.text.toString().trim()
        } else if (lookUpType == LookUpType.MOBILE) {
            prefManager.previousUserEmail = ""
            prefManager.previousUserMobile = binding.editTextEmailOrMobile.text.toString().trim()
            prefManager.previousUserCountryCode = prefManager.countryCode
        }
        // Existing users get `LoginFragment` on the back stack, and a failed commit after state
        // loss is swallowed. New users go to sign-up with the same type and full identifier.
        if (isExistingUser) {
            try {
                val loginFragment =
                    LoginFragment.newInstance(lookUpType, getUserData(), deeplinkPath)
                parentFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_login_container, loginFragment, null)
                    addToBackStack(loginFragment::class.java.simpleName)
                }.commit()
            } catch (ex: IllegalStateException) {
            }

        } else {
            val context = requireContext()
            val intent = Intent(context, SignUpActivity::class.java)
            intent.putExtra("look_up_type", lookUpType)
            intent.putExtra("look_up_data", getUserData())
            intent.putExtra("is_from_action", false)
            context.startActivity(intent)
        }
    }.let {  }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be attached before any presenter callback touches `binding`.
        presenter().attachView(this)
        // Each country change shows its trimmed dial code and also sets it as the presenter's
        // `email` value.
        currentCountry.observe(viewLifecycleOwner) { country ->
            try {
                binding.secondaryLabel.text = country.dial_code.trim()
                presenter().email = country.dial_code.trim()
            } catch (e: NoSuchElementException) {
            }
        }
    }

    /**
     * Fetches the config again on the main-thread scope.
     */
    override fun resendCaptcha() {
        lifecycleScope.launch {
            presenter().fetchConfig()
        }
    }

    override suspend fun showProgress() = lifecycleScope.launch {
        HideLoadDialogCoroutine(this@LoginLookUpFragment)()
    }.let {  }

    /**
     * Routes social login errors to the shared error-code handler on the main thread.
     */
    override fun socialLoginError(type: String, apiError: ApiError) {
        lifecycleScope.launch {
            ErrorCodeHandlerCoroutine(apiError, this@LoginLookUpFragment)()
        }
    }
}
