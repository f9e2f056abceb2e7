/*
 * Shows a bottom sheet listing the subscriber's profiles and lets the user pick one, manage
 * profiles, or enter a PIN, while a ProfileSwitchContract presenter does the data work. The
 * presenter is attached in onViewCreated, and init then reads the arguments and presenter data,
 * marks admin and current profiles, and wires the adapter callbacks. Results come back through the
 * ProfileSwitchView methods: showSubscriber closes any stored PIN dialog, notifies the listener
 * and can relaunch the app, and showProfileSwitched opens a reset sheet with a masked contact
 * value. The clearData and restartApp flags are read from arguments in init and decide what
 * cancel, back and success do.
 */
package com.melvebex.vlive.android.ui.profile.chooseprofile

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin
import com.api.model.subscriber.Subscriber
import app.analytics.tracking.TrackerWrapper
import com.app.client.core.base.decor.ListDividerDecoration
import app.diff.callbacks.ProfileDiffCallback
import app.profile.dialog.BottomSheetExpandListener
import app.profile.dialog.CancelDialogListener
import app.profile.dialog.DismissDialogListener
import app.profile.dialog.DismissFragmentListener
import app.profile.dialog.OtpSubmitListener
import app.profile.dialog.SelectProfileLambda
import app.profile.dialog.ShowInActivityLambda
import app.data.offline.factory.ProfileSwitchContract
import app.data.offline.factory.ProfileSwitchView
import app.profile.switcher.ProfileListAdapter
import app.sdk.network.ApiError
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.dialog_choose_profile.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.util.SubscriberUtils
import app.content.util.AppUtils.isValidEmail
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.showToast
import app.content.util.showToastMessage

class ChooseProfileDialogFragment :
    VliveBottomSheetDialog<ProfileSwitchContract>(),
    DialogInterface.OnKeyListener,
    ProfileSwitchView {
    /**
     * Comes from the "profile_list" argument, or from the presenter when that is null.
     */
    private var profiles: List<Profile>? = null
    private lateinit var subscriber: Subscriber
    /**
     * When true, cancelling the dialog or pressing back deletes the stored subscriber through the
     * presenter.
     */
    private var clearData: Boolean = false
    /**
     * When true, a successful switch restarts the app at SplashActivity with a cleared task.
     */
    private var restartApp: Boolean = false
    /**
     * Set only through newInstance and kept in a field rather than the arguments bundle; while it
     * is null, every listener call is skipped.
     */
    private var listener: ProfileSelectionListener? = null
    /**
     * Ignores which profile was chosen; it notifies the listener before dismissing.
     */
    private val profileSelectedAction: (profile: Profile) -> Unit = {
        listener?.onProfileSelected()
        dialog?.dismiss()
    }
    private var manageProfileAction: () -> Unit = {
        dialog?.dismiss()
        listener?.onManageProfile()
    }
    /**
     * Runs in the view lifecycle scope, so the launched work is cancelled when the view is
     * destroyed.
     */
    private var profileClickAction: (profile: Profile) -> Unit = {
        viewLifecycleOwner.lifecycleScope.launch { SelectProfileLambda(this@ChooseProfileDialogFragment, it)() }
    }

    /**
     * Stores the PIN dialog so showSubscriber can dismiss it once the presenter reports success.
     */
    private var resetPinAction: (Profile, String, Dialog?) -> Unit = { profile: Profile, pin: String, dialog: Dialog? ->
        pinDialog = dialog
        profile?.let {
            presenter().selectProfile(it, pin)
        }
    }
    private var pinDialog: Dialog? = null

    @Keep
    companion object {
        fun presenterOf(fragment: ChooseProfileDialogFragment): ProfileSwitchContract = fragment.presenter()

        fun newInstance(
            list: List<Profile>?,
            listener: ProfileSelectionListener? = null,
            clearData: Boolean = false,
            restartApp: Boolean = false,
            isClose: Boolean = false,
            hideAddProfile: Boolean = false,
        ) =
            ChooseProfileDialogFragment().apply {
                // The safe cast yields null for a List that is not an ArrayList; init then falls
                // back to presenter().getProfileList().
                arguments = bundleOf(
                    "profile_list" to list as? ArrayList<Profile>,
                    "clear_data" to clearData,
                    "restart_app" to restartApp,
                    "close_btn" to isClose,
                    "hide_add_profile" to hideAddProfile
                )
                listener?.run {
                    this@apply.listener = this
                }
            }

        /**
         * Replaces the middle characters of an e-mail's local part or of any other value with '*'.
         */
        @JvmStatic
        fun maskText(value: String): String {
            val maskedText = StringBuilder(value)
            var start = 3
            if (value.isValidEmail()) {
                val length = value.indexOf("@") - 3
                if (length <= 3) {
                    start = 1
                }
                for (i in start until length) {
                    maskedText.setCharAt(i, '*')
                }
            } else {
                // Other values keep three characters at each end: "9876543210" becomes
                // "987****210". Values shorter than seven characters give an empty range and are
                // returned unchanged.
                val end = value.length - 3
                for (i in start until end) {
                    maskedText.setCharAt(i, '*')
                }
            }
            return maskedText.toString()
        }
    }

    interface ProfileSelectionListener {
        fun onProfileSelected()
        fun onManageProfile()
    }

    /**
     * Uses the loadDialog inherited from the base class, which hideLoading dismisses.
     */
    override fun showLoading() {
        showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Errors with no reason show nothing. One specific code maps to the localized invalid-PIN
     * text, and every other code shows the server's reason.
     */
    override fun showError(apiError: ApiError) {
        if (apiError.isNotNull() && apiError.reason.isNotNull()) {
            if (6217 == apiError.code) {
                context.showToast(R.string.invalid_profile_pin)
            } else {
                context.showToastMessage(apiError.reason)
            }
        }
    }

    /**
     * Called after a successful selection. It closes the PIN dialog and this sheet before any
     * restart.
     */
    override fun showSubscriber(subscriber: Subscriber?) {
        if (pinDialog.isNotNull()) {
            pinDialog?.dismiss()
        }
        listener?.onProfileSelected()
        dialog?.dismiss()
        if (restartApp) {
            val applicationContext = requireActivity().applicationContext
            if (applicationContext != null) {
                val intent = Intent(applicationContext, SplashActivity::class.java)
                // NEW_TASK is needed to start from the application context, and CLEAR_TASK removes
                // the existing activities so SplashActivity becomes the new root.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                applicationContext.startActivity(intent)
            }
        }
    }

    override fun init() {
        // Requires the presenter to already hold a subscriber; a null value throws here.
        subscriber = presenter().getSubscriber()!!
        val subId = presenter().getSubscriberId()
        val profileId = presenter().getProfileId()
        profiles = arguments?.getParcelableArrayList("profile_list")
        clearData = arguments?.getBoolean("clear_data", false) == true
        restartApp = arguments?.getBoolean("restart_app", false) == true
        // Keeps the sheet from being dismissed by touching outside it or by back; it closes only
        // through code or the close button.
        dialog?.setCancelable(false)

        // The close button stays at its layout visibility unless "close_btn" was passed as true.
        if (arguments?.getBoolean("close_btn", false) == true) {
            close.visibility = View.VISIBLE
        }

        if (profiles.isNull()) {
            profiles = presenter().getProfileList()
        }
        // The profile whose id equals the subscriber id is marked admin, and the one matching the
        // current profile id is marked selected, before the list reaches the adapter.
        profiles?.forEach { profile ->
            if (subId == profile?.profileId) {
                profile.isAdmin = true
            }
            if (profileId == profile?.profileId) {
                profile?.isSelected = true
            }
        }
        // getProfileType must not return null for the current subscriber, or the !! throws.
        val adapter = ProfileListAdapter(
            ProfileDiffCallback(),
            SubscriberUtils.getProfileType(
                subscriber.subscriberId,
                subscriber.profileId,
                subscriber.kidsMode
            )!!, true, arguments?.getBoolean("hide_add_profile", false)
        ).apply {
            onPinRequired = resetPinAction
            onFooterClick = manageProfileAction
            onProfileSelected = profileSelectedAction
            onProfileEdit = profileClickAction
        }

        // Only wired when the synthetic view exists. The divider drawable must resolve, or the !!
        // throws.
        rcv_profiles?.run {
            val divider = ContextCompat.getDrawable(context, R.drawable.divider)
            addItemDecoration(ListDividerDecoration(divider!!, context))
            this.adapter = adapter
        }
        adapter.submitList(profiles)
        close?.setOnClickListener(DismissFragmentListener(this))
    }

    /**
     * Deletes the subscriber before the base class handles the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (clearData) {
            presenter().deleteSubscriber()
        }
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_choose_profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns false, so the back key is never consumed here. Checking repeatCount == 0 makes a
     * held key act only once.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.repeatCount == 0) {
                        if (clearData) {
                            presenter().deleteSubscriber()
                        } else {
                            listener?.onProfileSelected()
                        }
                    }
                }
                else -> {
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logFragment(
            this,
            "ProfileSwitch"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here ensures the presenter has a view before init triggers any callbacks.
        presenter().attachView(this)
    }

    /**
     * Builds the reset sheet showing where the OTP was sent, masked by maskText; the PIN inputs
     * appear only for PIN-enabled profiles.
     */
    override fun showProfileSwitched(profile: Profile, success: Success) {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val contentView = View.inflate(context, R.layout.dialog_forgotpin, null)
            .apply {
                findViewById<TextView>(com.melvebex.vlive.android.R.id.labelDescription).apply {
                    text = getString(R.string.enter_reset_pin_otp, maskText(success.value))
                }
                // Compares against the enum constant's name, because profilePin is held as a
                // string.
                if (profile.profilePin == ProfilePin.ENABLED.name) {
                    findViewById<Group>(com.melvebex.vlive.android.R.id.groupPin).visibility = View.VISIBLE
                }
                (findViewById<AppCompatImageButton>(com.melvebex.vlive.android.R.id.imageButtonClose)).setOnClickListener(
                    DismissDialogListener(
                        dialog
                    )
                )
                (findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.buttonReset)).setOnClickListener(
                    OtpSubmitListener(rootView = this, subscribeFragment = this@ChooseProfileDialogFragment, dialog = dialog)
                )
                (findViewById<AppCompatImageButton>(com.melvebex.vlive.android.R.id.imageButtonClose)).setOnClickListener(
                    CancelDialogListener(dialog)
                )
            }
        dialog.setContentView(contentView)
        // Non-cancelable, so only the close and reset buttons end this sheet.
        dialog.setCancelable(false)
        dialog.setOnShowListener(BottomSheetExpandListener(dialog))
        dialog.show()
        // Runs on an IO-dispatched scope created here rather than a lifecycle scope.
        CoroutineScope(Dispatchers.IO).launch { ShowInActivityLambda(dialog, this@ChooseProfileDialogFragment)() }
    }

    /**
     * Shows a confirmation toast and closes the dialog passed in by the caller.
     */
    override fun showPinVerified(success: Success, dialog: Dialog) {
        requireContext().showToast(R.string.pin_change_success)
        dialog.dismiss()
    }
}
