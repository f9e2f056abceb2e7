/*
 * Runs the login step for an account already looked up by email or mobile number. The lookup type,
 * value and deeplink come from the arguments. From them it builds a pager holding a password page
 * and, for a mobile lookup where the presenter reports a login, an OTP page. On a login click it
 * sends the chosen credentials to the presenter. The presenter answers through the LoginView
 * callbacks with loading, errors, captchas and profiles. captchaRequired, captchaReferenceId and
 * resendCaptchaRequested are shared by those callbacks and decide where a typed captcha answer is
 * sent. Profile handling ends in launchMainActivity, which always finishes the host activity.
 */
package com.melvebex.vlive.android.ui.login.main

import app.login.main.actions.ForgotPasswordClickHandler
import app.login.main.actions.HideErrorMessageAction
import app.login.main.actions.LoginPagerAdapter
import app.login.main.actions.NoOpBooleanCallback
import app.ui.common.svgToBitmap
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.api.db.PrefManager
import com.api.model.Captcha
import com.api.model.Choice
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import app.analytics.tracking.TrackerWrapper
import com.melvebex.vlive.android.base.exception.CharacterException
import com.melvebex.vlive.android.base.exception.EmailException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.melvebex.vlive.android.base.exception.ValidationException
import app.ui.decor.DebouncedClickListener
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.databinding.FragmentLoginBinding
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha
import app.auth.login.LoginPresenter
import app.auth.login.LoginView
import com.melvebex.vlive.android.ui.login.otp.OtpFragment
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
import com.melvebex.vlive.android.ui.login.password.PasswordFragment
import com.melvebex.vlive.android.ui.login.reset.ForgotDialog
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.content.util.dismissIfShowing
import app.content.util.getAppComponent
import app.content.util.hideKeyboard
import app.content.util.hideWithAnimation
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.showToastMessage
import app.content.util.showToastResource
import app.content.util.showWithAnimation
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.fragment_login.textErrorMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class LoginFragment : VLiveFragment<LoginPresenter>(), LoginView,
        ChooseProfileDialogFragment.ProfileSelectionListener,
        ManageProfileDialog.ManageProfileCallback, TextWatcher,
        DialogCaptcha.OnCaptchaActionListener {

    private val handler = Handler()

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Kept so the profile chooser can be shown again from onManageProfileFailed; profileCount is
     * compared against the configured profile limit in onManageProfile.
     */
    private var profiles: MutableList<Profile>? = null
    private var profileCount: Int = 0
    private lateinit var dispatcher: OnBackPressedDispatcher
    /**
     * Set only for email and captcha validation failures, so onTextChanged knows which field's
     * error background to reset.
     */
    private var focusedEditText: EditText? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException because of the !! in the getter.
     */
    private var _binding: FragmentLoginBinding? = null
    internal val binding get() = _binding!!
    /**
     * These three are filled from the arguments in init, not in newInstance.
     */
    internal var lookUpType: LookUpType? = null
    internal var lookUpData: String? = null
    private var deeplinkPath: String? = null

    private var pagerAdapter: LoginPagerAdapter? = null

    /**
     * Set by both captcha paths (dialog and inline) and sent with login and lookup requests; a
     * null value is sent to performLogin as an empty string.
     */
    private var captchaReferenceId: String? = null
    /**
     * True only while the inline captcha views are shown; false and null both mean the login is
     * sent without a captcha answer.
     */
    private var captchaRequired: Boolean? = null
    /**
     * The captcha dialog handed over in onTextGet, dismissed again in showSuccess and
     * onResendSuccess.
     */
    private var dialog: Dialog? = null
    /**
     * True after the resend link is tapped. It switches onTextGet from requestLookUp to
     * verifyLookUp and is cleared by onResendSuccess and by any error other than 7303.
     */
    private var resendCaptchaRequested: Boolean? = false


    /**
     * Click target inside the 6110 error text. When the resendCaptcha feature is on, it first asks
     * for a captcha, and the answer later reaches verifyLookUp through onTextGet. Otherwise it
     * calls verifyLookUp at once with no captcha values. It runs on the IO dispatcher.
     */
    private val resendLinkSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            lifecycleScope.launch(Dispatchers.IO) {
                resendCaptchaRequested = true
                val captchaLimitEnabled =
                    prefManager.appConfig?.featureEnabled?.resendCaptcha == true
                if (captchaLimitEnabled) {
                    presenter().requestCaptcha()
                } else {
                    presenter().verifyLookUp(
                            lookUpType!!,
                            binding.editEmail.text?.trim().toString(),
                            null,
                            null
                    )
                }
            }
        }
    }


    @Keep
    companion object {
        /**
         * Gives code outside the class access to the otherwise protected presenter.
         */
        fun presenterOf(fragment: LoginFragment): LoginPresenter = fragment.presenter()

        /**
         * The keys written here are the ones init reads back. A null deeplinkPath is stored as an
         * empty string, which launchMainActivity then skips.
         */
        fun newInstance(lookUpType: LookUpType, lookUpData: String, deeplinkPath: String?): LoginFragment {
            return LoginFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putSerializable("look_up_type", lookUpType)
                    bundle.putString("look_up_data", lookUpData)
                    bundle.putString("android_deeplink_path", deeplinkPath ?: "")
                }
            }
        }
    }


    fun getPasswordFragment(): PasswordFragment {
       // Lazy so the pager page and the field focused after a PasswordException are the same
       // instance.
       return passwordFragmentLazy.value
    }

    /**
     * Created on first access, which requires lookUpData to be set by then; init reaches it only
     * after reading the arguments.
     */
    private val otpFragmentLazy : Lazy<OtpFragment> =
            lazy {
                OtpFragment.newInstance(this.lookUpData!!, false)
            }


    /**
     * Wires the password page back to this fragment: typing hides the error message and the forgot
     * link goes through ForgotPasswordClickHandler.
     */
    private val passwordFragmentLazy : Lazy<PasswordFragment> = lazy {
            PasswordFragment().apply {
                this.onTextChanged = HideErrorMessageAction(this@LoginFragment)
                this.onForgotClick = ForgotPasswordClickHandler(this@LoginFragment, this)
                this.languageCode = prefManager.appLanguage
            }

    }

    fun getOtpFragment(): OtpFragment{
       return otpFragmentLazy.value
    }

    /**
     * When the OTP page reports true, a login click is simulated so the OTP branch of
     * debouncedClickListener runs.
     */
    private val otpStateListener: (state: Boolean) -> Unit = { if (it) binding.buttonLogin.performClick() }


    /**
     * Closes any captcha dialog, then opens the reset dialog only when both the lookup type and
     * value are known.
     */
    override fun showSuccess(success: Success) {
        if (dialog.isNotNull()) dialog?.dismiss()
        lifecycleScope.launch {
                if (this@LoginFragment.lookUpType != null && this@LoginFragment.lookUpData != null) {
                    ForgotDialog
                            .newInstance(
                                    lookUpType!!,
                                    lookUpData!!,
                            )
                            .show(parentFragmentManager, "reset")
                }
        }
    }

    /**
     * Always finishes the host activity. When the activity was started for a result it only sets
     * RESULT_OK and does not start MainActivity.
     */
    fun launchMainActivity(hasManageProfile: Boolean) {
        // Opened for a result (a guest's gated action), the login hands the result back instead
        if (activity?.callingActivity != null) {
            requireActivity().setResult(Activity.RESULT_OK)
        } else if ( activity != null && this@LoginFragment.isAdded) {
            requireActivity().startActivity(Intent(
                    requireActivity(),
                    MainActivity::class.java
            ).apply {
                putExtra("has_manage_profile", hasManageProfile)
                // The deeplink is forwarded only when it is not empty, so the empty string stored
                // by newInstance is never passed on.
                if (!deeplinkPath.isNullOrEmpty()) {
                    putExtra("android_deeplink_path", deeplinkPath)
                }
            })
        }
        requireActivity().finish()
    }

    /**
     * Captcha shown in a dialog. The typed answer comes back through onTextGet; if show throws an
     * IllegalStateException, the dialog is skipped silently.
     */
    override fun showCaptcha(captchaData: Captcha?) {
        if (captchaData.isNotNull()) {
            try {
                captchaReferenceId = captchaData?.referenceid
                DialogCaptcha
                        .newInstance(this@LoginFragment, captchaData)
                        .show(parentFragmentManager, null)
            } catch (ignore: IllegalStateException) {
            }
        }
    }

    override fun showLoading() {
        // Launched on the lifecycle scope so the progress dialog is touched on the main thread.
        lifecycleScope.launch {
            showPaymentProgress(loadDialog)
        }
    }

    override fun hideLoading() {
        lifecycleScope.launch {
            loadDialog.dismissIfShowing()
        }
    }

    /**
     * Skips the chooser when there is one profile or multi-profiles are explicitly disabled. For
     * example, three profiles with hasMultiProfiles true or null open the non-cancelable chooser;
     * only false skips it.
     */
    override fun bindProfiles(profileList: List<Profile>?) {
        this.profileCount = profileList?.size!!
        profiles = profileList.toMutableList()

        if (profileList.size == 1 || prefManager.appConfig?.featureEnabled?.hasMultiProfiles == false) {
            onProfileSelected()
        } else {
            ChooseProfileDialogFragment
                    .newInstance(profileList, this, clearData = true, restartApp = true)
                    .also { it.isCancelable = false }
                    .show(parentFragmentManager, "ChooseProfileBottomSheet")
        }
    }

    /**
     * The captcha fields are reset first for every code except 7303. After that, each known code
     * picks its own message, and any other code shows the server reason when one is present.
     */
    override fun showError(apiError: ApiError) {
        if (apiError.isNull()) {
            return
        }
        lifecycleScope.launch {
            // 7303 is a captcha mismatch; the captcha input stays visible for another try
            if (apiError.code != 7303) {
                captchaRequired = false
                resendCaptchaRequested = false
                binding.apply {
                    textEnterCharacters.hideWithAnimation()
                    imageCaptcha.hideWithAnimation()
                    textAnotherCharacters.hideWithAnimation()
                    inputCharacters.hideWithAnimation()
                    editCharacters.setText("")
                }
            }
            when (apiError.code) {
                6002 -> {
                  requireContext().showToastMessage(getString(R.string.invalid_credential))
                }
                // 6004 gets only the captcha reset above and shows no message.
                6004 -> {

                }

                // For a mobile lookup, 6110 starts VerifyOtpActivity for a result with resend
                // enabled. For other types it shows a resend link in the error text instead.
                6110 -> {
                    val type = this@LoginFragment.lookUpType
                    if (type == LookUpType.MOBILE) {
                        val mobileNo = this@LoginFragment.lookUpData
                        if (mobileNo != null) {
                            val intent = Intent(requireContext(), VerifyOtpActivity::class.java)
                                    .putExtra("key_mobile", mobileNo)
                                    .putExtra("look_up_type", type)
                                    .putExtra("key_otp_resend", true)
                            startActivityForResult(intent, 55)
                        }
                    } else {
                        binding.textErrorMessage.visibility = View.VISIBLE
                        binding.textErrorMessage.text = SpannableStringBuilder().apply {
                            // The text is built only when a reason exists; otherwise the error
                            // view is made visible with empty text.
                            if (!apiError.reason.isNull()) {
                                append(getString(R.string.resend_email_verification_pending)).append(" ")

                                val resendLinkForegroundSpan =
                                        ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                                                R.color.c_p_tab_Indicator_1))
                                // Both offsets are taken after the prompt and its trailing space,
                                // and both spans end at the length after the link is appended. So
                                // only the link words are colored and clickable, for example
                                // characters 30 to 41 if the prompt plus space is 30 long.
                                val colorStart = length
                                val linkStart = length

                                append(getString(R.string.resend_email_verification_link))

                                setSpan(resendLinkSpan, linkStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                setSpan(resendLinkForegroundSpan, colorStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }.let { SpannedString(it) }


                    }
                }

                7330 -> {
                    requireContext().showToastMessage(getString(R.string.captcha_limit_reached))
                }
                8601 -> {
                    requireContext().showToastMessage(getString(R.string.limit_reached))
                }
                7301 -> {
                    requireContext().showToastMessage( getString(R.string.cannot_create_captcha))
                }
                7302 -> {
                    requireContext().showToastMessage(getString(R.string.invalid_captcha_details))
                }
                7303 -> {
                    requireContext().showToastMessage(getString(R.string.entered_invalid_captcha))
                }
                else -> if (apiError.isNotNull() && apiError.reason.isNotNull()) {
                    requireContext().showToastMessage(apiError.reason!!)
                }
            }
        }
    }


    /**
     * The callback is registered with this fragment as lifecycle owner. On the first back press it
     * disables itself and re-dispatches, so the next handler in the dispatcher, or the activity
     * default, performs the back action.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        dispatcher = requireActivity().onBackPressedDispatcher
        dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                dispatcher.onBackPressed()
            }
        })
    }

    /**
     * Inline captcha, used only when the loginCaptcha feature flag is on. The views are shown
     * first, then the reference id is stored and the SVG payload, with its data-URL prefix
     * stripped, is rendered to a bitmap for imageCaptcha. Any exception along the way hides the
     * views again.
     */
    override fun onCaptchaReceived(captchaData: Captcha?) {
        if (captchaData.isNotNull()) {
              if (prefManager.appConfig?.featureEnabled?.loginCaptcha == true) {
                  try {
                      captchaRequired = true
                      binding.apply {
                          textEnterCharacters.showWithAnimation()
                          imageCaptcha.showWithAnimation()
                          textAnotherCharacters.showWithAnimation()
                          inputCharacters.showWithAnimation()
                      }
                      // Any exception from here on hides the captcha views again.
                      captchaReferenceId = captchaData?.referenceid!!
                      (requireContext().getAppComponent()
                              .asBitmap()
                              .load(svgToBitmap(captchaData!!.payload!!
                                              .replace("data:image/svg+xml;base64,", ""))))
                              .into(binding.imageCaptcha)
                  } catch (ignore: Exception) {
                      captchaRequired = false
                      // Uses _binding so a view destroyed while loading does not throw a second
                      // time inside the catch.
                      _binding?.apply {
                          textEnterCharacters.hideWithAnimation()
                          imageCaptcha.hideWithAnimation()
                          textAnotherCharacters.hideWithAnimation()
                          inputCharacters.hideWithAnimation()
                      }
                  }

              }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own layoutInflater and no parent; the view is attached by
        // the fragment framework.
        _binding = FragmentLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold the view after it is destroyed.
        _binding = null
    }

    /**
     * Only a non-kids primary profile (profileId equal to subscriberId) is allowed through. With a
     * PIN, it may add a profile while under the configured limit, which defaults to 4. For
     * example, 4 existing profiles with no configured limit give 4 < 4, which is false, so a limit
     * toast is shown and the main screen opens. Without a PIN, a missing date of birth leads to
     * the main screen with an update hint; every other case is denied.
     */
    override fun onManageProfile() {
        val user: Subscriber? = presenter().getSubscriber()
        if ((user?.profilePin.isNullOrEmpty()).not() &&
                user?.kidsMode == Choice.NO.name &&
                user?.profileId == user?.subscriberId
        ) {
            if (this@LoginFragment.profileCount <
                    (prefManager.appConfig?.defaultProfileCount ?: 4)) {
                lifecycleScope.launch {
                    ManageProfileDialog.create(null, this@LoginFragment)
                            .show(parentFragmentManager, "LoginFragment")
                }
            } else {
                context.showToastResource(R.string.profile_limit_reached)
                lifecycleScope.launch {
                    launchMainActivity(false)
                }
            }
        } else if (user?.dob.isNull() &&
                user?.kidsMode == Choice.NO.name &&
                user?.profileId == user?.subscriberId) {
            context.showToastMessage(getString(R.string.update_profile))
            lifecycleScope.launch {
                launchMainActivity(false)
            }

        } else {
            context.showToastMessage(getString(R.string.access_denied))
        }
    }

    /**
     * Falls back to the chooser with the kept profile list. When none is kept, it goes straight to
     * the main screen with has_manage_profile true.
     */
    override fun onManageProfileFailed() {
        if (profiles.isNotNull()) {
            ChooseProfileDialogFragment
                    .newInstance(profiles, this, clearData = true, restartApp = true)
                    .also { it.isCancelable = false }
                    .show(parentFragmentManager, "ChooseProfileBottomSheet")
        } else {
            lifecycleScope.launch {
                launchMainActivity(true)
            }
        }
    }

    override fun onManageProfileSuccess() {
        // Stops the presenter's outstanding requests once profile management has succeeded.
        presenter().cancelRequests()
    }

    override fun onProfileListRecieve(profileList: List<Profile>) { bindProfiles(profileList) }

    /**
     * Any profile choice ends the login by opening the main screen without the manage-profile
     * flag.
     */
    override fun onProfileSelected() {
        lifecycleScope.launch {
            launchMainActivity(false)
        }
    }



    /**
     * Clears the resend flag so the next captcha answer goes to requestLookUp again, and hides the
     * resend link text.
     */
    override fun onResendSuccess(success: Success) {
        lifecycleScope.launch {
            resendCaptchaRequested = false
            if (dialog.isNotNull()) dialog?.dismiss()
            binding.textErrorMessage.visibility = View.GONE
            requireContext().showToastResource(R.string.sign_up_conformation_message)
        }
    }


    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this@LoginFragment,"Login")
    }

    /**
     * Needs the binding, so it must run after onCreateView. It reads the arguments before building
     * the pager because the page list depends on lookUpType.
     */
    override fun init() {
        binding.textTitleLabel.text = getString(R.string.welcome_back, getString(R.string.app_name))
        // Needed so the ClickableSpan placed in the error text by showError receives taps.
        binding.textErrorMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.run {
            buttonLogin.setOnClickListener(debouncedClickListener)
            buttonBack.setOnClickListener(debouncedClickListener)
            buttonChange.setOnClickListener(debouncedClickListener)
            textAnotherCharacters.setOnClickListener(debouncedClickListener)
        }
        lookUpType = arguments?.getSerializable("look_up_type") as? LookUpType
        lookUpData = arguments?.getString("look_up_data")
        deeplinkPath = arguments?.getString("android_deeplink_path")

        lookUpData?.apply {
            binding.editEmail.setText(this)
        }

        // The change button is shown only for a mobile lookup.
        binding.buttonChange.visibility = when (lookUpType) {
            LookUpType.MOBILE -> View.VISIBLE
            else -> View.GONE
        }
        val fragmentList = mutableListOf<Pair<Int, Fragment>>()
        // Mobile always gets the password page, plus OTP when presenter().isLoggedIn() returns
        // true; email gets only the password page. Any other type leaves the pager empty and the
        // tab group as it is.
        when (lookUpType) {
            LookUpType.MOBILE -> {
                getPasswordFragment().let {
                    fragmentList.add(Pair(R.string.password, it))
                }
                if (presenter().isLoggedIn() == true) {
                    fragmentList.add(Pair(R.string.otp, getOtpFragment()))
                }
                binding.groupTab.visibility = View.VISIBLE
            }
            LookUpType.EMAIL -> {
                getPasswordFragment().let {
                    fragmentList.add(Pair(R.string.password, it))
                }
                binding.groupTab.visibility = View.GONE
            }
            else -> {}
        }
        pagerAdapter = LoginPagerAdapter(
                childFragmentManager,
                requireContext(),
                fragmentList
        )
        binding.viewPagerLogin.adapter = pagerAdapter
        // The tab strip is the TabLayout's first child, and each tab view inside it gets a right
        // margin from the size_15dp dimension.
        if (binding.groupTab.visibility == View.VISIBLE) {
            binding.tabLogin.setupWithViewPager(binding.viewPagerLogin)
            val tabsCount = binding.tabLogin.tabCount
            for (i in 0 until tabsCount) {
                val vgTab = binding.tabLogin.getChildAt(0) as ViewGroup
                val tabViewChild = vgTab.getChildAt(i)
                val layoutParams =
                        tabViewChild.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.size_15dp), 0)
                tabViewChild.requestLayout()
            }
        }
        registerConnectionObserver(NoOpBooleanCallback(this))
        // Also creates the OTP fragment when the pager did not, so otpStateListener is wired for
        // every lookup type.
        if (getOtpFragment().isNotNull()) {
            getOtpFragment().otpCallback = otpStateListener
        }
    }

    /**
     * Debounced so repeated taps do not send several login or captcha requests.
     */
    private val debouncedClickListener = DebouncedClickListener { view ->
        when(view?.id) {
            R.id.buttonLogin -> {
                var throwable: ValidationException? = null
                var password: String? = null
                var mobileOtp: String? = null
                var emailId: String? = null
                var email: String? = null
                var mobile: String? = null
                var loginType: LoginType? = null
                try {
                    requireContext().hideKeyboard(binding.editEmail)
                    loginType = LoginType.NONE
                    // The current page decides the login type. If the page is neither OTP nor
                    // password, loginType stays NONE and only the captcha values are filled.
                    val pagerCurrentFragment = pagerAdapter?.let {
                        val position = binding.viewPagerLogin.currentItem
                        it.getItem(position)
                    }
                    when (pagerCurrentFragment) {
                        is OtpFragment -> {
                            loginType = LoginType.MOBILE_OTP
                            mobile = lookUpData
                            // A missing OTP binding or text is sent as null rather than failing
                            // the click.
                            mobileOtp = try {
                                pagerCurrentFragment.binding!!.otpView.text?.toString()
                            } catch (ignore: Exception) {
                                null
                            }
                        }
                        is PasswordFragment -> {
                            if (lookUpType == LookUpType.EMAIL) {
                                loginType = LoginType.EMAIL_PASSWORD
                                email = lookUpData
                            } else {
                                loginType = LoginType.MOBILE_PASSWORD
                                mobile = lookUpData
                            }
                            password = pagerCurrentFragment.binding.editPassword.text?.toString()
                        }
                    }
                    // The typed captcha characters travel in the emailId argument, and only while
                    // the inline captcha is required.
                    if (captchaRequired == true) {
                        emailId = binding.editCharacters.text.toString().trim()
                    }
                    binding.textErrorMessage.visibility = View.GONE
                    // performLogin may reject the input by throwing a ValidationException, which
                    // is handled below rather than reported through showError.
                    presenter()
                            .performLogin(
                                    loginType!!,
                                    email,
                                    password,
                                    mobile,
                                    mobileOtp,
                                    emailId,
                                    captchaReferenceId ?: "",
                                    captchaRequired
                            )
                } catch (ex: ValidationException) {
                    throwable = ex
                }
                // A validation failure shows its message resource and marks the offending field
                // with the error background.
                if (throwable != null) {
                    hideLoading()
                    binding.textErrorMessage.text = getString(throwable.messageResId)
                    binding.textErrorMessage.visibility = View.VISIBLE

                    when (throwable) {
                        is EmailException -> {
                            focusedEditText = binding.editEmail
                            focusedEditText!!.requestFocus()
                            focusedEditText!!.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_error_edittext)
                        }
                        is PasswordException -> {
                            // focusedEditText is not set for the password field, so onTextChanged
                            // does not restore this field's background.
                            val passwordFragment = getPasswordFragment()
                            passwordFragment
                                    .binding
                                    .editPassword
                                    .run {
                                        requestFocus()
                                        background = ContextCompat.getDrawable(passwordFragment.requireContext(), R.drawable.bg_error_edittext)
                                    }
                        }
                        is CharacterException -> {
                            focusedEditText = binding.editCharacters
                            focusedEditText!!.requestFocus()
                            focusedEditText!!.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_error_edittext)
                        }
                    }
                }
            }

            R.id.buttonBack,
            R.id.buttonChange -> {
                // Resets presenter state before going back, so a fresh lookup starts clean.
                presenter().resetState()
                requireActivity().onBackPressed()
            }
            R.id.text_another_characters -> {
                // Requests a new captcha image; the reply arrives through showCaptcha or
                // onCaptchaReceived.
                lifecycleScope.launch {
                    presenter().requestCaptcha()
                }
            }
        }
     }

    /**
     * Any edit hides a visible error and restores the normal background of the field marked by the
     * last validation failure.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (textErrorMessage.visibility == View.VISIBLE) {
            textErrorMessage.visibility = View.GONE
            focusedEditText?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_edittext)
        }
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Called with the answer typed in the captcha dialog; an empty answer is ignored. The dialog
     * is stored for dismissal later. After a resend tap the answer goes to verifyLookUp with the
     * email field text; otherwise it goes to requestLookUp with the stored lookup values.
     */
    override fun onTextGet(textCharacter: String, dialog: Dialog?) {
            if (textCharacter.isNotEmpty()) {
                this.dialog = dialog
                lifecycleScope.launch {
                    if (resendCaptchaRequested == true) {
                        presenter().verifyLookUp(
                                this@LoginFragment.lookUpType!!,
                                binding.editEmail.text?.trim().toString(),
                                this@LoginFragment.captchaReferenceId,
                                textCharacter
                        )
                    } else {
                        presenter().requestLookUp(
                                lookUpType!!,
                                lookUpData!!,
                                captchaReferenceId,
                                textCharacter
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the view only once the view exists, since presenter callbacks touch the
        // binding.
        presenter().attachView(this)
    }

    override fun resendCaptcha() {
        // Dialog request for a fresh captcha, routed through the same presenter call as the other
        // captcha link.
        lifecycleScope.launch {
            presenter().requestCaptcha()
        }
    }
    }
