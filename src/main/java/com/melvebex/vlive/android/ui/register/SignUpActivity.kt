/*
 * Runs a sign-up screen. It reads the form fields, works out a LoginType from the lookup type
 * passed in the intent, and hands everything to the presenter, whose ValidationException
 * subclasses each flag one field with an error background and show a message until the next edit.
 * After sign-up succeeds, a mobile lookup opens an OTP screen whose result leads to
 * presenter.signIn, while other lookups show a verification-link dialog. Returned profiles are
 * either chosen in a dialog or skipped straight to the main screen. Click listeners and intent
 * extras are set up in setMultiProfile, not in onCreate, so the form does not respond until that
 * callback has run.
 */
package com.melvebex.vlive.android.ui.register

import app.ui.common.svgToBitmap
import app.ui.common.getInputFilters
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.api.model.Captcha
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.subscriber.Profile
import com.bumptech.glide.Glide
import com.melvebex.vlive.android.base.exception.AgeException
import com.melvebex.vlive.android.base.exception.CharacterException
import com.melvebex.vlive.android.base.exception.EmailException
import com.melvebex.vlive.android.base.exception.NameException
import com.melvebex.vlive.android.base.exception.OtpException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.ui.login.main.LoginFragment
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.streamnxt.plus.R
import app.auth.SignUpPresenter
import app.auth.SignUpView
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import app.content.util.AppUtils
import app.content.ext.NAToast
import app.content.util.dismissIfShowing
import app.content.util.hide
import app.content.util.isNotNull
import app.content.util.openMainScreen
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.showWithAnimation
import app.register.ui.DobPickerListener
import app.register.ui.SignUpFlagSetter
import app.register.ui.SignUpIntentExtras
import app.glide.config.AppRequestManager
import app.ui.decor.DebouncedClickListener
import app.sdk.network.ApiError
import kotlinx.android.synthetic.main.activity_sign_up.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.jvm.internal.Ref
import app.ui.common.buildSignUpText
import app.ui.common.getDimensionPixels

/**
 * The activity is its own SignUpView, radio-group listener, TextWatcher for the name, password and
 * captcha fields, and profile-dialog callback, so each of those components calls back into this
 * one object.
 */
class SignUpActivity : BaseSessionActivity<SignUpPresenter>(), SignUpView,
    RadioGroup.OnCheckedChangeListener, TextWatcher, ChooseProfileDialogFragment.ProfileSelectionListener,
    ManageProfileDialog.ManageProfileCallback {
    private val handler = Handler()
    private var loginType: LoginType? = null
    /**
     * This is assigned only when a validation error flags a specific field, which is why
     * onTextChanged checks isInitialized before it resets the field's background.
     */
    private lateinit var currentEditBox: EditText
    private var lookupData: String? = null
    /**
     * This stays NONE until setMultiProfile reads the intent extra, and with NONE both sign-up and
     * sign-in use LoginType.NONE.
     */
    private var lookUpType = LookUpType.NONE
    internal var isPaused = false
    /**
     * This stays null until onCaptchaReceived stores an id, and it is sent with every sign-up
     * attempt.
     */
    private var captchaReferenceId: String? = null
    /**
     * This holder is shared with DobPickerListener, which fills in element when a date is picked;
     * until then signUp receives null as the date of birth.
     */
    private val dob = Ref.ObjectRef<Calendar>()
    private var enteredCharacters = ""
    private val specialCharacters =
        " \u2713\u00a2\u00b0\u03c0\u00ae\u20ac\u2206\u00b6!\u00a3\u00a9#\$%&'()*+,-/:;<=>?@[]^_`{|}~"
    /**
     * One debounced listener serves every clickable view and branches on the view id.
     */
    private val clickListener = DebouncedClickListener {
        when (it?.id) {
            R.id.buttonBack -> finish()
            R.id.buttonSignUp -> {
                val name = editName.text?.trim().toString()
                val email = editEmail.text.toString()
                enteredCharacters = editCharacters.text.toString()
                val password = editPassword.text.toString()
                // For example, a MOBILE lookup with an empty password gives MOBILE_OTP, and with
                // any password it gives MOBILE_PASSWORD; an EMAIL lookup always gives
                // EMAIL_PASSWORD.
                loginType = when (lookUpType) {
                    LookUpType.MOBILE -> {
                        if (password.isNotEmpty()) LoginType.MOBILE_PASSWORD else LoginType.MOBILE_OTP
                    }
                    LookUpType.EMAIL -> LoginType.EMAIL_PASSWORD
                    else -> LoginType.NONE
                }

                // Only presenter.signUp can raise the ValidationException handled below, and the
                // exception's subclass decides which field is flagged.
                try {
                    loginType?.let {
                        presenter.signUp(
                            it,
                            editName.text.toString(),
                            lookupData.toString(),
                            password,
                            null,
                            dob.element,
                            radioGroupGender,
                            enteredCharacters,
                            captchaReferenceId
                        )
                    }
                    if (radioGroupGender.checkedRadioButtonId != -1) {
                        radioGroupGender.checkedRadioButtonId
                    }
                } catch (exception: ValidationException) {
                    // The progress dialog is dismissed first so the error message is not hidden
                    // behind it.
                    hideLoading()
                    textErrorMessage.text = getString(exception.messageResId)
                    textErrorMessage.visibility = View.VISIBLE
                    // Field errors give the field the error background and record it in
                    // currentEditBox; OtpException flags no field, so the next edit resets
                    // whichever field was flagged earlier, if any.
                    when (exception) {
                        is AgeException -> {
                            currentEditBox = editDob
                            editDob.background = ContextCompat.getDrawable(
                                this,
                                R.drawable.bg_error_edittext
                            )
                        }
                        is NameException -> {
                            currentEditBox = editName
                            editName.background = ContextCompat.getDrawable(this, R.drawable.bg_error_edittext)
                        }
                        is EmailException -> {
                            currentEditBox = editEmail
                            editEmail.background = ContextCompat.getDrawable(this, R.drawable.bg_error_edittext)
                        }
                        is PasswordException -> {
                            currentEditBox = editPassword
                            editPassword.background = ContextCompat.getDrawable(this, R.drawable.bg_error_edittext)
                        }
                        is OtpException -> {
                            NAToast.show(this, getString(exception.messageResId))
                        }
                        is CharacterException -> {
                            currentEditBox = editCharacters
                            editCharacters.background = ContextCompat.getDrawable(this, R.drawable.bg_error_edittext)
                        }
                    }
                }
            }
            R.id.editDob -> {
                // The date listener writes the picked date into the holder that sign-up sends
                val calendar = Ref.ObjectRef<Calendar>()
                // The picker opens on today's date.
                calendar.element = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(
                    this, DobPickerListener(dob, this),
                    calendar.element.get(Calendar.YEAR),
                    calendar.element.get(Calendar.MONTH),
                    calendar.element.get(Calendar.DAY_OF_MONTH)
                )
                // Capping the picker at the current moment stops a future date of birth from being
                // chosen.
                datePickerDialog.datePicker.maxDate = calendar.element.timeInMillis
                datePickerDialog.show()
            }
            R.id.buttonLogin -> {
                val intentExtras = SignUpIntentExtras(this)
                val intent = Intent(this, LoginFragment::class.java)
                // SignUpIntentExtras is applied to the intent before launch, and finishAffinity
                // then closes this activity together with the ones below it in the task.
                intentExtras.invoke(intent)
                startActivity(intent, null)
                finishAffinity()
            }

            R.id.text_another_characters -> {
                // loadCaptcha is called from lifecycleScope, so the call is cancelled if the
                // activity is destroyed first.
                lifecycleScope.launch {
                    presenter.loadCaptcha()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        observeLoginState(SignUpFlagSetter(this))
        textSignUp?.clearFocus()
        presenter.attachView(this)
        lifecycleScope.launch {
            // The captcha views are shown only when the signupCaptcha flag is true; a null config
            // or flag leaves them untouched, and captchaReferenceId then stays null.
            if (prefManager.appConfig?.featureEnabled?.signupCaptcha == true) {
                presenter.loadCaptcha()
                text_enter_characters.showWithAnimation()
                image_captcha.showWithAnimation()
                text_another_characters.showWithAnimation()
                inputCharacters.showWithAnimation()
            }
        }
    }

    override fun setMultiProfile(isMultiProfile: Boolean) {
        // The safe cast means a missing or wrongly typed extra falls back to NONE instead of
        // throwing.
        lookUpType = intent.getSerializableExtra("look_up_type") as? LookUpType ?: LookUpType.NONE
        lookupData = intent.getStringExtra("look_up_data")
        // The lookup value is shown in the email field whatever its type, including a mobile
        // number.
        editEmail?.setText(lookupData)
        when (lookUpType) {
            LookUpType.MOBILE -> {
            }
            else -> {
            }
        }
        imageButtonFacebook?.setOnClickListener(clickListener)
        imageButtonGoogle?.setOnClickListener(clickListener)
        buttonBack?.setOnClickListener(clickListener)
        buttonLogin?.setOnClickListener(clickListener)
        buttonSignUp?.setOnClickListener(clickListener)
        text_another_characters?.setOnClickListener(clickListener)
        editDob?.setOnClickListener(clickListener)
        radioGroupGender?.setOnCheckedChangeListener(this)
        textAgreeTermsAndPrivacy?.movementMethod = LinkMovementMethod.getInstance()
        // The terms text is built from the presenter's Facebook and Google tokens.
        textAgreeTermsAndPrivacy?.text = this.buildSignUpText(
            presenter.getFacebookToken(),
            presenter.getGoogleToken()
        )
        buttonLogin?.movementMethod = LinkMovementMethod.getInstance()

        buttonLogin?.let { loginView ->
            // Colour the login part of the "already have an account" text as a link
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.i_ve_an_account))
            val loginText = getString(R.string.login_cap_off)
            // The login string must appear inside the i_ve_an_account text, or indexOf returns -1
            // and setSpan throws; the span runs from that match to the end of the whole string.
            val start = builder.indexOf(loginText)
            val end = builder.length
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_p_link_1)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            loginView.text = builder
        }
        editName?.addTextChangedListener(this)
        // This replaces any filters the password field had before, and the watcher is added after
        // it.
        editPassword.filters = getInputFilters()
        editPassword?.addTextChangedListener(this)
        editCharacters?.addTextChangedListener(this)
        // clearCheck reports -1 to onCheckedChanged, which matches no branch, so the button alphas
        // stay as they are in the layout.
        radioGroupGender.clearCheck()
        // When login is disabled, the below-13 option is hidden and the next option's start margin
        // is set to size_0dp, so it takes the freed leading spot.
        if (!presenter.isLoginEnabled()) {
            radioButtonBelow13.hide()
            val layoutParams = radioButtonBetween13To17.layoutParams as RadioGroup.LayoutParams
            layoutParams.marginStart = this.getDimensionPixels(R.dimen.size_0dp)
            radioButtonBetween13To17.layoutParams = layoutParams
        }
    }

    override fun showLoading() {
        // Loading and hiding both use the same noInternetDialog, so hideLoading dismisses whatever
        // showPaymentProgress opened.
        showPaymentProgress(noInternetDialog)
    }

    override fun hideLoading() {
        noInternetDialog.dismissIfShowing()
    }

    override fun bindProfiles(data: List<Profile>?) {
        // The chooser is skipped for exactly one profile or when hasMultiProfiles is explicitly
        // false; a null config makes the comparison false, so for example two profiles with no
        // config still open the chooser.
        if (data?.size == 1 || prefManager.appConfig?.featureEnabled?.hasMultiProfiles == false)
            onProfileSelected()
        else ChooseProfileDialogFragment.newInstance(data, this)
            .apply {
                // The chooser cannot be cancelled, so the flow ends only through a
                // ProfileSelectionListener callback.
                isCancelable = false
            }.show(
                supportFragmentManager,
                "ChooseProfileBottomSheet"
            )
    }

    override fun showError(error: ApiError) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Each of the four captcha codes maps to its own message string, and any other code
            // falls through to the server's reason text.
            when (error.code) {
                7301 -> NAToast.show(
                    this@SignUpActivity,
                    getString(R.string.cannot_create_captcha)
                )
                7302 -> NAToast.show(
                    this@SignUpActivity,
                    getString(R.string.invalid_captcha_details)
                )
                7303 -> NAToast.show(
                    this@SignUpActivity,
                    getString(R.string.entered_invalid_captcha)
                )
                7330 -> NAToast.show(
                    this@SignUpActivity,
                    getString(R.string.captcha_limit_reached)
                )
                else -> {
                    // Only the reason decides this branch, because error is a non-null parameter;
                    // when reason is null, no toast appears.
                    error.reason?.takeIf { error.isNotNull() && it.isNotNull() }
                        ?.let {
                            NAToast.show(
                                this@SignUpActivity,
                                it
                            )
                        }
                }
            }
        }
    }

    override fun onSignUpSuccess() {
        if (lookUpType == LookUpType.MOBILE) {
            // A null lookupData means a mobile sign-up opens no OTP screen at all.
            lookupData?.also {
                // Request code 55 is the one onActivityResult matches before it signs in.
                startActivityForResult(
                    Intent(this, VerifyOtpActivity::class.java)
                        .putExtra("key_mobile", it)
                        .putExtra("look_up_type", lookUpType),
                    55
                )
            }
        } else {
            // If showing the dialog throws IllegalStateException, the dialog is dropped without
            // any message.
            try {
                // The is_from_action extra defaults to false when it is absent.
                VerificationLinkDialog(
                    intent.getBooleanExtra(
                        "is_from_action",
                        false
                    ), lookupData
                ).show(supportFragmentManager, null)
            } catch (ex: IllegalStateException) {
            }
        }
    }

    /**
     * This shows the same chooser as bindProfiles, but always, without the single-profile
     * shortcut, and under a different fragment tag.
     */
    override fun showProfiles(profileList: List<Profile>) {
        ChooseProfileDialogFragment.newInstance(profileList, this)
            .apply {
                isCancelable = false
            }.show(
                supportFragmentManager,
                "SignUpActivity"
            )
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit clears a visible error and resets the field flagged by the last validation
        // error, if any field has been flagged yet.
        if (textErrorMessage.visibility == View.VISIBLE) {
            textErrorMessage.visibility = View.GONE
            // Without the isInitialized check, an edit made before any field was flagged would
            // throw when it reads the lateinit property.
            if (::currentEditBox.isInitialized) currentEditBox.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_edittext
            )
        }

        // A name made of a single space is cleared; setText calls this watcher again, but the
        // empty text no longer matches, so it does not loop.
        if (editName?.text.toString().length == 1 && editName?.text.toString() == " ") {
            editName.setText("")
        }
    }

    override fun onCaptchaReceived(captchaData: Captcha) {
        try {
            // The reference id is stored before the payload is checked, so a null payload leaves
            // the new id paired with the previous image; the !! failures and SVG decoding failures
            // are all caught below.
            captchaReferenceId = captchaData.referenceid!!
            // Strip the data-URI prefix, leaving the base64 SVG
            val url: String = captchaData.payload!!.replace("data:image/svg+xml;base64,", "")
            // The stripped base64 text is turned into a bitmap here, and Glide then loads that
            // bitmap into image_captcha.
            val bitmap = svgToBitmap(url)
            (Glide.with(this) as AppRequestManager)
                .asBitmap()
                .load(bitmap).into(image_captcha)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any change in the group hides the error message; the checked button then gets full opacity
     * and the others in its set get 0.7.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (textErrorMessage.visibility == View.VISIBLE) {
            textErrorMessage.visibility = View.GONE
        }
        when (checkedId) {
            R.id.radioButtonBelow13 -> {
                radioButtonBelow13.alpha = 1.0f
                radioButtonBetween13To17.alpha = 0.7f
                radioButtonBetween18To30.alpha = 0.7f
                radioButtonBetween31To45.alpha = 0.7f
                radioButtonAbove45.alpha = 0.7f
            }
            R.id.radioButtonBetween13To17 -> {
                radioButtonBelow13.alpha = 0.7f
                radioButtonBetween13To17.alpha = 1.0f
                radioButtonBetween18To30.alpha = 0.7f
                radioButtonBetween31To45.alpha = 0.7f
                radioButtonAbove45.alpha = 0.7f
            }
            R.id.radioButtonBetween18To30 -> {
                radioButtonBelow13.alpha = 0.7f
                radioButtonBetween13To17.alpha = 0.7f
                radioButtonBetween18To30.alpha = 1.0f
                radioButtonBetween31To45.alpha = 0.7f
                radioButtonAbove45.alpha = 0.7f
            }
            R.id.radioButtonBetween31To45 -> {
                radioButtonBelow13.alpha = 0.7f
                radioButtonBetween13To17.alpha = 0.7f
                radioButtonBetween18To30.alpha = 0.7f
                radioButtonBetween31To45.alpha = 1.0f
                radioButtonAbove45.alpha = 0.7f
            }
            R.id.radioButtonAbove45 -> {
                radioButtonBelow13.alpha = 0.7f
                radioButtonBetween13To17.alpha = 0.7f
                radioButtonBetween18To30.alpha = 0.7f
                radioButtonBetween31To45.alpha = 0.7f
                radioButtonAbove45.alpha = 1.0f
            }
            R.id.radioButtonMale -> {
                radioButtonFemale.alpha = 0.7f
                radioButtonMale.alpha = 1.0f
                radioButtonOther.alpha = 0.7f
            }
            R.id.radioButtonFemale -> {
                radioButtonFemale.alpha = 1.0f
                radioButtonMale.alpha = 0.7f
                radioButtonOther.alpha = 0.7f
            }
            R.id.radioButtonOther -> {
                radioButtonFemale.alpha = 0.7f
                radioButtonMale.alpha = 0.7f
                radioButtonOther.alpha = 1.0f
            }
        }
    }

    override fun onResume() {
        isPaused = false
        super.onResume()
        // This runs on every resume, including the return from the OTP screen.
        TrackerWrapper.getInstance()?.tracker?.logPurchase(this, "Sign Up")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from request 55 signs in, and a cancelled OTP screen leaves the user
        // on this form.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            var otp = data?.getStringExtra("key_otp")
            val password = editPassword.text.toString()
            var username: String? = null
            val mobileNo: String?
            val type: LoginType
            // For a mobile lookup the number is passed as token; if a password was entered, the
            // OTP is dropped and a password sign-in is used instead, while EMAIL sends lookupData
            // as the email.
            when (lookUpType) {
                LookUpType.MOBILE -> {
                    mobileNo = lookupData
                    if (password.isEmpty()) {
                        type = LoginType.MOBILE_OTP
                    } else {
                        type = LoginType.MOBILE_PASSWORD
                        otp = null
                    }
                }
                LookUpType.EMAIL -> {
                    username = lookupData
                    type = LoginType.EMAIL_PASSWORD
                    mobileNo = null
                }
                else -> {
                    type = LoginType.NONE
                    mobileNo = null
                }
            }
            presenter.signIn(
                loginType = type,
                email = username,
                password = password,
                token = mobileNo,
                tokenSecret = otp
            )
        }
    }

    override fun onManageProfile() {
        // The profile-management dialog opens with no existing profile, and its outcome comes back
        // through onManageProfileFailed or onManageProfileSuccess.
        ManageProfileDialog.create(
            null,
            this
        ).show(
            supportFragmentManager,
            "SignUpActivity"
        )
    }

    override fun onManageProfileFailed() {
        // A failure still goes on to the main screen instead of keeping the user here.
        openMainScreen(this)
        finishAffinity()
    }

    override fun onManageProfileSuccess() {
        // After a successful change, profiles are requested again from the presenter.
        presenter.loadProfiles()
    }

    override fun onProfileSelected() {
        // finishAffinity clears the sign-up screens, so pressing back does not return to this
        // form.
        openMainScreen(this)
        finishAffinity()
    }
}
