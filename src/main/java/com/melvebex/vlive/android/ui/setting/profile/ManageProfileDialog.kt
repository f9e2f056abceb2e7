/*
 * Runs the bottom-sheet form that creates a new profile or edits an existing one. The form covers
 * name, date of birth or age range, gender, a four-box PIN and a picture, and on the subscriber's
 * own profile it also offers links to change the account email or mobile number. Factory.create
 * puts the profile and profile type into the arguments, and onViewCreated reads them, decides
 * between new and edit mode, fills the fields and wires one shared debounced click listener. The
 * update button joins the PIN boxes and passes the form to the presenter, which answers through
 * the ProfileScreen callbacks that notify ManageProfileCallback and dismiss. A picture travels
 * from picker result (101) through an optional storage permission (201) to the crop result (203),
 * ending in profileImage.
 */
package com.melvebex.vlive.android.ui.setting.profile

import app.content.util.showWithAnimation
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.exception.AgeException
import com.melvebex.vlive.android.base.exception.NameException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import app.profile.listeners.DialogCancelListener
import app.profile.listeners.DialogDismissListener
import app.profile.listeners.DialogPinFirstWatcher
import app.profile.listeners.DialogPinSecondFourthWatcher
import app.profile.listeners.DialogPinSecondWatcher
import app.profile.listeners.DialogPinThirdWatcher
import app.profile.listeners.DialogProfileActionListener
import app.profile.listeners.ManageProfileRadioListener
import app.profile.listeners.ManageProfileSelectionListener
import app.inject.providers.ProfileScreen
import app.inject.providers.ProfileView
import app.ui.common.ImagePicker
import app.ui.common.ImagePickerDialog
import app.ui.common.getAgeInYears
import app.ui.common.getDimensionPixels
import app.ui.common.getDobCalendar
import app.ui.common.getSelectedGender
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.ui.common.UriPathUtils
import app.analytics.tracking.TrackerWrapper
import app.ui.decor.DebouncedClickListener

import java.io.File
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch
import app.content.util.dismissIfShowing
import app.content.util.formatDate
import app.content.util.hideKeyboard
import app.content.util.hideView
import app.content.util.resetState
import app.content.util.showToastMessage
import app.content.util.showToastResource
import app.content.util.showIfNotShowing
import app.content.util.requireComponent

/**
 * Acts as the presenter's view (attached in onCreate) and as the key listener that moves focus
 * back through PIN boxes two to four on backspace.
 */
@Suppress("unused")
class ManageProfileDialog : VliveBottomSheetDialog<ProfileView>(), ProfileScreen, View.OnKeyListener {

    /**
     * Public lambda taking a checked radio button id: the chosen age button gets alpha 1 and the
     * other four get 0.7. Any other id, such as the -1 a RadioGroup reports after clearCheck,
     * leaves every alpha as it was.
     */
    val onAgeRangeChanged = { id: Int ->

        when (id) {
            R.id.radioButtonBelow13 -> highlightAgeRange(
                below13 = 1f,
                fr13To17 = 0.7f,
                fr18To30 = 0.7f,
                fr31To45 = 0.7f,
                above45 = 0.7f
            )
            R.id.radioButtonBetween13To17 -> highlightAgeRange(
                below13 = 0.7f,
                fr13To17 = 1f,
                fr18To30 = 0.7f,
                fr31To45 = 0.7f,
                above45 = 0.7f
            )
            R.id.radioButtonBetween18To30 -> highlightAgeRange(
                below13 = 0.7f,
                fr13To17 = 0.7f,
                fr18To30 = 1f,
                fr31To45 = 0.7f,
                above45 = 0.7f
            )
            R.id.radioButtonBetween31To45 -> highlightAgeRange(
                below13 = 0.7f,
                fr13To17 = 0.7f,
                fr18To30 = 0.7f,
                fr31To45 = 1f,
                above45 = 0.7f
            )
            R.id.radioButtonAbove45 -> highlightAgeRange(
                below13 = 0.7f,
                fr13To17 = 0.7f,
                fr18To30 = 0.7f,
                fr31To45 = 0.7f,
                above45 = 1f
            )
            else -> {

            }
        }
    }

    /**
     * Looks each button up through requireView(), so calling this after the fragment's view is
     * gone throws IllegalStateException.
     */
    private fun highlightAgeRange(
        below13: Float,
        fr13To17: Float,
        fr18To30: Float,
        fr31To45: Float,
        above45: Float
    ) {

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBelow13).alpha =
            below13

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBetween13To17).alpha =
            fr13To17

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBetween18To30).alpha =
            fr18To30

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBetween31To45).alpha =
            fr31To45

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonAbove45).alpha =
            above45
    }

    /**
     * Same scheme as onAgeRangeChanged for the three gender buttons: the chosen one is fully
     * opaque, the others are dimmed to 0.7, and unknown ids change nothing.
     */
    val onGenderChanged = { id: Int ->

        when (id) {
            R.id.radioButtonFemale -> highlightGender(female = 1f, male = 0.7f, others = 0.7f)
            R.id.radioButtonMale -> highlightGender(female = 0.7f, male = 1f, others = 0.7f)
            R.id.radioButtonOther -> highlightGender(female = 0.7f, male = 0.7f, others = 1f)
            else -> {

            }
        }
    }

    private fun highlightGender(
        female: Float,
        male: Float,
        others: Float
    ) {

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonFemale).alpha =
            female

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonMale).alpha =
            male

        requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonOther).alpha =
            others
    }

    /**
     * One listener serves every clickable view, dispatching on the clicked view's id; a null view
     * gives a null id and matches no branch.
     */
    private val debouncedClickListener = DebouncedClickListener {

        when (it?.id) {

            // Opens a DatePickerDialog that starts on today. A picked date is stored in
            // dobCalendar and shown in the field formatted "dd MMMM yyyy", for example 5 March
            // 2010 becomes "05 March 2010".
            R.id.editDob -> {
                var calendar = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(
                    requireContext(),
                    { _, year, month, dayOfMonth ->
                        calendar = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
                        dobCalendar = calendar
                        requireView().findViewById<AppCompatEditText>(R.id.editDob)
                            ?.setText(calendar.time.formatDate("dd MMMM yyyy"))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                // Both branches set the latest selectable date to the moment the dialog was built,
                // so no future birth date can be chosen.
                if (profile?.kidsMode != getString(R.string.no) && presenter().isPictureChanged()) {
                    datePickerDialog.datePicker.maxDate = calendar.timeInMillis
                } else {
                    datePickerDialog.datePicker.maxDate = calendar.timeInMillis
                }

                // An existing master profile must stay above the minimum age.
                if (profileType == "MASTER") {
                    // isNewProfile is set in onViewCreated, so by the time a click arrives the
                    // non-null assertion holds.
                    if (!isNewProfile!!) {
                        // The returned value is used as a number of years: with 18, maxDate
                        // becomes today minus 18 years, so the newest selectable birth date makes
                        // the profile at least 18.
                        val minimumAge = presenter().getSelectedIndex()
                        datePickerDialog.datePicker.maxDate = Calendar.getInstance().apply {
                            add(Calendar.YEAR, -minimumAge)
                        }.timeInMillis
                    }
                }

                datePickerDialog.show()
            }

            R.id.buttonUpdate -> {

                context.hideKeyboard(requireView().findViewById<AppCompatEditText>(R.id.editDob))

                val pinFirst = requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                val pinSecond = requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                val pinThird = requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)
                val pinFourth = requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)

                // The PIN passes only when all four boxes have the same length. Four empty boxes
                // give an empty PIN, which submitNewProfile then checks against pinRequired. Boxes
                // "1", "2", "", "" have different lengths and produce the invalid_pin toast.
                if (pinFirst.length() == pinSecond.length() &&
                    pinFirst.length() == pinThird.length() &&
                    pinFirst.length() == pinFourth.length()
                ) {

                    // Trimming happens after the length check, so a box holding only a space
                    // passes the check but adds nothing. Boxes "1", "2", "3", "4" give "1234".
                    val pin =
                        "${pinFirst.text?.trim()}${pinSecond.text?.trim()}${pinThird.text?.trim()}${pinFourth.text?.trim()}"

                    // The cast throws if isNewProfile were still null, which cannot happen once
                    // onViewCreated has run.
                    if (isNewProfile as Boolean) {
                        submitNewProfile(pin)
                    } else {
                        submitProfileChanges(pin)
                    }
                } else {

                    showToastMessage(context, getString(R.string.invalid_pin))
                }
            }

            // Both the avatar and the upload icon open the same picker dialog, passing hasImage so
            // the picker knows whether a current image is set.
            R.id.imageAddProfile, R.id.imageUpload -> {

                ImagePickerDialog.showImagePicker(
                    requireActivity(),
                    hasImage,
                    DialogProfileActionListener(this)
                )
            }

            // Closing reports failure only when Factory.create received a listener; the
            // isInitialized check avoids UninitializedPropertyAccessException on the lateinit
            // field.
            R.id.imageButtonClose -> {

                if (this@ManageProfileDialog::manageProfileListener.isInitialized) {
                    manageProfileListener.onManageProfileFailed()
                }
                dismiss()
            }

            // Dismisses first, then hands over. The verification callback (isNewUser true, with
            // the email) is used when the subscriber's setpassword equals Choice.NO and the
            // profile type is MASTER; otherwise the contact callback gets the email and a null
            // mobile. A missing email is passed as "".
            R.id.emailchange -> {

                dismiss()

                if (presenter().getSubscriber()?.setpassword == Choice.NO.name && profileType == "MASTER") {
                    onVerificationCallback?.invoke(true, presenter().getSubscriber()?.email ?: "", null)
                } else {
                    onContactCallback?.invoke(presenter().getSubscriber()?.email ?: "", null)
                }
            }

            // Mirrors the email branch with the mobile number: verification for a MASTER profile
            // whose subscriber has setpassword NO, the contact callback otherwise, and "" when the
            // number is missing.
            R.id.numberchange -> {

                dismiss()

                if (presenter().getSubscriber()?.setpassword == Choice.NO.name && profileType == "MASTER") {
                    onVerificationCallback?.invoke(true, null, presenter().getSubscriber()?.mobileNo ?: "")
                } else {
                    onContactCallback?.invoke(null, presenter().getSubscriber()?.mobileNo ?: "")
                }
            }

            // Resets the avatar to the placeholder and clears profileImage, so the next submit
            // sends no file; hasImage and imageChanged are left as they were.
            R.id.imageDelete -> {

                requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
                    ?.setImageResource(R.drawable.ic_profile_placeholder)
                profileImage = null
                requireView().findViewById<AppCompatImageView>(R.id.imageDelete)?.let {
                    hideView(it)
                }
            }
        }
    }

    /**
     * Validates locally, then calls presenter().submitForm, which may throw ValidationException. A
     * NameException is shown as an error on the name field, an AgeException as a toast, and any
     * other ValidationException subtype only hides the loading dialog.
     */
    private fun submitNewProfile(pin: String) {
        try {
            // An empty PIN is rejected only when pinRequired is true; a partly filled PIN has
            // already been turned away by the update click handler.
            if (pin.isEmpty() && pinRequired) {
                showToastMessage(context, getString(R.string.invalid_pin_entered))
                return
            }
            // A date must have been picked when the date field is used. With the age-range group
            // shown, the DOB sent comes from the age range below.
            if (AppUtils.isNull(dobCalendar) &&
                requireView().findViewById<Group>(R.id.groupAgeRange).visibility != View.VISIBLE
            ) {
                showToastMessage(context, getString(R.string.select_dob))
                return
            }
            // The birth date comes from getDobCalendar with the checked age button id when the
            // age-range group is visible. That id is -1 when no button is checked. Otherwise the
            // date is the one picked in the date field.
            presenter().submitForm(
                requireView().findViewById<AppCompatEditText>(R.id.editName).text?.trim().toString(),
                if (requireView().findViewById<Group>(R.id.groupAgeRange).visibility == View.VISIBLE) {
                    getDobCalendar(requireView().findViewById<RadioGroup>(R.id.radioGroupAgeRange).checkedRadioButtonId)
                } else {
                    dobCalendar
                },
                requireView().findViewById<RadioGroup>(R.id.radioGroupGender),
                profileImage,
                pin
            )
        } catch (exception: ValidationException) {
            hideLoading()
            if (exception is NameException) {
                requireView().findViewById<AppCompatEditText>(R.id.editName).error =
                    getString(exception.messageResId)
            } else if (exception is AgeException) {
                showToastMessage(context, getString(exception.messageResId))
            }
        }
    }

    /**
     * Edit path. It requires a birth date only for profiles whose kidsMode equals Choice.NO,
     * decides whether anything differs from the loaded profile, and calls
     * presenter().submitEditedProfile only if something does. Otherwise it shows the
     * nothing_to_update toast.
     */
    private fun submitProfileChanges(pin: String) {
        // Profiles whose kidsMode is Choice.YES have their date and age fields hidden in
        // onViewCreated, so a null dobCalendar is accepted for them.
        if (AppUtils.isNull(dobCalendar) && profile?.kidsMode == Choice.NO.name) {
            showToastMessage(context, getString(R.string.select_dob))
            return
        }

        val editName = requireView().findViewById<AppCompatEditText>(R.id.editName)
        val editDob = requireView().findViewById<AppCompatEditText>(R.id.editDob)

        // The branches are tried in order and the first true one wins. Name text differs from
        // profileName; otherwise the gender selection differs ignoring case, so a selection of
        // "male" matches a stored "MALE". Otherwise the shown date differs from the stored dob
        // formatted the same way. Otherwise the result is whatever imageChanged holds.
        val hasChanges = when {
            !profile?.profileName.equals(editName.text?.trim().toString()) -> true
            !profile?.gender.equals(
                requireView().findViewById<RadioGroup>(R.id.radioGroupGender).getSelectedGender(),
                ignoreCase = true
            ) -> true
            // When the profile has no stored dob, the formatted side is null, so any non-empty
            // text in the date field counts as a change.
            editDob?.text.toString().isNotEmpty() &&
                    !profile?.dob?.let { it.formatDate("dd MMMM yyyy") }
                        .equals(editDob?.text.toString()) -> true
            else -> imageChanged
        }

        if (hasChanges) {
            try {
                // Without a profileId the method returns silently, with no toast and no presenter
                // call.
                val profileId = profile?.profileId ?: return
                presenter().submitEditedProfile(
                    profileId,
                    editName.text?.trim().toString(),
                    if (requireView().findViewById<Group>(R.id.groupAgeRange).visibility == View.VISIBLE) {
                        getDobCalendar(requireView().findViewById<RadioGroup>(R.id.radioGroupAgeRange).checkedRadioButtonId)
                    } else {
                        dobCalendar
                    },
                    requireView().findViewById<RadioGroup>(R.id.radioGroupGender),
                    profileImage,
                    pin,
                    sendPasswordFlag
                )
            } catch (exception: ValidationException) {
                hideLoading()
                if (exception is NameException) {
                    requireView().findViewById<AppCompatEditText>(R.id.editName).error =
                        getString(exception.messageResId)
                } else if (exception is AgeException) {
                    showToastMessage(context, getString(exception.messageResId))
                }
            }
        } else {
            showToastResource(context, R.string.nothing_to_update)
        }
    }

    /**
     * Launches the image chooser only when ImagePicker.requestPermissionsIfNeeded returns true;
     * otherwise nothing is launched here. The manual flags are passed straight to the chooser.
     */
    fun ensureStoragePermission(
        manualAccept: Boolean? = false,
        manualDeny: Boolean? = false
    ) {

        if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this)) {
            ImagePicker.launchImageChooserWithOptions(requireContext(), this, manualAccept, manualDeny)
        }
    }

    /**
     * For backspace presses on PIN boxes two to four: an empty box moves focus to the previous
     * box, and a non-empty box is cleared. For example, with focus on an empty third box, DEL
     * moves to the second. Returning false lets the EditText also handle the key as usual.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                when (v?.id) {
                    R.id.editTextPinSecond -> {
                        if (requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)?.text?.isEmpty() == true) {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
                        } else {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond).setText("")
                        }
                    }
                    R.id.editTextPinThird -> {
                        if (requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)?.text?.isEmpty() == true) {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
                        } else {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird).setText("")
                        }
                    }
                    R.id.editTextPinFourth -> {
                        if (requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)?.text?.isEmpty() == true) {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
                        } else {
                            requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth).setText("")
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Permission request made before opening the image picker.
        if (requestCode == 102) {

            // The loop assigns on every pass, so the last entry of grantResults decides the
            // outcome, and an empty array leaves permissionGranted false.
            val length = grantResults.size

            var i = 0

            var permissionGranted = false

            while (i < length) {

                permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED

                i++
            }

            if (permissionGranted) {

                // Once permission is granted the picker dialog opens, as it would from an avatar
                // click.
                ImagePickerDialog.showImagePicker(
                    requireActivity(),
                    hasImage,
                    DialogProfileActionListener(this)
                )
            }
            return
        }

        // Storage permission needed to read the picked image before cropping.
        if (requestCode == 201) {

            // imageUri was stored by onActivityResult just before it made the 201 request, so the
            // picked image can be cropped once read access is granted.
            val uri = imageUri

            if (uri != null && grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {

                cropImage(uri)
            }
        }
    }

    /**
     * Arguments are read before anything else, because the mode and every later branch depend on
     * profile and profileType.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profile = arguments?.getParcelable("profile")
        profileType = arguments?.getString("profileType")

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A null profile means create mode; any supplied profile means edit mode.
        isNewProfile = profile == null

        // Both groups are cleared before their change listeners are installed further down, so
        // this reset fires no listener.
        requireView().findViewById<RadioGroup>(R.id.radioGroupGender).clearCheck()
        requireView().findViewById<RadioGroup>(R.id.radioGroupAgeRange).clearCheck()

        TrackerWrapper.getInstance()?.tracker?.logFragment(
            this,
            if (isNewProfile == false) "EditProfile" else "Add Profile"
        )

        // When isPictureChanged() is false, the below-13 option is hidden and the 13–17 button's
        // start margin is set to the size_0dp dimension, so the row starts flush where the hidden
        // button was.
        if (!presenter().isPictureChanged()) {

            hideView(requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBelow13))

            requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBetween13To17)
                .run {

                    layoutParams = (layoutParams as RadioGroup.LayoutParams).apply {

                        marginStart = requireContext().getDimensionPixels(R.dimen.size_0dp)
                    }
                }
        }

        // isFormValid() chooses between the two date inputs: true shows the age-range group with
        // its selection listener, false shows the free date field.
        if (presenter().isFormValid()) {

            showWithAnimation(requireView().findViewById<Group>(R.id.groupAgeRange))

            requireView().findViewById<RadioGroup>(R.id.radioGroupAgeRange)
                .setOnCheckedChangeListener(ManageProfileSelectionListener(this@ManageProfileDialog))
        } else {

            showWithAnimation(requireView().findViewById<AppCompatEditText>(R.id.editDob))
        }

        requireView().findViewById<RadioGroup>(R.id.radioGroupGender)
            .setOnCheckedChangeListener(ManageProfileRadioListener(this@ManageProfileDialog))

        when {
            // Edit mode only. It sets the title and button texts and prefills name, date, gender
            // and picture from the profile.
            isNewProfile != true -> {

                requireView().findViewById<AppCompatTextView>(R.id.labelTitle)
                    .text = getText(R.string.edit_profile)

                requireView().findViewById<AppCompatButton>(R.id.buttonUpdate)
                    .text = getText(R.string.update_profile_data)

                requireView().findViewById<AppCompatEditText>(R.id.editName)
                    .setText(profile?.profileName)

                when {
                    profile?.dob != null -> {

                        // Calendar holding the stored birth date, used either to choose an age
                        // bucket or to prefill the date field.
                        val dobCal: Calendar = Calendar.getInstance().apply {

                            profile?.dob?.let {

                                time = it
                            }
                        }

                        if (presenter().isFormValid()) {

                            // Buckets by whole years: age 12 checks below 13, 17 checks 13–17, 30
                            // checks 18–30, 45 checks 31–45, and 46 or more checks above 45.
                            val age = dobCal.getAgeInYears()

                            // The selection listener was installed above, so this check() call
                            // also fires it for the chosen bucket.
                            requireView().findViewById<RadioGroup>(R.id.radioGroupAgeRange)
                                .check(
                                    when {
                                        age < 13 -> R.id.radioButtonBelow13
                                        age in 13..17 -> R.id.radioButtonBetween13To17
                                        age in 18..30 -> R.id.radioButtonBetween18To30
                                        age in 31..45 -> R.id.radioButtonBetween31To45
                                        else -> R.id.radioButtonAbove45
                                    }
                                )

                            // Profiles whose kidsMode equals the "no" string resource lose the
                            // below-13 option, with the same margin change as the
                            // isPictureChanged() case above.
                            if (profile?.kidsMode == getString(R.string.no)) {

                                hideView(requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBelow13))

                                context?.let {

                                    val marginStart = it.getDimensionPixels(R.dimen.size_0dp)

                                    (requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonBetween13To17)
                                        .layoutParams as ViewGroup.MarginLayoutParams).marginStart = marginStart
                                }
                            }
                        } else {

                            // Prefilling dobCalendar lets submitProfileChanges pass its date check
                            // without the user picking the date again.
                            dobCalendar = dobCal

                            requireView().findViewById<AppCompatEditText>(R.id.editDob)?.let {

                                val dt = profile?.dob

                                it.setText(
                                    dt?.let {
                                        dt.formatDate("dd MMMM yyyy")
                                    }
                                )
                            }
                        }
                    }
                }

                when {
                    // Kids-mode profiles (Choice.YES) hide both date inputs and the whole PIN
                    // area, so for them the update button sends whatever the hidden PIN boxes
                    // hold.
                    profile?.kidsMode == Choice.YES.name -> {
                        hideView(requireView().findViewById<Group>(R.id.groupAgeRange))
                        hideView(requireView().findViewById<AppCompatEditText>(R.id.editDob))
                        AppUtils.hideViewWithAnimation(requireView().findViewById<AppCompatTextView>(R.id.textPinLabel), false)
                        AppUtils.hideViewWithAnimation(requireView().findViewById<ConstraintLayout>(R.id.pin_layout), false)
                    }
                }

                // performClick checks the stored gender's button and fires the gender listener
                // installed above, so the highlight matches. Any other or missing value clears the
                // group.
                when (profile?.gender) {
                    "FEMALE" -> {
                        (requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonFemale))?.performClick()
                    }
                    "MALE" -> {
                        (requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonMale))?.performClick()
                    }
                    "OTHER" -> {
                        (requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonOther))?.performClick()
                    }
                    else -> requireView().findViewById<RadioGroup>(R.id.radioGroupGender)
                        .clearCheck()
                }

                val scale = requireContext().resources.displayMetrics.density

                requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
                    .background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.circular_bg_white
                    )

                requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
                    .setPadding(5, 5, 5, 5)

                // Loads the stored picture URL into the avatar, showing the profile placeholder
                // while loading or when there is none.
                requireComponent()
                    .loadUrl(profile?.picture)
                    .withProfilePlaceholder()
                    .into(requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile))

                // A non-empty picture URL marks hasImage true for the picker dialog and hides both
                // the delete and the upload icons.
                if (!profile?.picture.isNullOrEmpty()) {
                    hasImage = true
                    requireView().findViewById<AppCompatImageView>(R.id.imageDelete)?.let {
                        hideView(it)
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.imageUpload)?.let {
                        hideView(it)
                    }
                }

            }
        }

        val scale = requireContext().resources.displayMetrics.density

        // This background and 5-pixel padding are applied to the avatar in both create and edit
        // mode.
        requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
            .background =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.circular_bg_white
            )

        requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
            .setPadding(5, 5, 5, 5)

        // The "other" gender button is always hidden, though a stored "OTHER" gender still gets
        // its button clicked above.
        hideView(requireView().findViewById<AppCompatRadioButton>(R.id.radioButtonOther))

        // The contact rows are filled only when the subscriber's id equals the profile's id. With
        // both email and mobile present, both show CHANGE. With only an email, the mobile row
        // shows UPDATE and a hint. With only a mobile, the email row shows UPDATE. With neither,
        // the rows keep their layout defaults.
        if (presenter().getSubscriber()?.subscriberId == profile?.profileId) {
                if (AppUtils.isNotNull(presenter().getSubscriber()?.email) && AppUtils.isNotNull(presenter().getSubscriber()?.mobileNo)) {
                    requireView().findViewById<AppCompatTextView>(R.id.emailchange)?.let {
                        // Uppercasing with Locale.ENGLISH keeps the label independent of the
                        // device locale's casing rules.
                        it.text = getString(R.string.change).uppercase(Locale.ENGLISH)
                    }
                    requireView().findViewById<AppCompatTextView>(R.id.inputemail)?.let {
                        it.text = presenter().getSubscriber()?.email
                    }
                    requireView().findViewById<AppCompatTextView>(R.id.numberchange)?.let {
                        it.text = getString(R.string.change).uppercase(Locale.ENGLISH)
                    }
                    requireView().findViewById<AppCompatTextView>(R.id.inputnumber)?.let {
                        it.text = presenter().getSubscriber()?.mobileNo
                    }
                } else {
                    if (AppUtils.isNotNull(presenter().getSubscriber()?.email)) {
                        requireView().findViewById<AppCompatTextView>(R.id.numberchange)?.let {
                            it.text = getString(R.string.update).uppercase(Locale.ENGLISH)
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.inputnumber)?.let {
                            it.text = getString(R.string.hint_mobile_number)
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.emailchange)?.let {
                            it.text = getString(R.string.change).uppercase(Locale.ENGLISH)
                        }
                        requireView().findViewById<AppCompatTextView>(R.id.inputemail)?.let {
                            it.text = presenter().getSubscriber()?.email
                        }
                    } else {
                        if (AppUtils.isNotNull(presenter().getSubscriber()?.mobileNo)) {
                            requireView().findViewById<AppCompatTextView>(R.id.numberchange)
                                ?.let {
                                    it.text = getString(R.string.change).uppercase(Locale.ENGLISH)
                                }
                            requireView().findViewById<AppCompatTextView>(R.id.emailchange)
                                ?.let {
                                    it.text = getString(R.string.update).uppercase(Locale.ENGLISH)
                                }
                            requireView().findViewById<AppCompatTextView>(R.id.inputemail)
                                ?.let { it.text = getString(R.string.email) }
                            requireView().findViewById<AppCompatTextView>(R.id.inputnumber)
                                ?.let {
                                    it.text = presenter().getSubscriber()?.mobileNo
                                }
                        }
                    }
                }
            }

        requireView().findViewById<AppCompatEditText>(R.id.editDob)
            .setOnClickListener(debouncedClickListener)

        requireView().findViewById<AppCompatButton>(R.id.buttonUpdate)
            .setOnClickListener(debouncedClickListener)

        requireView().findViewById<AppCompatImageView>(R.id.imageUpload)
            .setOnClickListener(debouncedClickListener)

        requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile)
            .setOnClickListener(debouncedClickListener)

        requireView().findViewById<AppCompatImageView>(R.id.imageButtonClose)?.let {
            it.setOnClickListener(debouncedClickListener)
        }

        requireView().findViewById<AppCompatTextView>(R.id.emailchange)?.let {
            it.setOnClickListener(debouncedClickListener)
        }

        requireView().findViewById<AppCompatTextView>(R.id.numberchange)?.let {
            it.setOnClickListener(debouncedClickListener)
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageDelete)?.let {
            it.setOnClickListener(debouncedClickListener)
        }

        // Text watchers go on all four PIN boxes, each built with this dialog. The key listener
        // goes only on boxes two to four, since the first box has no earlier box to return to.
        requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst)
            .addTextChangedListener(DialogPinSecondWatcher(this@ManageProfileDialog))

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .addTextChangedListener(DialogPinFirstWatcher(this@ManageProfileDialog))

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .addTextChangedListener(DialogPinSecondFourthWatcher(this@ManageProfileDialog))

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .addTextChangedListener(DialogPinThirdWatcher(this@ManageProfileDialog))

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .setOnKeyListener(this)

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .setOnKeyListener(this)

        requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .setOnKeyListener(this)

        // prefManager is lateinit and must be injected before this line runs. A missing app config
        // or feature flag counts as disabled.
        val isAccountUpdateEnabled =
            prefManager.appConfig?.featureEnabled?.isAccountUpdateEnabled == true

        // The contact rows also need a contact callback from Factory.create and a profile type of
        // exactly "MASTER".
        val isContactUpdateAllowed =
            AppUtils.isNotNull(onContactCallback) && profileType == "MASTER"

        when {
            isAccountUpdateEnabled && isContactUpdateAllowed -> {
                showWithAnimation(requireView().findViewById<LinearLayout>(R.id.email_layout))
                showWithAnimation(requireView().findViewById<LinearLayout>(R.id.mobilenumber_layout))
            }
            else -> {
                hideView(requireView().findViewById<LinearLayout>(R.id.email_layout))
                hideView(requireView().findViewById<LinearLayout>(R.id.mobilenumber_layout))
            }
        }

        // The upload icon ends up hidden in every mode, whatever was set earlier in this method.
        hideView(requireView().findViewById<AppCompatImageView>(R.id.imageUpload))
    }

    /**
     * Any presenter error closes the form. The reason is shown as a toast only when the error has
     * one, and the code, lookup type and pin arguments are ignored.
     */
    override fun showError(apiError: ApiError, code: String?, lookUp: LookUpType?, pin: Boolean?) {
        dismiss()
        if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(apiError.reason)) {
            showToastMessage(context, apiError.reason)
        }
    }

    override fun showMessage(subscriberId: String) {

    }

    override fun showPlans(plans: List<Plan>?, userPlanId: Int) {

    }

    override fun showPlanList(plans: List<Plan>?) {

    }

    /**
     * Clears tracker state, then notifies success and dismisses inside lifecycleScope, which runs
     * on the main thread and is cancelled once the lifecycle is destroyed. An
     * IllegalStateException from dismiss or the listener, such as dismissing after the state is
     * saved, is swallowed.
     */
    override fun onSaveComplete() {
        TrackerWrapper.getInstance()?.tracker?.let { it.resetState() }
        lifecycleScope.launch {
            try {
                if (this@ManageProfileDialog::manageProfileListener.isInitialized) {
                    manageProfileListener.onManageProfileSuccess()
                }
                dismiss()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    /**
     * The success callback fires only when skipSuccessCallback is exactly false, so null counts as
     * skip. The success dialog is built after dismiss, and the requireContext or getString call it
     * needs throws IllegalStateException if the fragment has already detached; that exception is
     * caught here.
     */
    override fun showProfileUpdated() {
        lifecycleScope.launch {
            try {
                if (this@ManageProfileDialog::manageProfileListener.isInitialized &&
                    skipSuccessCallback == false
                ) {
                    manageProfileListener.onManageProfileSuccess()
                }
                dismiss()
                showInfoDialog(message = getString(R.string.success_profile_reset_message))
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    /**
     * Create-mode success: notifies the listener, dismisses, then shows the profile_created
     * message in the info dialog, with the same exception handling as showProfileUpdated.
     */
    override fun showEmptyState() {
        lifecycleScope.launch {
            try {
                if (this@ManageProfileDialog::manageProfileListener.isInitialized) {
                    manageProfileListener.onManageProfileSuccess()
                }
                dismiss()
                showInfoDialog(message = getString(R.string.profile_created))
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    override fun showProfiles(list: List<Profile>, playAllowed: Boolean) {

    }

    override fun onLookUpSuccess(success: Success, lookUpType: LookUpType, sourceId: String?) {

    }

    override fun getTheme(): Int = R.style.CustomBottomSheetFullDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the dialog framework adds the returned view itself.
        return inflater.inflate(R.layout.dialog_create_profile, container, false)
    }

    override fun showLoading() {
        showIfNotShowing(loadDialog)
    }

    /**
     * Same sequence as onSaveComplete, except the tracker state is not reset.
     */
    override fun clearForm() {

        lifecycleScope.launch {
            try {
                if (this@ManageProfileDialog::manageProfileListener.isInitialized) {
                    manageProfileListener.onManageProfileSuccess()
                }
                dismiss()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun setLoadingState(emailMobile: String, isLoading: Boolean) {

    }

    /**
     * Picker result (101, OK only) leads either to a permission request or straight to cropping.
     * The crop result (203) turns into profileImage and updates the avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101: image chosen from the picker, 203: result of the crop screen.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            imageChanged = true
            // A missing result URI becomes Uri.EMPTY rather than null, so cropImage always
            // receives a value.
            val imageUri = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
            if (AppUtils.requiresReadPermission(requireContext(), imageUri)) {
                // Stored before requesting READ_EXTERNAL_STORAGE, because the 201 branch of
                // onRequestPermissionsResult reads it to start the crop.
                this.imageUri = imageUri
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
            } else {
                cropImage(imageUri)
            }
        } else if (requestCode == 203) {
            // imageChanged is set for any crop result, including a cancelled one, so an edit can
            // then count as changed without a new picture.
            imageChanged = true
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                imageUri = result.uri
                // The cropped URI is turned into a file path, and that File is what submitForm or
                // submitEditedProfile uploads.
                profileImage = File(UriPathUtils.getPath(requireContext(), imageUri!!, null).toString())
                requireComponent()
                    .loadFile(profileImage)
                    .withProfilePlaceholder()
                    .into(requireView().findViewById<AppCompatImageView>(R.id.imageAddProfile))

                // After a successful crop, the upload and delete icons are hidden and hasImage is
                // set for the next picker dialog.
                requireView().findViewById<AppCompatImageView>(R.id.imageUpload)?.let {
                    hideView(it)
                }
                hasImage = true
                requireView().findViewById<AppCompatImageView>(R.id.imageDelete)?.let {
                    hideView(it)
                }
            }
        }


    }

    /**
     * Crops to a 1:1 square, resized to exactly 256×256 and saved as JPEG. Starting it with this
     * fragment sends the result to onActivityResult under the crop request code 203.
     */
    fun cropImage(imageUri: Uri) {

        CropImage.activity(imageUri)
            .setAspectRatio(1, 1)
            .setRequestedSize(256, 256, CropImageView.RequestSizeOptions.RESIZE_EXACT)
            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
            .start(requireContext(), this@ManageProfileDialog)
    }

    /**
     * Attaching here, before onViewCreated, is required because onViewCreated already calls
     * presenter() for its layout decisions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter().attachView(this)
    }

    /**
     * Shows a one-button success popup built from the logout layout. The title is always the
     * success string, the cancel button is hidden, and OK dismisses it. setCancelable(false) means
     * back or outside taps cannot close it.
     */
    private fun showInfoDialog(
        title: String? = null,
        message: String? = null
    ) {

        val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)

        val sheetView = View.inflate(
            requireContext(),
            R.layout.dialog_logout, null
        )

        sheetView.findViewById<AppCompatTextView>(R.id.labelTitle)
            .setText(getString(R.string.success))
        sheetView.findViewById<AppCompatTextView>(R.id.textInformation)
            .setText(message)
        sheetView.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
        sheetView.findViewById<AppCompatButton>(R.id.buttonLogout)
            .setText(getString(R.string.ok))

        sheetView.findViewById<AppCompatButton>(R.id.buttonLogout)
            .setOnClickListener(DialogDismissListener(dialog))

        sheetView.findViewById<AppCompatButton>(R.id.buttonCancel)
            .setOnClickListener(DialogCancelListener(dialog))


        if (AppUtils.isNotNull(dialog)) {
            dialog.run {
                setCancelable(false)
                setContentView(sheetView)
                show()
            }
        }
    }

    /**
     * Read once in onViewCreated for the account-update feature flag.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Birth date from the date picker or prefilled from the stored dob; null until either happens,
     * and used when the age-range group is hidden.
     */
    internal var dobCalendar: Calendar? = null
    /**
     * Cropped picture to upload; null means no new file is sent.
     */
    internal var profileImage: File? = null
    /**
     * Picked image URI kept across the storage-permission request, then replaced by the cropped
     * URI.
     */
    private var imageUri: Uri? = null
    /**
     * Null until onViewCreated, then true exactly when no profile argument was given.
     */
    private var isNewProfile: Boolean? = null
    internal var profile: Profile? = null
    /**
     * Becomes "" when Factory.create gets no type, so only an explicit "MASTER" enables the
     * master-only branches.
     */
    private var profileType: String? = null
    /**
     * Set by any picker or crop result; only submitProfileChanges reads it.
     */
    private var imageChanged: Boolean = false
    /**
     * Only submitNewProfile reads it: when true, an empty PIN is refused on create.
     */
    var pinRequired: Boolean = false
    var pinChanged: Boolean = false
    /**
     * Passed to the picker dialog to say whether the avatar currently shows an image.
     */
    internal var hasImage: Boolean? = false
    /**
     * Passed unchanged to submitEditedProfile.
     */
    internal var sendPasswordFlag: Boolean? = false
    /**
     * Only showProfileUpdated reads it; any value other than false suppresses its success
     * callback.
     */
    var skipSuccessCallback: Boolean? = false

    /**
     * Set only by Factory.create and only when a non-null listener is given, so every use checks
     * isInitialized. Like the callbacks below, it is not stored in the arguments, so a fragment
     * re-created by the system has it uninitialised.
     */
    private lateinit var manageProfileListener: ManageProfileCallback

    /**
     * Receives (email, mobile) with exactly one of them non-null; its presence is also one of the
     * conditions for showing the contact rows.
     */
    var onContactCallback: ((String?, String?) -> Unit)? = null
    private var onVerificationCallback: ((isNewUser: Boolean?, email: String?, mobileNo: String?) -> Unit)? =
        null

    /**
     * Result contract for the host: success after save, create or update, and failure when the
     * close button is tapped.
     */
    interface ManageProfileCallback {

        @Suppress("EmptyMethod")
        fun onManageProfileSuccess()

        fun onManageProfileFailed()
    }

    companion object Factory {

        /**
         * Builds the dialog in one step. A null profile opens create mode, and a non-null one
         * opens edit mode with its fields prefilled.
         */
        fun create(
            profile: Profile?,
            manageProfileListener: ManageProfileCallback?,
            onContactCallback: ((String?, String?) -> Unit)? = null,
            profileType: String? = null,
            onCallback: ((isNewUser: Boolean?, email: String?, mobileNo: String?) -> Unit)? = null,
            skipSuccessCallback: Boolean? = false
        ): ManageProfileDialog {
            return ManageProfileDialog().apply {
                // Only profile and profileType go into the arguments, so onViewCreated can read
                // them back; the listener and callbacks are set as plain fields.
                arguments = Bundle().apply {
                    putParcelable("profile", profile)
                    putString("profileType", profileType ?: "")
                }
                manageProfileListener?.also {
                    this.manageProfileListener = it
                }
                this.onContactCallback = onContactCallback
                this.onVerificationCallback = onCallback
                this.skipSuccessCallback = skipSuccessCallback
            }
        }
    }
}
