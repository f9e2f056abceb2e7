/*
 * Drives the profile settings screen: it lists the account's profiles and offers one form for both
 * creating and editing a profile, plus picture picking and cropping, a four-field PIN, OTP checks
 * for email or mobile changes, and account deletion prompts. onActivityCreated attaches the
 * fragment to its presenter and sends the screen's button clicks to imageClickListener, which
 * branches on the view id. Form state lives in dob, isCreating, pictureFile, imageUri and profile;
 * the form-opening buttons fill or clear it before buttonCreateProfile submits it. The presenter
 * answers through the ProfileScreen callbacks, which mostly return to the list or open dialogs.
 */
package com.melvebex.vlive.android.ui.setting.profile

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.sdk.network.ApiError
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import app.ui.decor.DebouncedClickListener
import app.devices.list.ProfileAdapter
import app.profile.listeners.ActivityDismissListener
import app.profile.listeners.DialogCloseListener
import app.profile.listeners.DismissDialogClickListener
import app.profile.listeners.FragmentPinFirstWatcher
import app.profile.listeners.FragmentPinSecondFourthWatcher
import app.profile.listeners.FragmentPinSecondWatcher
import app.profile.listeners.FragmentPinThirdWatcher
import app.profile.listeners.NotificationSwitchListener
import app.profile.listeners.PlanNavigationClickListener
import app.profile.listeners.ProfileDateListener
import app.profile.listeners.ProfileFragmentClickListener
import app.profile.listeners.FragmentProfileActionListener as ProfileImageCallback
import app.profile.listeners.ProfileVerifyCoroutine
import app.profile.listeners.SubmitLookUpCoroutine
import app.profile.listeners.ProfileSelectionListener
import app.profile.listeners.VerifyEmailClickListener
import app.inject.providers.ProfileScreen
import app.inject.providers.ProfileView
import app.ui.common.ImagePicker
import app.content.util.AppUtils.requiresReadPermission as canReadUri
import app.content.util.dismissIfShowing
import app.content.util.formatDate
import app.ui.common.getDimensionPixels
import app.ui.common.getDobCalendar
import app.content.util.gone
import app.content.util.hide
import app.content.util.hideKeyboard
import app.content.util.AppUtils.isLargeScreen
import app.content.util.isNotNull
import app.ui.common.ImagePickerDialog
import app.content.util.requireComponent
import app.common.util.SubscriberUtils
import app.content.util.show
import app.content.util.showPaymentProgress
import app.content.util.showToastMessage
import app.content.util.visible
import app.ui.common.UriPathUtils
import app.paging.SpacingItemDecoration
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.base.exception.AgeException
import com.melvebex.vlive.android.base.exception.NameException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.streamnxt.plus.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import javax.inject.Inject

/**
 * Acts as the presenter's ProfileScreen and as the key listener for the last three PIN fields, so
 * deleting in an empty field can step focus back.
 */
class ProfileFragment : VLiveFragment<ProfileView>(), ProfileScreen, View.OnKeyListener {

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Read from the presenter in onActivityCreated; the edit branch uses it to decide whether the
     * email and mobile rows appear.
     */
    lateinit var subscriber: Subscriber
    /**
     * Passed to ImagePickerDialog.showImagePicker; set true after a crop succeeds or when the
     * first listed profile has a picture.
     */
    var pictureChanged: Boolean? = false

    /**
     * Birth date from the date picker or the edited profile; submitted only while the age range
     * group is hidden.
     */
    var dob: Calendar? = null
    /**
     * True after buttonCreateProfileUI, false after imageProfileEdit and null after resetForm;
     * buttonCreateProfile picks submitForm or submitEditedProfile from it.
     */
    var isCreating: Boolean? = null
    /**
     * The cropped image file sent with a create or edit; null means no new picture.
     */
    var pictureFile: File? = null
    /**
     * Holds the picked uri while the storage permission request is pending, then the cropped
     * result.
     */
    var imageUri: Uri? = null
    /**
     * The first profile of the last list given to showProfiles; the edit form and the signed-in
     * card read from it.
     */
    var profile: Profile? = null
    /**
     * Dialog handed over by the adapter's PIN action, kept so onSaveComplete can dismiss it.
     */
    var dialog: Dialog? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view must be attached before the presenter is asked for the subscriber below.
        presenter().attachView(this)
        presenter().setNotificationEnabled(false)
        // The presenter must already hold a subscriber here; a null would throw at once.
        subscriber = presenter().getSubscriber()!!
        recyclerViewProfile.layoutManager = LinearLayoutManager(recyclerViewProfile.context)
        recyclerViewProfile.addItemDecoration(SpacingItemDecoration(15))

        imageUpload.setOnClickListener(imageClickListener)
        imageViewProfile.setOnClickListener(imageClickListener)
        editDob.setOnClickListener(imageClickListener)
        buttonCreateProfile.setOnClickListener(imageClickListener)
        buttonCreateProfileUI.setOnClickListener(imageClickListener)
        imageProfileEdit.setOnClickListener(imageClickListener)
        buttonClose.setOnClickListener(imageClickListener)
        buttonChangePassword.setOnClickListener(imageClickListener)
        textDeleteAccount.setOnClickListener(imageClickListener)

        radioButtonOther.gone()

        imageDefaultProfile.background = ContextCompat.getDrawable(requireContext(), R.drawable.circular_bg_gradient_stroke)
        imageDefaultProfile.setPadding(2, 2, 2, 2)

        // Each PIN field gets its own watcher that is given this fragment.
        editTextPinFirst.addTextChangedListener(FragmentPinSecondWatcher(this))
        editTextPinSecond.addTextChangedListener(FragmentPinFirstWatcher(this))
        editTextPinThird.addTextChangedListener(FragmentPinSecondFourthWatcher(this))
        editTextPinFourth.addTextChangedListener(FragmentPinThirdWatcher(this))

        // The first field gets no key listener, because there is no earlier field to move back to.
        editTextPinSecond.setOnKeyListener(this)
        editTextPinThird.setOnKeyListener(this)
        editTextPinFourth.setOnKeyListener(this)

        // The saved state is applied before the listener is attached, so setting it here does not
        // fire the listener.
        switchNotification?.isChecked = prefManager.notification_status
        switchNotification?.setOnCheckedChangeListener(NotificationSwitchListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // A picked image goes straight to cropping, unless canReadUri reports true, in which
            // case storage permission is requested first and the crop starts in
            // onRequestPermissionsResult under code 201.
            requestCode == 101 && resultCode == Activity.RESULT_OK -> {
                // With no output uri, Uri.EMPTY is used so the steps below still get a non-null
                // uri.
                val picked = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
                if (canReadUri(requireContext(), picked)) {
                    imageUri = picked
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        201
                    )
                } else {
                    startImageCrop(picked)
                }
            }

            // The crop result is read whatever the result code, but the form changes only on
            // RESULT_OK; on any other code the earlier picture stays.
            requestCode == 203 -> {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    imageUri = result.uri
                    // The file path is resolved from the cropped uri so the form can send it as a
                    // File.
                    pictureFile = File(UriPathUtils.getPath(requireContext(), imageUri!!, null).toString())
                    requireComponent().loadFile(pictureFile).withProfilePlaceholder().into(imageViewProfile)
                    pictureChanged = true
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // The outcome follows the last entry in the results
                var isGranted = false
                for (result in grantResults) {
                    isGranted = result == PackageManager.PERMISSION_GRANTED
                }
                if (isGranted) {
                    ImagePickerDialog.showImagePicker(requireActivity(), pictureChanged, ProfileImageCallback(this))
                }
            }

            // Resumes the crop that onActivityResult put off; it needs both a stored uri and a
            // grant in the first slot.
            201 -> if (imageUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageCrop(imageUri!!)
            }
        }
    }

    /**
     * Clearing the fields triggers each field's text watcher.
     */
    fun clearPinFields() {
        editTextPinFirst.setText("")
        editTextPinSecond.setText("")
        editTextPinThird.setText("")
        editTextPinFourth.setText("")
    }

    /**
     * Clears what the form submits and shows; isCreating goes back to null, so a caller that opens
     * the form must set it after calling this.
     */
    fun resetForm() {
        dob = null
        isCreating = null
        pictureFile = null
        imageUri = null
        requireComponent()
            .loadUrl("")
            .withProfilePlaceholder()
            .into(imageViewProfile)
        editDob.setText("")
        editName.setText("")
    }

    /**
     * One debounced listener for every wired button; each branch below matches a view id.
     */
    val imageClickListener = DebouncedClickListener(listener = { it ->
        when (it?.id) {
            R.id.editDob -> {
                // The picker opens on today and cannot go past it, because maxDate is set to the
                // same moment.
                val calendar = Calendar.getInstance()
                val datePickerDialog = context?.let { context ->
                    DatePickerDialog(
                        context,
                        ProfileDateListener(Ref.ObjectRef<Calendar>().apply { element = calendar }, this),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
                }
                datePickerDialog?.datePicker?.maxDate = calendar.timeInMillis
                datePickerDialog?.show()
            }

            R.id.imageUpload, R.id.imageViewProfile -> {
                ImagePickerDialog.showImagePicker(requireActivity(), pictureChanged, ProfileImageCallback(this))
            }

            R.id.buttonCreateProfile -> {
                context.hideKeyboard(editDob)
                // Only the lengths are compared: one empty field among three filled ones fails,
                // while four empty fields pass and give an empty pinCode.
                if (editTextPinFirst.length() != editTextPinSecond.length() ||
                    editTextPinFirst.length() != editTextPinThird.length() ||
                    editTextPinFirst.length() != editTextPinFourth.length()
                ) {
                    showToastMessage(context, getString(R.string.invalid_pin))
                    return@DebouncedClickListener
                }
                // Joins the four trimmed field texts in order; for 1, 2, 3, 4 the pinCode is
                // "1234".
                val pinCode = StringBuilder().append(editTextPinFirst.text?.trim())
                    .append(editTextPinSecond.text?.trim())
                    .append(editTextPinThird.text?.trim())
                    .append(editTextPinFourth.text?.trim()).toString()
                // isCreating must already be set by buttonCreateProfileUI or imageProfileEdit
                // before this button is used.
                if (isCreating as Boolean) {
                    try {
                        presenter().submitForm(
                            "${editName.text?.trim()}",
                            if (groupAgeRange.isVisible) getDobCalendar(radioGroupAgeRange.checkedRadioButtonId) else dob,
                            radioGroupGender, pictureFile, pinCode
                        )
                    } catch (e: ValidationException) {
                        // A validation failure ends the submit here, so the progress dialog shown
                        // earlier is closed; validation types other than these two only close it.
                        hideLoading()
                        if (e is NameException) {
                            editName.error = getString(e.messageResId)
                        } else if (e is AgeException) {
                            showToastMessage(context, getString(e.messageResId))
                        }
                    }
                } else {
                    // Editing needs a profile id; without one, nothing is submitted.
                    profile?.profileId?.let {
                        try {
                            presenter().submitEditedProfile(
                                it,
                                "${editName.text?.trim()}",
                                if (groupAgeRange.isVisible) getDobCalendar(radioGroupAgeRange.checkedRadioButtonId) else dob,
                                radioGroupGender, pictureFile, pinCode, false
                            )
                        } catch (e: ValidationException) {
                            hideLoading()
                            if (e is NameException) {
                                editName.error = getString(e.messageResId)
                            } else if (e is AgeException) {
                                showToastMessage(context, getString(e.messageResId))
                            }
                        }

                    }
                }
            }

            R.id.buttonCreateProfileUI -> {
                clearPinFields()
                imageUpload.gone()
                imageViewProfile.background = ContextCompat.getDrawable(requireContext(), R.drawable.circular_bg_white)
                imageViewProfile.setPadding(2, 2, 2, 2)
                groupProfileList.visibility = View.GONE
                cardViewDefaultProfile.visibility = View.GONE
                // resetForm runs before isCreating is set, because it sets isCreating back to
                // null.
                resetForm()
                buttonCreateProfile.text = getString(R.string.create)
                cardViewCreateProfile.visibility = View.VISIBLE
                // Chooses between the age range group and the date field, as in the edit branch
                // below.
                showAgeRangeInputs()
                isCreating = true
                email_layout.gone()
                mobilenumber_layout.gone()
            }

            R.id.imageProfileEdit -> {
                clearPinFields()
                // Clears stale form state, so an edit starts from the selected profile and not
                // from an earlier form.
                dob = null
                pictureFile = null
                isCreating = false
                editName.setText(profile?.profileName)
                imageUpload.gone()
                imageViewProfile.background = ContextCompat.getDrawable(requireContext(), R.drawable.circular_bg_white)
                imageViewProfile.setPadding(2, 2, 2, 2)
                if (profile?.dob != null) {
                    // Copies the stored date into a new Calendar, so changes made in the picker do
                    // not touch the profile object.
                    dob = Calendar.getInstance().also { calendar ->
                        profile?.dob?.let {
                            calendar.time = it
                        }
                    }
                }
                editDob?.setText(profile?.dob?.let { it.formatDate("dd MMMM yyyy") })
                // Genders other than these three strings leave the radio group as it was.
                when (profile?.gender) {
                    "MALE" -> radioButtonMale.isChecked = true
                    "FEMALE" -> radioButtonFemale.isChecked = true
                    "OTHER" -> radioButtonOther.isChecked = true
                }
                buttonCreateProfile.text = getString(R.string.update)

                requireComponent().loadUrl(profile?.picture).withProfilePlaceholder().into(imageViewProfile)
                cardViewCreateProfile.visibility = View.VISIBLE
                groupProfileList.visibility = View.GONE
                cardViewDefaultProfile.visibility = View.GONE
                showAgeRangeInputs()

                // The email and mobile rows show only when the config allows account updates and
                // the account type is "MASTER"; otherwise both are hidden.
                val isEmailMobileVisible = prefManager.appConfig?.featureEnabled?.isAccountUpdateEnabled == true
                if (isEmailMobileVisible){
                    val accountType = SubscriberUtils.getProfileType(subscriber.subscriberId, subscriber.profileId, subscriber.kidsMode)
                    if (accountType == "MASTER"){
                        email_layout.show()
                        mobilenumber_layout.show()
                    }else{
                        email_layout.gone()
                        mobilenumber_layout.gone()
                    }
                }else{
                    email_layout.gone()
                    mobilenumber_layout.gone()
                }


                // The change and update controls are filled only when the subscriber id matches
                // the edited profile id.
                if (presenter().getSubscriber()?.subscriberId == profile?.profileId){
                    // Both contact values present gives CHANGE on both; only the email gives
                    // UPDATE and the mobile hint for the number; only the mobile gives UPDATE and
                    // the email hint for the email; neither leaves the texts unchanged.
                    when {
                        (presenter().getSubscriber()?.email.isNotNull() && presenter().getSubscriber()?.mobileNo.isNotNull()) -> {
                            emailchange?.apply {
                                text = getString(R.string.change).uppercase(Locale.ENGLISH)
                            }
                            inputemail?.apply {
                                text = presenter().getSubscriber()?.email
                            }
                            numberchange?.apply {
                                text = getString(R.string.change).uppercase(Locale.ENGLISH)
                            }
                            inputnumber?.apply {
                                text = presenter().getSubscriber()?.mobileNo
                            }
                        }
                        (presenter().getSubscriber()?.email.isNotNull()) -> {
                            numberchange?.apply {
                                text = getString(R.string.update).uppercase(Locale.ENGLISH)
                            }
                            inputnumber?.apply {
                                text = getString(R.string.hint_mobile_number)
                            }
                            emailchange?.apply {
                                text = getString(R.string.change).uppercase(Locale.ENGLISH)
                            }
                            inputemail?.apply {
                                text = presenter().getSubscriber()?.email
                            }
                        }
                        (presenter().getSubscriber()?.mobileNo.isNotNull()) -> {
                            numberchange?.apply {
                                text = getString(R.string.change).uppercase(Locale.ENGLISH)
                            }
                            inputnumber?.apply {
                                text = presenter().getSubscriber()?.mobileNo
                            }
                            emailchange?.apply {
                                text = getString(R.string.update).uppercase(Locale.ENGLISH)
                            }
                            inputemail?.apply {
                                text = getString(R.string.email)
                            }
                        }
                    }
                    // Both click listeners are set whichever case matched above.
                    emailchange.setOnClickListener(VerifyEmailClickListener(
                        this@ProfileFragment
                    ))

                    numberchange.setOnClickListener(ProfileFragmentClickListener(
                        this@ProfileFragment
                    ))

                }

            }

            R.id.buttonClose -> {
                // The list group returns only if the presenter reports the screen as editable; the
                // signed-in card always returns.
                if (presenter().isEditable()) {
                    groupProfileList.visibility = View.VISIBLE
                }
                cardViewDefaultProfile.visibility = View.VISIBLE
                cardViewCreateProfile.visibility = View.GONE
            }

            R.id.buttonClear -> {
                showProfileList()
            }

            R.id.buttonChangePassword -> {
                val changePasswordDialog = ChangePasswordDialog()
                changePasswordDialog.show(childFragmentManager, "Password")
            }

            R.id.textDeleteAccount -> {
                // false gives the plain delete prompt, not the active plan notice.
                showDeleteAccountDialog(false)
            }


        }
    })

    /**
     * The subscriber id is not used; the hosting activity, cast to BaseSessionActivity, is asked
     * to log out.
     */
    override fun showMessage(subscriberId: String) {
        val activity = activity as BaseSessionActivity<*>?
        activity?.logout2(true)
    }

    override fun onSaveComplete() {
        // The dialog was stored by switchProfileAction; it is closed before going back to the
        // list.
        if (dialog.isNotNull()) {
            dialog?.dismiss()
        }
        presenter().setNotificationEnabled(true)
        showProfileList()
    }

    override fun showProfileUpdated() {
        presenter().setNotificationEnabled(false)
        showProfileList()
    }

    override fun showEmptyState() {
        presenter().setNotificationEnabled(false)
        showProfileList()
    }

    /**
     * DEL in an empty PIN field moves focus to the previous field; DEL in a filled one clears it.
     * With the third field empty, DEL focuses the second.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                when (v?.id) {
                    R.id.editTextPinSecond -> {
                        if ( editTextPinSecond?.text?.isEmpty() == true) {
                                editTextPinFirst.requestFocus()
                        } else {
                            editTextPinSecond.setText("")
                        }
                    }

                    R.id.editTextPinThird -> {
                        if (editTextPinThird?.text?.isEmpty() == true) {

                                editTextPinSecond.requestFocus()
                        } else {
                            editTextPinThird.setText("")
                        }
                    }

                    R.id.editTextPinFourth -> {
                        if (editTextPinFourth?.text?.isEmpty() == true) {

                                editTextPinThird.requestFocus()
                        } else {
                            editTextPinFourth.setText("")
                        }
                    }

                }
            }
        }
        // Returning false lets the EditText handle the key as usual too.
        return false
    }

    override fun setLoadingState(emailMobile:String, isEmailOtp : Boolean) {
        // Email-password logins are checked by email; every other login type is checked by mobile.
        val lookUpType = if (presenter().getSubscriber()?.loginType == LoginType.EMAIL_PASSWORD) {
            LookUpType.EMAIL
        } else {
            LookUpType.MOBILE
        }

        // true marks this OTP flow as a submit lookup for SubmitLookUpCoroutine and
        // ProfileVerifyCoroutine.
        showVerifyOtpDialog(lookUpType ,emailMobile,isEmailOtp, true)
    }

    override fun clearForm() {
        presenter().setNotificationEnabled(false)
        showProfileList()
    }

    override fun onLookUpSuccess(success: Success, lookUpType: LookUpType, mobileEmail: String?) {
        // The new verified value replaces the shown email or number, depending on the lookup type.
        if (lookUpType == LookUpType.EMAIL){
            inputemail?.text = mobileEmail
        }else {
            inputnumber?.text = mobileEmail
        }

        val dialog = BottomSheetDialog(requireContext() , R.style.AppTheme_DialogTheme)
        // Reuses the delete dialog layout as a success notice: the title and text change and only
        // the OK button stays.
        val view =  View.inflate(requireContext(), R.layout.dialog_delete, null)
        (view.findViewById<AppCompatTextView>(R.id.labelProfileDeleteLabel)).apply {
            this.text = getString(R.string.successful)
        }
        (view.findViewById<AppCompatTextView>(R.id.labelDescription)).apply {
            this.visibility = View.VISIBLE
            if(lookUpType==LookUpType.EMAIL){
                this.text = getString(R.string.account_update_success_email)
            }else{
                this.text = getString(R.string.account_update_success_mobile)
            }
        }


        (view.findViewById<AppCompatButton>(R.id.buttonConfirmDelete)).apply {
            this.text = getString(R.string.ok)
            this.setOnClickListener(DialogCloseListener(dialog))
        }

        (view.findViewById<AppCompatImageView>(R.id.successImage)).apply {
            this.visibility = View.VISIBLE
        }

        (view.findViewById<AppCompatButton>(R.id.buttonDeleteCancel)).apply {
            this.visibility = View.GONE
        }

        (view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)).apply {
            this.visibility = View.GONE
        }

        dialog.setContentView(view)
        // The dialog cannot be cancelled, so the OK button is the way to close it.
        dialog.setCancelable(false)
        dialog.show()

        // Posted to the main thread, this check runs after show(); if the fragment is no longer
        // added, the dialog is closed.
        CoroutineScope(Dispatchers.Main).launch {
            if (!isAdded) {
                dialog.dismiss()
            }
        }
    }

    override fun showPlans(plan: List<Plan>?, count: Int) {}

    override fun showPlanList(plans: List<Plan>?) {

        if (plans.isNotNull()) {
            // Only the first plan is checked. It blocks deletion when it has a gateway provider
            // other than "WALLET" and is not CANCELLED.
            val suspiciousPlans = plans?.firstOrNull()?.let {
                it.gwprovider != null &&
                        it.gwprovider != "WALLET" &&
                        it.subscriptionstatus != PlanStatus.CANCELLED
            }
            if (suspiciousPlans == true){
                // true makes the dialog show the plan cancellation notice in place of the delete
                // prompt.
                showDeleteAccountDialog(true)
            }else{
                // A null list, an empty list (firstOrNull gives null) and a plan that does not
                // block all reach loadValue(true).
                viewLifecycleOwner.lifecycleScope.launch {
                    presenter().loadValue(true)
                }
            }
        }else{
            viewLifecycleOwner.lifecycleScope.launch {
                presenter().loadValue(true)
            }
        }
    }

    override fun showProfiles(list: List<Profile>, isCurrentProfileDeleted: Boolean) {
        // Without a config the limit is 4: four profiles hide the create button, while three show
        // it only on a large screen and otherwise leave it as it was.
        if (list.size >= (prefManager.appConfig?.defaultProfileCount ?: 4)) {
            buttonCreateProfileUI.gone()
        } else {
            if (isLargeScreen(context)) {
                buttonCreateProfileUI.show()
            }
        }
        // The first entry is taken as the signed-in card's profile and removed from the list
        // below, so the adapter gets only the others.
        profile = list[0]
        if (profile?.picture?.isNotEmpty() == true) {
            pictureChanged = true
        }
        // The cast lets removeAt below change the caller's list itself.
        val profileList = list as MutableList<Profile>
        // The change password and delete account controls appear only when the first profile is
        // the presenter's current profile.
        if (profile?.profileId == presenter().getProfileId()) {
            buttonChangePassword.show()
            if (prefManager.appConfig?.featureEnabled?.isDeleteAccountEnabled == true){
                textDeleteAccount.show()
                val content = SpannableString(getString(R.string.delete_account))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                textDeleteAccount.text = content
            }
            textKidProfile.hide()
        } else if (profile?.kidsMode.equals(Choice.YES.name, true)) {
            textKidProfile.visible()
        } else {
            textKidProfile.gone()
        }
        profileList.removeAt(0)
        // The adapter copies the three lambda values as they are now; assigning those fields later
        // does not reach this adapter.
        recyclerViewProfile.adapter = ProfileAdapter(requireActivity(), profileList, presenter().getProfileId(), profile?.kidsMode == getString(R.string.yes)).also {
            it.onPinSubmit = switchProfileAction
            it.onPinChanged = deleteProfileAction
            it.onProfileConfirm = forgotPinAction
        }
        textUserName.text = profile?.profileName
        textUserEmail.text = presenter().getSubscriber()?.email


        "${getString(R.string.gender)}- ${profile?.gender}".also { textUserGender.text = it }
        "${getString(R.string.dob)}- ${
            profile?.dob?.let {
                it.formatDate(
                    "dd MMM yyyy"
                )
            }
        }".also { textUserDod.text = it }



        requireComponent().loadUrl(profile?.picture).withProfilePlaceholder().into(imageDefaultProfile)
        // As in buttonClose, the list group shows only when the presenter reports the screen as
        // editable.
        if (presenter().isEditable()) {
            groupProfileList.visibility = View.VISIBLE
        }
        cardViewDefaultProfile.visibility = View.VISIBLE

        // After the current profile is deleted, the app restarts at SplashActivity in a new task
        // that replaces the old one.
        if (isCurrentProfileDeleted) {
            requireActivity().applicationContext?.let {
                val intent = Intent(it, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                it.startActivity(intent)
            }
        }
    }

    /**
     * Nothing is shown when isEmailOtp is null.
     */
    fun showVerifyOtpDialog(lookUpType: LookUpType?, mobileOremail :String?, isEmailOtp: Boolean? , isSubmitLookUp :Boolean?,requestCode: Int = 6) {
        if(isEmailOtp != null){
            // Masks the middle of the address or number shown in the message
            val encryptedEmail = if(lookUpType == LookUpType.EMAIL){
                // Each character after the first three and before the @ becomes *: a nine-letter
                // name keeps three letters and gets six stars.
                mobileOremail?.replace(Regex("(?<=.{3}).(?=.*@)"), "*")
            }else{
                // A number keeps its first three and last three characters: 1234567890 becomes
                // 123****890.
                mobileOremail?.replace(Regex("(?<=.{3}).(?=.{3})"), "*")
            }

            val verifyOtpDialog = VerifyOtpDialog.newInstance(
                { otp: String ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        // The entered OTP is handed to SubmitLookUpCoroutine together with the
                        // unmasked value.
                        SubmitLookUpCoroutine(isSubmitLookUp, this@ProfileFragment, otp, lookUpType, mobileOremail).execute()
                    }
                },
                requestCode,
                { isEmailOtp: Boolean ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        ProfileVerifyCoroutine(isEmailOtp, isSubmitLookUp, this@ProfileFragment, lookUpType, mobileOremail).execute()
                    }
                },
                true,
                getString(R.string.verify_otp_message , encryptedEmail),
                { }
            )
            // The dialog is added through the activity's fragment manager; an
            // IllegalStateException on commit is ignored and no dialog is shown.
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                transaction?.add(verifyOtpDialog, null)
                transaction?.commit()
            }catch (e:IllegalStateException){
            }
        }
    }

    /**
     * hasActivePlan true turns the dialog into a notice (error title, plan cancel text, OK); false
     * or null shows the delete prompt with a delete forever button.
     */
    fun showDeleteAccountDialog(hasActivePlan: Boolean?) {
        val dialog = BottomSheetDialog(requireContext() , R.style.AppTheme_DialogTheme)
        val view =  View.inflate(requireContext(), R.layout.dialog_free_up_space, null)
        (view.findViewById<AppCompatTextView>(R.id.labelTitle)).apply {
            this.text = getString( if (hasActivePlan ==  true) R.string.error else R.string.delete_account)
        }
        (view.findViewById<AppCompatTextView>(R.id.textDialogDescription)).apply {
            this.text = getString( if (hasActivePlan == true) R.string.plan_cancel_description else R.string.account_delete_description)
        }


        (view.findViewById<AppCompatButton>(R.id.btnFreeUpSpace)).apply {
            this.setSupportAllCaps(true)
            this.text = getString(if (hasActivePlan == true) R.string.ok else R.string.delete_forever)
            // PlanNavigationClickListener gets the dialog, the flag and this fragment, so one
            // button serves both forms of the dialog.
            this.setOnClickListener(PlanNavigationClickListener(
                dialog,
                hasActivePlan,
                this@ProfileFragment
            ))
        }

        (view.findViewById<AppCompatButton>(R.id.btnCancel)).run {
            show()
            setOnClickListener(ActivityDismissListener(dialog))
        }

        (view.findViewById<AppCompatImageView>(R.id.imageButtonClose)).apply {
            this.setOnClickListener(DismissDialogClickListener(dialog))
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()

        // As in onLookUpSuccess, the dialog is closed on a later main-thread turn if the fragment
        // has been detached by then.
        CoroutineScope(Dispatchers.Main).launch {
            if (!isAdded) {
                dialog.dismiss()
            }
        }

    }

    override fun retry() {
        super.retry()
        presenter().setNotificationEnabled(false)
    }

    override fun showLoading() {
        loadDialog.showPaymentProgress()
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Closes the form, clears it with resetForm and shows the list again; the list group appears
     * only if the screen is editable.
     */
    fun showProfileList() {
        resetForm()
        cardViewCreateProfile.visibility = View.GONE
        if (presenter().isEditable()) {
            groupProfileList.visibility = View.VISIBLE
        }
        cardViewDefaultProfile.visibility = View.VISIBLE
    }

    /**
     * Given to the adapter as onPinSubmit; it stores the adapter's dialog for onSaveComplete and
     * asks the presenter to update the profile with the PIN.
     */
    var switchProfileAction: (Profile, String, Dialog?) -> Unit = { profile: Profile, pin: String, dialog: Dialog? ->
        this.dialog = dialog
        presenter().updateProfile(profile, pin)
    }

    /**
     * Given to the adapter as onProfileConfirm; it stores the dialog and shows a fixed toast.
     */
    var forgotPinAction: (Profile, Dialog?) -> Unit = { profile: Profile, dialog: Dialog? ->
        this.dialog = dialog
        showToastMessage(requireContext(), "ForgotPin")
    }

    /**
     * Given to the adapter as onPinChanged; it passes the adapter's string to
     * presenter().showMessage.
     */
    var deleteProfileAction: (String) -> Unit = {
        presenter().showMessage(it)
    }

    /**
     * Crops to a 1:1 frame, resizes exactly to 256 by 256 and saves as JPEG; started with this
     * fragment so onActivityResult receives the result.
     */
    fun startImageCrop(uri: Uri) {
        CropImage.activity(uri)
            .setAspectRatio(1, 1)
            .setRequestedSize(256, 256, CropImageView.RequestSizeOptions.RESIZE_EXACT)
            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
            .start(requireContext(), this)
    }

    /**
     * The checked age button is fully opaque and the other four drop to 0.7 alpha.
     */
    val ageRangeListener: (Int) -> Unit = { checkedRadioButtonId: Int ->
        when (checkedRadioButtonId) {

            R.id.radioButtonBelow13 -> {
                setAgeRangeAlpha(1f, 0.7f, 0.7f, 0.7f, 0.7f)
            }

            R.id.radioButtonBetween13To17 -> {
                setAgeRangeAlpha(0.7f, 1f, 0.7f, 0.7f, 0.7f)
            }

            R.id.radioButtonBetween18To30 -> {
                setAgeRangeAlpha(0.7f, 0.7f, 1f, 0.7f, 0.7f)
            }

            R.id.radioButtonBetween31To45 -> {
                setAgeRangeAlpha(0.7f, 0.7f, 0.7f, 1f, 0.7f)
            }

            R.id.radioButtonAbove45 -> {
                setAgeRangeAlpha(0.7f, 0.7f, 0.7f, 0.7f, 1f)
            }

        }
    }

    override fun showError(apiError: ApiError, emailOrMobile: String?, type: LookUpType?, isEmailVerification: Boolean?) {
        // Errors with no reason are dropped without any message.
        if (apiError.isNotNull() && apiError.reason.isNotNull()) {
            when (apiError.code) {
                // Code 6220 reopens the OTP dialog with isSubmitLookUp false; any other code shows
                // the reason as a toast.
                6220 -> {
                    showVerifyOtpDialog(type, emailOrMobile, isEmailVerification, false)
                }
                else -> {
                    showToastMessage(requireActivity(), apiError.reason)
                }
            }
        }
    }

    fun requestStoragePermission(
        isPreLoad: Boolean? = false,
        isEditProfile: Boolean? = false
    ) {
        // The chooser opens only when requestPermissionsIfNeeded returns true.
        if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this)) {
            ImagePicker.launchImageChooserWithOptions(requireContext(), this, isPreLoad, isEditProfile)
        }
    }

    private fun showAgeRangeInputs() {
        // When the presenter's isPictureChanged is false, the below-13 option is hidden and the 13
        // to 17 button loses its start margin.
        if (!presenter().isPictureChanged()) {
            radioButtonBelow13.gone()
            radioButtonBetween13To17.layoutParams = (radioButtonBetween13To17.layoutParams as RadioGroup.LayoutParams).apply {
                setMarginStart(requireContext().getDimensionPixels(R.dimen.size_0dp))
            }
        }
        // Shows either the age range group with its listener or the date field, as the presenter's
        // isFormValid decides; buttonCreateProfile then reads the matching input.
        if (presenter().isFormValid()) {
            groupAgeRange.show()
            radioGroupAgeRange.setOnCheckedChangeListener(ProfileSelectionListener(
                this
            ))
        } else {
            editDob.show()
        }
    }

    private fun setAgeRangeAlpha(
        AgeBelow13: Float, AgeFrom13to17: Float, AgeFrom18to30: Float, AgeFrom31to45: Float,
        AgeAbove45: Float
    ) {
        radioButtonBelow13.alpha = AgeBelow13
        radioButtonBetween13To17.alpha = AgeFrom13to17
        radioButtonBetween18To30.alpha = AgeFrom18to30
        radioButtonBetween31To45.alpha = AgeFrom31to45
        radioButtonAbove45.alpha = AgeAbove45
    }

    companion object {

        const val NO_ARG = 0

        /**
         * Returns the fragment's presenter to code that holds only the fragment.
         */
        fun presenterOf(fragment: ProfileFragment): ProfileView = fragment.presenter()
    }
}
