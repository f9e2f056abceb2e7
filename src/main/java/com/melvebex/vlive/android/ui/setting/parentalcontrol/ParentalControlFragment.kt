/*
 * Runs the parental-lock settings screen: an on/off switch, a profile list, and bottom sheets for
 * entering a PIN, verifying an OTP, resetting a forgotten PIN and picking a viewing rating for
 * each profile. The fragment is the presenter's view. init wires the listeners and asks the
 * presenter to refresh, and the presenter answers through the show* callbacks. Those callbacks
 * update pinSet and parentalEnabled, the switch and the profile list, or open one of the dialogs.
 * The rating stepper reads its steps from prefManager's appConfig.pgRatings and finds each step by
 * its string index tag, both when it is first built and in updateStepIndicator.
 */
package com.melvebex.vlive.android.ui.setting.parentalcontrol

import androidx.appcompat.content.res.AppCompatResources
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.api.db.PrefManager
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.ParentalControlResponse
import com.api.model.Success
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sdk.network.ApiError
import app.content.util.AppUtils.getAppComponentFromContext
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.isLargeScreen
import app.content.util.isNotNull
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.parentalcontrol.pin.BottomSheetExpander
import app.parentalcontrol.pin.ConfirmPgRatingListener
import app.parentalcontrol.pin.DismissDialogButtonListener
import app.parentalcontrol.pin.DismissDialogClickListener
import app.parentalcontrol.pin.DismissDialogClickListener2
import app.parentalcontrol.pin.ExpandBottomSheetListener
import app.parentalcontrol.pin.OtpSubmitClickListener
import app.parentalcontrol.pin.ParentalControlClickListener
import app.parentalcontrol.pin.ParentalControlPresenter
import app.parentalcontrol.pin.ParentalControlRefreshClickListener
import app.parentalcontrol.pin.ParentalControlShowDialogLambda
import app.parentalcontrol.pin.ParentalControlView
import app.parentalcontrol.pin.ParentalLockToggleListener
import app.parentalcontrol.pin.ParentalPinTextWatcher
import app.parentalcontrol.pin.ParentalSwitchListener
import app.parentalcontrol.pin.PgRatingChipListener
import app.parentalcontrol.pin.PinBackspaceKeyListener
import app.parentalcontrol.pin.PinFourthDigitBackspaceListener
import app.parentalcontrol.pin.PinSecondDigitBackspaceListener
import app.parentalcontrol.pin.PinBackspaceListenerA
import app.parentalcontrol.pin.PinBackspaceListenerB
import app.parentalcontrol.pin.PinBackspaceListenerC
import app.parentalcontrol.pin.PinDialogCoroutine
import app.parentalcontrol.pin.PinOtpVerifiedCoroutine
import app.parentalcontrol.pin.PinDigitFocusWatcher
import app.parentalcontrol.pin.PinEntryClickListener
import app.parentalcontrol.pin.PinFieldWatcher
import app.parentalcontrol.pin.PinFirstDigitWatcher
import app.parentalcontrol.pin.PinFocusTextWatcher
import app.parentalcontrol.pin.PinFocusWatcher
import app.parentalcontrol.pin.PinNextFocusWatcher
import app.parentalcontrol.pin.PinSecondDigitWatcher
import app.parentalcontrol.pin.ProfileAdapter
import app.parentalcontrol.pin.RatingOptionClickListener
import app.parentalcontrol.pin.SheetExpandOnShow
import app.parentalcontrol.pin.ShowPinDialogCoroutine
import com.melvebex.vlive.android.R
import app.analytics.tracking.TrackerWrapper
import app.diff.callbacks.ProfileDiffCallback
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import app.ui.common.setToolbarBackIcon

import kotlinx.android.synthetic.main.item_parental_control.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Locale

import javax.inject.Inject

import kotlin.jvm.internal.Ref

/**
 * Deprecation warnings are suppressed for the whole class, which covers overrides such as
 * onActivityCreated.
 */
@Suppress("DEPRECATION")
class ParentalControlFragment :
    VLiveFragment<ParentalControlPresenter>(),
    ParentalControlView {

    /**
     * Parsed from the server's ispinset string. Together with parentalEnabled, it decides whether
     * the profile list is shown.
     */
    var pinSet = false
    /**
     * Parsed from the server's isenabled string, and set to true locally by showPinSaved without a
     * new fetch.
     */
    var parentalEnabled = false
    /**
     * Read from the "restart_app" argument in onActivityCreated. onResume uses it to choose
     * between the fragment's own app bar and the host activity's toolbar title.
     */
    var restartApp = false
    /**
     * Replaced with a new adapter on every showProfileList call, so the listeners set on an
     * earlier adapter are dropped with it.
     */
    var profileAdapter: ProfileAdapter? = null
    /**
     * Read for appConfig.pgRatings when the rating steps are built, and written with
     * checkParentalFlag whenever the server state arrives.
     */
    @Inject
    lateinit var prefManager: PrefManager

    var pendingPin: String? = null

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Lets code that holds only the fragment reach its presenter through the companion.
         */
        fun presenterOf(fragment: ParentalControlFragment): ParentalControlPresenter = fragment.presenter()

        @JvmStatic
        fun newInstance(isRestartApp: Boolean?) = ParentalControlFragment().apply {
            // A null isRestartApp is stored as a null value under the key.
            arguments = bundleOf("restart_app" to isRestartApp)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getBoolean returns the default false when the key is missing or holds null, so a
        // null passed to newInstance behaves like false.
        restartApp = arguments?.getBoolean("restart_app", false) ?: false
        // Registers this fragment as the presenter's view, so presenter results arrive through the
        // ParentalControlView callbacks below.
        presenter().attachView(this)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already added to the shared options menu, so this screen shows none of
        // them.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.item_parental_control, container, false)

    override fun onResume() {
        super.onResume()
        // In normal mode the fragment's own app bar is shown. In restart mode the host context is
        // cast to MainActivity, and its toolbar gets the parental-lock title instead.
        if (!restartApp) {
            appBarLayout.visibility = View.VISIBLE
        } else {
            (context as MainActivity).setToolbarTitle(getString(R.string.parentallock))
        }
        // Logs the screen view under the fixed name "PARENT CONTROL" when a tracker exists.
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "PARENT CONTROL")
    }

    override fun onStop() {
        // Hides the app bar when the screen stops. onResume shows it again only when not in
        // restart mode.
        appBarLayout.visibility = View.GONE
        super.onStop()
    }

    override fun init() {
        // The toolbar gets the back icon and the app-bar background, and the notification,
        // language and cast items are removed from its menu.
        setToolbarBackIcon(requireActivity(), toolbar)
        toolbar?.menu?.removeItem(R.id.notification)
        toolbar?.menu?.removeItem(R.id.imageButtonLanguage)
        toolbar?.menu?.removeItem(R.id.media_route_menu_item)
        toolbar.background = AppCompatResources.getDrawable(requireContext(), R.drawable.appbar_background)
        // The switch gets both a checked-change listener and a click listener. Setting isChecked
        // in code, as showParentalControl and showPinSaved do, fires only the checked-change
        // listener, and only when the state actually changes.
        switchparentallock?.setOnCheckedChangeListener(ParentalSwitchListener(this))
        switchparentallock?.setOnClickListener(ParentalLockToggleListener(this))
        // The refresh runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter().refreshProfile()
        }
        // The edit icon and the edit label share the same kind of listener.
        imageProfileEdit.setOnClickListener(ParentalControlRefreshClickListener(this))
        textLabelEdit.setOnClickListener(ParentalControlRefreshClickListener(this))
        // Each of the four inline PIN fields gets its own watcher.
        editTextPinFirst.addTextChangedListener(PinFocusWatcher(this))
        editTextPinSecond.addTextChangedListener(PinFirstDigitWatcher(this))
        editTextPinThird.addTextChangedListener(PinSecondDigitWatcher(this))
        editTextPinFourth.addTextChangedListener(ParentalPinTextWatcher(this))
        // Key listeners go on the second to fourth fields only, since the first field has no
        // earlier field to step back to.
        editTextPinSecond.setOnKeyListener(PinSecondDigitBackspaceListener(this))
        editTextPinThird.setOnKeyListener(PinBackspaceKeyListener(this))
        editTextPinFourth.setOnKeyListener(PinFourthDigitBackspaceListener(this))
    }

    override fun showLoading() {
        showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun showError(apiError: ApiError) {
        // Errors with a null reason are dropped without any message.
        if (apiError.reason.isNotNull())
        requireContext().showToastMessage(apiError.reason)
    }

    override fun showParentalControl(parentalControlResponse: ParentalControlResponse) {
        // A null flag counts as "false". toBoolean is true only for "true" in any letter case, so
        // a value such as "1" reads as false.
        pinSet = (parentalControlResponse.ispinset ?: "false").toBoolean()

        parentalEnabled = (parentalControlResponse.isenabled ?: "false").toBoolean()
        // Saves the enabled flag in preferences as well as on the switch, so both hold the same
        // server value.
        prefManager.checkParentalFlag = (parentalControlResponse.isenabled ?: "false").toBoolean()
        switchparentallock?.isChecked =
                (parentalControlResponse.isenabled ?: "false").toBoolean()
        // The list appears only when a PIN exists and the lock is on. For example, enabled with no
        // PIN set hides it.
        if (pinSet && parentalEnabled)
            showProfileList()
        else
            parentalprofile.visibility = View.GONE

        // The icon group is hidden while the lock is on and shown with an animation while it is
        // off.
        if (parentalEnabled) {
            hideView(groupParentalControlIcon)
        } else {
            groupParentalControlIcon.showWithAnimation()
        }

    }

    /**
     * Shows the profile section and binds a fresh adapter. Picking a profile opens a
     * non-cancellable bottom sheet with one step per configured rating. The sheet shares a
     * selectedRating reference with the step listeners and the save listener, and the save
     * listener receives the dialog and the chosen profile.
     */
    fun showProfileList() {
        parentalprofile.visibility = View.VISIBLE
        profileAdapter = ProfileAdapter(ProfileDiffCallback())
        profileAdapter?.onProfileSelected = { profile ->
            val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
            val viewStepper = View.inflate(requireContext(), R.layout.item_stepper_layout, null)
            // Rating chosen in the stepper, shared with the step and save listeners
            val selectedRating = Ref.ObjectRef<String?>()
            val pgRatingLayout: LinearLayout = viewStepper.findViewById(R.id.pgRatingLayout)
            val buttonSave: Button = viewStepper.findViewById<AppCompatButton>(R.id.buttonSave)
            val imgProfile: ImageView = viewStepper.findViewById<AppCompatImageView>(R.id.imgProfile)
            viewStepper.findViewById<AppCompatTextView>(R.id.txt_profile_name).text = profile.profileName
            imgProfile.background = ContextCompat.getDrawable(viewStepper.context, R.drawable.circular_bg_white)
            if (requireContext().isLargeScreen()) {
                // Padding is given in raw pixels, and large screens get the thinner 2-pixel
                // border.
                imgProfile.setPadding(2, 2, 2, 2)
            } else {
                imgProfile.setPadding(5, 5, 5, 5)
            }
            if (profile.picture.isNotNull()) {
                // A non-null picture is loaded as a circle-cropped image. Otherwise the
                // placeholder drawable is loaded the same way.
                requireContext().getAppComponentFromContext().asDrawable().load(profile.picture ?: "").circleCrop().into(imgProfile)
            } else {
                requireContext().getAppComponentFromContext().load(R.drawable.ic_profile_placeholder).circleCrop().into(imgProfile)
            }
            pgRatingLayout.removeAllViews()
            var selectedIndex: Int? = null
            prefManager.appConfig?.pgRatings?.forEachIndexed { index, rating ->
                val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Each step is inflated without a parent and only then added to pgRatingLayout.
                val stepView = inflater.inflate(R.layout.step_layout, null)
                val stepTitle: TextView = stepView.findViewById<AppCompatTextView>(R.id.step_title)
                val stepSubtitle: TextView = stepView.findViewById<AppCompatTextView>(R.id.step_subtitle)
                val stepCircle: AppCompatImageView = stepView.findViewById(R.id.step_number_circle)
                val stepLine: View = stepView.findViewById(R.id.line1)
                // The last rating gets no connector line below it. The !! holds because this runs
                // inside forEachIndexed over the same list.
                if (index == prefManager.appConfig?.pgRatings!!.lastIndex) {
                    stepLine.visibility = View.GONE
                }
                // The circle and the title carry the step index as a string tag, the same tag
                // given to the step root.
                stepCircle.tag = index.toString()
                stepTitle.tag = index.toString()
                stepTitle.text = rating
                // An empty rating or "a" shows the no-restrictions text, and "u" gets its own
                // string. Any other value, such as "13+", uses the generic text with the rating
                // filled in. Lowercasing with Locale.ENGLISH keeps the comparison from depending
                // on the device locale.
                stepSubtitle.text = when {
                    rating.isEmpty() -> requireContext().getString(R.string.no_view_restrictions)
                    rating.lowercase(Locale.ENGLISH) == "a" ->
                        requireContext().getString(R.string.no_view_restrictions)
                    rating.lowercase(Locale.ENGLISH) == "u" ->
                        requireContext().getString(R.string.show_content_rated_u, rating)
                    else -> requireContext().getString(R.string.show_content_rated, rating)
                }
                // The circle and the title get different listener classes with the same arguments,
                // so both update the same selectedRating reference.
                stepCircle.setOnClickListener(
                    RatingOptionClickListener(stepCircle, stepLine, selectedRating, this, viewStepper)
                )
                stepTitle.setOnClickListener(
                    PgRatingChipListener(stepCircle, stepLine, selectedRating, this, viewStepper)
                )
                // The match is exact and case-sensitive. A null pgrating is compared as "", so it
                // matches only an empty rating entry. If a rating appears twice, the last index
                // wins.
                if ((profile.pgrating ?: "") == rating) {
                    selectedIndex = index
                }
                // The root also carries the index tag. A tag search checks a parent before its
                // children, so findViewWithTag(index) on the stepper returns this root rather than
                // the circle or title inside it.
                stepView.tag = index.toString()
                pgRatingLayout.addView(stepView)
            }
            // Mark every step up to the profile's current rating as active
            if (selectedIndex.isNotNull()) {
                // Safe because the isNotNull check just above guards it.
                val selectedStep = selectedIndex!!
                // For example, with selectedStep 2, the circles of steps 0, 1 and 2 turn active
                // and the lines below 0 and 1 are coloured. The line below step 2 keeps its
                // default colour.
                for (step in 0..selectedStep) {
                    try {
                        // Finds the step root by its index tag (see the tag search note above). A
                        // missing step leaves stepView null, so nothing changes.
                        val stepView: View? = viewStepper.findViewWithTag<View>(step.toString())
                        stepView?.findViewById<AppCompatImageView>(R.id.step_number_circle)
                            ?.setImageResource(R.drawable.ic_step_active)
                        if (step != selectedStep && stepView != null) {
                            stepView.findViewById<View>(R.id.line1)
                                ?.setBackgroundResource(R.color.c_p_gradient_button_end_1)
                        }
                    } catch (e: Exception) {
                        // Any failure while styling a step is only logged, and the loop goes on to
                        // the next step.
                        e.printStackTrace()
                    }
                }
            }
            viewStepper.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
                .setOnClickListener(DismissDialogClickListener(dialog))
            buttonSave.setOnClickListener(ConfirmPgRatingListener(selectedRating, this, dialog, viewStepper, profile))
            dialog.setContentView(viewStepper)
            dialog.setCancelable(false)
            dialog.setOnShowListener(SheetExpandOnShow(dialog))
            dialog.show()
            CoroutineScope(Dispatchers.IO).launch { ShowPinDialogCoroutine(dialog, this@ParentalControlFragment).run() }
        }
        // The adapter is bound before the list is submitted, so the new list goes into the adapter
        // now shown on screen.
        parentalprofileList.adapter = profileAdapter
        parentalprofileList
        // The list comes from the presenter as it stands now; it is not fetched again here.
        profileAdapter?.submitList(presenter().getProfiles())
    }

    /**
     * Passes the fixed action "parentalControlPinUpdate" to the presenter. showPinDialog checks
     * the same string to show the edit-PIN labels.
     */
    fun requestPinUpdate(pin: String) {
            viewLifecycleOwner.lifecycleScope.launch {
                presenter().updateSetting("parentalControlPinUpdate")
            }

    }

    /**
     * Resubmits the presenter's current profiles, so the adapter's DiffCallback redraws only the
     * rows that changed.
     */
    override fun showStatusSuccess(subscriberId: Success) {
        profileAdapter?.submitList(presenter().getProfiles())
    }

    /**
     * The passed text is not shown. The screen reloads its state from the presenter instead.
     */
    override fun showMessage(enablDisable: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            presenter().refreshProfile()
        }

    }


    override fun showPinSaved(subscriberId: Success) {
        // Marks the lock as on locally and hides the off-state icons. Setting the switch fires its
        // checked-change listener if the switch was off.
        parentalEnabled = true
        hideView(groupParentalControlIcon)
        switchparentallock?.isChecked = true
        showProfileList()
    }

    /**
     * Builds a non-cancellable PIN bottom sheet. The labels follow the first branch that matches.
     * Oldpin and newPin both set, any non-null changeProfile (even false), or isUpdate true give
     * the verify labels and the forgot-PIN link. Action "parentalControlPinUpdate" gives the reset
     * labels. Anything else gives the set-PIN labels.
     */
    fun showPinDialog(
        context: Context,
        oldPin: String? = null,
        newPin: String? = null,
        isUpdate: Boolean? = false,
        action: String? = null,
        changeProfile: Boolean? = null
    ) {
        // The dialog uses the fragment's context, while the view is inflated with the context
        // passed in.
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val viewPin = View.inflate(context, R.layout.dialog_pin, null)
        val editTextPinFirst: AppCompatEditText = viewPin.findViewById(R.id.editTextPinFirst)
        val editTextPinSecond: AppCompatEditText = viewPin.findViewById(R.id.editTextPinSecond)
        val editTextPinThird: AppCompatEditText = viewPin.findViewById(R.id.editTextPinThird)
        val editTextPinFourth: AppCompatEditText = viewPin.findViewById(R.id.editTextPinFourth)
        val labelPin: TextView = viewPin.findViewById<AppCompatTextView>(R.id.textLabelPin)
        val labelForgotPin: TextView = viewPin.findViewById<AppCompatTextView>(R.id.forgotPin)
        val textErrorMessage: AppCompatTextView = viewPin.findViewById(R.id.textErrorMessage)
        val labelTitle : TextView = viewPin.findViewById<AppCompatTextView>(R.id.labelTitle)

        // The later modes are tested only when earlier ones fail. For example, changeProfile =
        // false with isUpdate = true still takes the changeProfile branch.
        if (oldPin.isNotNull() && newPin.isNotNull()) {
            labelForgotPin.visibility = View.VISIBLE
            labelPin.text = requireContext().getString(R.string.enter_verify_pin)
            labelTitle.text = requireContext().getString(R.string.verify_pin)
        } else if (changeProfile.isNotNull()) {
            labelPin.text = requireContext().getString(R.string.enter_verify_pin)
            labelForgotPin.visibility = View.VISIBLE
            labelTitle.text = requireContext().getString(R.string.verify_pin)
        }else if (isUpdate == true) {
            labelPin.text = requireContext().getString(R.string.enter_verify_pin)
            labelForgotPin.visibility = View.VISIBLE
            labelTitle.text = requireContext().getString(R.string.verify_pin)
        }else if (action == "parentalControlPinUpdate") {
            labelPin.text = requireContext().getString(R.string.enter_reset_pin)
            labelTitle.text = requireContext().getString(R.string.edit_pin)
        } else {
            labelPin.text = requireContext().getString(R.string.enter_pin)
            labelTitle.text = requireContext().getString(R.string.set_pin)

        }
        // Each field's watcher gets the fields on either side of it, and the fourth field's
        // watcher also gets a context.
        editTextPinFirst.addTextChangedListener(PinFocusTextWatcher(editTextPinFirst, editTextPinSecond))
        editTextPinSecond.addTextChangedListener(PinNextFocusWatcher(editTextPinFirst, editTextPinThird))
        // Each backspace listener gets the sheet's root, its own field and the field before it.
        editTextPinSecond.setOnKeyListener(PinBackspaceListenerA(viewPin,editTextPinSecond,editTextPinFirst))
        editTextPinThird.addTextChangedListener(PinDigitFocusWatcher(editTextPinSecond, editTextPinFourth))
        editTextPinThird.setOnKeyListener(PinBackspaceListenerB(viewPin,editTextPinThird,editTextPinSecond))
        editTextPinFourth.addTextChangedListener(PinFieldWatcher(editTextPinThird, editTextPinFourth, requireContext()))
        editTextPinFourth.setOnKeyListener(PinBackspaceListenerC(viewPin,editTextPinFourth,editTextPinThird))
        // The submit button gets all four fields, the dialog, the error view and every mode
        // argument, so it can put the PIN together and act on the same mode that chose the labels.
        viewPin.findViewById<AppCompatButton>(R.id.buttonSwitch).setOnClickListener(PinEntryClickListener(editTextPinFirst, editTextPinSecond, editTextPinThird, editTextPinFourth, this, context,changeProfile,dialog,textErrorMessage, isUpdate,oldPin,newPin,action))
        labelForgotPin.setOnClickListener(ParentalControlClickListener(this))
        viewPin.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener(DismissDialogButtonListener(dialog))
        dialog.setContentView(viewPin)
        // With cancelable off, back and outside touches do not close the sheet, so only the close
        // button or code can dismiss it.
        dialog.setCancelable(false)
        dialog.setOnShowListener( BottomSheetExpander(dialog))
        dialog.show()
        // Runs in a new scope on the IO dispatcher that is not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { PinDialogCoroutine(dialog, this@ParentalControlFragment).blurBackground() }
    }

    fun showOtpDialog(lookUpType : LookUpType?, phoneNumberOrEmail : String?,reset: Boolean?, otpLength : Int, mode : String){

        var displayText = when(lookUpType){
            LookUpType.EMAIL-> phoneNumberOrEmail?.replace(Regex("(?<=.{3}).(?=.*@)"),"*")
            else-> phoneNumberOrEmail?.replace(Regex("(?<=.{3}).(?=.{3})"),"*")
        }
        // The dialog opens only when reset is exactly false. Null and true do nothing.
        if (reset == false) {
            var mDialog = VerifyOtpDialog.newInstance(
                { otp ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Runs when an OTP is entered. lookUpType must be non-null here, or the !!
                        // throws.
                        PinOtpVerifiedCoroutine(mode, this@ParentalControlFragment, phoneNumberOrEmail, otp, lookUpType!!)()
                    }
                },otpLength,
                { _ ->
                    viewLifecycleOwner.lifecycleScope.launch { presenter().updateSetting(mode) }
                },true
                ,getString(R.string.verify_otp_message,displayText), { _ -> })
            // commit throws IllegalStateException after the activity state has been saved. That
            // exception is caught and ignored, so in that case no OTP dialog appears.
            try {
                val transaction = activity?.supportFragmentManager?.beginTransaction()
                transaction?.add(mDialog,null)
                transaction?.commit()
            } catch (streamIllegalException: IllegalStateException) {
            }
        }
    }

    fun updateStepIndicator(indicators: View?, currentStep: Int) {
        // Needs appConfig.pgRatings to be present, or the !! below throws. The range counts down
        // from the list size to currentStep.
        val steps = prefManager.appConfig?.pgRatings?.let { it.size downTo currentStep }
        // Tags i-1 are reset, so with 5 ratings and currentStep 2 the steps "4", "3", "2" and "1"
        // turn inactive and their lines turn black. A tag of "-1", reached when currentStep is 0,
        // finds no view and changes nothing.
        for (i in steps!!) {
            try {
                val circle =
                    indicators?.findViewWithTag<View>("${i - 1}")?.findViewById<AppCompatImageView>(
                        R.id.step_number_circle
                    )
                circle?.setImageResource(R.drawable.ic_step_inactive)
                indicators?.findViewWithTag<View>("${i - 1}")?.findViewById<View?>(R.id.line1)
                    ?.setBackgroundResource(R.color.c_black_1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Then steps 0 to currentStep turn active, which re-activates the steps the first loop
        // reset at or below currentStep. The lines below every step except currentStep are
        // coloured.
        for (i in 0..currentStep) {
            try {
                val circle =
                    indicators?.findViewWithTag<View>("$i")?.findViewById<AppCompatImageView>(
                        R.id.step_number_circle
                    )
                circle?.setImageResource(R.drawable.ic_step_active)
                if (i != currentStep) indicators?.findViewWithTag<View?>("$i")
                    ?.findViewById<View?>(R.id.line1)
                    ?.setBackgroundResource(R.color.c_p_gradient_button_end_1)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showProfileSuccess(emailMobile: Success, otpType: String) {
        // Email-and-password logins send the OTP by email. Every other login type, and a missing
        // subscriber, uses the mobile number.
        val type = when (presenter().getSubscriber()?.loginType) {
            LoginType.EMAIL_PASSWORD -> LookUpType.EMAIL
            else -> LookUpType.MOBILE
        }
        val sendTo = when (type) {
            LookUpType.EMAIL -> presenter().getSubscriber()?.email
            else -> presenter().getSubscriber()?.mobileNo
        }
        // Opens the OTP dialog in non-reset mode with a 6-digit code, passing otpType on as the
        // mode.
        showOtpDialog(type, sendTo, false, 6,otpType)
    }

    /**
     * Shows the forgot-PIN sheet for the address the server returned. The description shows that
     * address masked by ChooseProfileDialogFragment.maskText, and the reset button hands the sheet
     * view, this fragment, the result and the dialog to OtpSubmitClickListener.
     */
    override fun showSuccess(emailMobile: Success, otpType: String) {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val viewForgotPin = View.inflate(requireContext(), R.layout.dialog_forgotpin, null)
        viewForgotPin.findViewById<TextView>(R.id.labelDescription).text =
            getString(R.string.enter_reset_pin_otp, ChooseProfileDialogFragment.maskText(emailMobile.value))
        // The PIN input group in this layout is made visible, so the sheet can take a new PIN.
        viewForgotPin.findViewById<Group>(R.id.groupPin).visibility = View.VISIBLE
        viewForgotPin.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener(DismissDialogClickListener2(dialog))
        viewForgotPin.findViewById<AppCompatButton>(R.id.buttonReset)
            .setOnClickListener(OtpSubmitClickListener(viewForgotPin, this, emailMobile, dialog))
        dialog.setContentView(viewForgotPin)
        // Non-cancellable like the other sheets, so only the close button or the reset flow
        // dismisses it.
        dialog.setCancelable(false)
        dialog.setOnShowListener(ExpandBottomSheetListener(dialog))
        dialog.show()
        // Like the other sheets, this follow-up runs in a new IO-dispatcher scope that is not tied
        // to the fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { ParentalControlShowDialogLambda(dialog, this@ParentalControlFragment)() }
    }

}
