/*
 * Runs the mobile screen for pairing another device. The user picks a TV, set-top box or console
 * from three checkable rows, and that choice becomes a DeviceType name sent to the presenter to
 * request a pairing key. The presenter reports back through the PairDeviceView callbacks: loading
 * states, the key, errors and a successful PIN. The fragment sets itself up in init. There it
 * reads messages, wires one shared debounced click handler, hides toolbar items and may select a
 * device and request a key on its own, based on the arguments stored by newInstance. onViewCreated
 * attaches the presenter and picks the new or old PIN layout from the app config.
 */
package com.melvebex.vlive.android.ui.setting.adddevice

import app.content.util.showToastMessage
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.config.Messages
import com.api.model.subscriber.DeviceType
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.mukesh.OtpView
import app.analytics.tracking.TrackerWrapper
import app.main2.BaseMainActivity
import app.content.util.AppUtils
import app.content.util.AppUtils.isSmallScreen
import app.content.util.applyOptions
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.hideWithAnimation
import app.content.util.isNotNull
import app.content.util.showWithAnimation
import app.ui.common.underlineText
import app.ui.decor.DebouncedClickListener
import app.di.session2.PairDevicePresenter
import app.di.session2.PairDeviceView
import app.sdk.network.ApiError
import pair.device.BackAndDismissListener
import pair.device.DismissDialogListener
import pair.device.PinToggleListener
import pair.device.SubmitPinListener
import javax.inject.Inject

class PairDeviceFragmentMobile : VLiveFragment<PairDevicePresenter>(), PairDeviceView {
    /**
     * Filled from the presenter in init. Only pairPinSupportedDevices and pairPinHint are read; if
     * it is null, both labels get null text.
     */
    private var messages: Messages? = null
    /**
     * Read from the "navigate_flag" argument in init, with false as the default. It is unwrapped
     * with !! there, after being assigned.
     */
    private var navigateFlag: Boolean? = false
    /**
     * Holds a DeviceType enum name such as "TV", "STB" or "CONSOLE". While it is null, the
     * generate and reload buttons show a toast and send nothing. On small screens init may set it
     * to the raw "device_category" argument or to "".
     */
    private var deviceType: String? = null

    /**
     * One debounced handler serves every clickable view and dispatches on the view id.
     * Programmatic performClick calls in init also pass through it.
     */
    private val clickListener = DebouncedClickListener { v ->
        when (v?.id) {
            // Each device branch first clears all three rows, then flips its own row. Because the
            // flip starts from false, the tapped row always ends up checked, so the rows act like
            // radio buttons and a second tap never deselects.
            R.id.checkedViewTv -> {
                clearCheckedViews()
                requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked =
                    !requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked
                deviceType = DeviceType.TV.name
            }
            // The set-top box row has the id checkedViewSBT but stores DeviceType.STB.
            R.id.checkedViewSBT -> {
                clearCheckedViews()
                requireView().findViewById<CheckedTextView>(R.id.checkedViewSBT).isChecked =
                    !requireView().findViewById<CheckedTextView>(R.id.checkedViewSBT).isChecked
                deviceType = DeviceType.STB.name
            }
            R.id.checkedViewConsole -> {
                clearCheckedViews()
                requireView().findViewById<CheckedTextView>(R.id.checkedViewConsole).isChecked =
                    !requireView().findViewById<CheckedTextView>(R.id.checkedViewConsole).isChecked
                deviceType = DeviceType.CONSOLE.name
            }
            // Sends an analytics event tagged "generatepin" with the current device type, then
            // asks the presenter for a key.
            R.id.buttonGeneratePairingKey -> {
                if (deviceType != null) {
                    // When no tracker is available, the event is skipped and the key request below
                    // still runs.
                    TrackerWrapper.getInstance()?.tracker?.let {
                        it.applyOptions(
                            serviceStatus = "generatepin",
                            loginMode = deviceType,
                            ageGroup = "ANDROID"
                        )
                    }
                    // The !! is needed because deviceType is a mutable property, so the null check
                    // above does not smart-cast it.
                    presenter().onDeviceTypeSelected(deviceType!!)
                } else {
                    showToastMessage(
                        context,
                        getString(R.string.device_type)
                    )
                }
            }
            // Repeats the same presenter request as generate, without the analytics event.
            R.id.buttonReload -> {
                if (deviceType != null) {
                    presenter().onDeviceTypeSelected(deviceType!!)
                } else {
                    showToastMessage(
                        context,
                        getString(R.string.device_type)
                    )
                }
            }
            R.id.button_close -> {
                activity?.findViewById<View>(R.id.content)
                // Removes this fragment with a fade animation. Toolbar items hidden by this screen
                // are partly restored in onPause.
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.fragment_fade_enter,
                        R.anim.fragment_fade_exit
                    )
                    .remove(this)
                    .commit()
            }
        }
    }

    /**
     * Unchecks all three device rows. Like every requireView call, it throws if the fragment has
     * no view yet.
     */
    private fun clearCheckedViews() {
        if (requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked)
            requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked = false
        if (requireView().findViewById<CheckedTextView>(R.id.checkedViewSBT).isChecked)
            requireView().findViewById<CheckedTextView>(R.id.checkedViewSBT).isChecked = false
        if (requireView().findViewById<CheckedTextView>(R.id.checkedViewConsole).isChecked)
            requireView().findViewById<CheckedTextView>(R.id.checkedViewConsole).isChecked = false
    }

    /**
     * Read in onViewCreated and init to choose between the new and old PIN design. As a lateinit
     * property, it must be injected before onViewCreated runs.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Dismisses the same loadDialog that showPinLoading passes to AppUtils.showPaymentProgress.
     */
    override fun hidePinLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Shows the pairing key returned by the presenter in the key field.
     */
    override fun onDeviceTypeSuccess(success: Success) {
        requireView().findViewById<AppCompatTextView>(R.id.editPairingKey).text = success.value
    }

    /**
     * After the PIN is accepted, the OTP field is emptied and unfocused, and a success dialog
     * opens. Its OK button gets a listener holding both this fragment and the dialog, while the
     * close icon only dismisses the dialog.
     */
    override fun onPinSuccess(success: Success) {
        requireView().findViewById<OtpView>(R.id.otpView).text = null
        requireView().findViewById<OtpView>(R.id.otpView).clearFocus()
        val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
        val view = View.inflate(requireContext(), R.layout.dialog_success, null)
        view.findViewById<AppCompatButton>(R.id.buttonOk)
            .setOnClickListener(BackAndDismissListener(this, dialog))
        view.findViewById<AppCompatImageView>(R.id.imageClose)
            .setOnClickListener(DismissDialogListener(dialog))
        if (dialog.isNotNull()) {
            dialog.setContentView(view)
            dialog.show()
        }
    }

    /**
     * Hides both action buttons and shows the spinner. The view lookups are null-safe, so nothing
     * happens after the view is gone.
     */
    override fun showLoading() {
        view?.findViewById<AppCompatButton>(R.id.buttonGeneratePairingKey)
            ?.hideView(true)
        view?.findViewById<AppCompatImageButton>(R.id.buttonReload)?.hideView(true)
        view?.findViewById<ProgressBar>(R.id.progress_circular)?.showWithAnimation(true)
    }

    /**
     * Shows a toast only when the error and its reason are both non-null. Otherwise the error is
     * dropped silently.
     */
    override fun showError(apiError: ApiError) {
        if (apiError.isNotNull() && apiError.reason.isNotNull()) {
            showToastMessage(context, apiError.reason)
        }
    }

    /**
     * Brings back only the generate button. The reload button stays hidden after any
     * showLoading/hideLoading cycle.
     */
    override fun hideLoading() {
        view?.findViewById<AppCompatButton>(R.id.buttonGeneratePairingKey)
            ?.showWithAnimation(true)
        view?.findViewById<ProgressBar>(R.id.progress_circular)?.hideWithAnimation(true)
    }

    /**
     * Hides toolbar menu items while this screen is shown. Each lookup is null-safe, so nothing
     * happens when the host is not BaseMainActivity.
     */
    override fun init(fetchMenu: Config?) {
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.imageButtonLanguage
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.media_route_menu_item
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.notification
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.search
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.profile
        )
            ?.isVisible = false
        AppUtils.isLargeScreen(context)

        // Default selection: deviceType starts as TV, and the flip below checks the TV row. That
        // row ends up checked only if the layout leaves it unchecked.
        messages = presenter().getMessages()
        deviceType = DeviceType.TV.name
        navigateFlag = arguments?.getBoolean("navigate_flag") ?: false
        // Both labels take their text from server-provided messages, not from string resources.
        requireView().findViewById<TextView>(R.id.textLabelInstall).text =
            messages?.pairPinSupportedDevices
        requireView().findViewById<TextView>(R.id.textLabel).text = messages?.pairPinHint
        requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked =
            !requireView().findViewById<CheckedTextView>(R.id.checkedViewTv).isChecked
        requireView().findViewById<AppCompatButton>(R.id.buttonGeneratePairingKey)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.checkedViewTv)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.checkedViewSBT)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.checkedViewConsole)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(R.id.buttonReload)
            .setOnClickListener(clickListener)
        // The safe call lets a layout without a close button skip this listener.
        requireView().findViewById<ImageButton>(R.id.button_close)
            ?.setOnClickListener(clickListener)

        // Both help labels show underlined text. The second inserts the app name into its format
        // string.
        requireView().findViewById<TextView>(R.id.textSupportedDevice)
            ?.text = getString(R.string.supported_devices).underlineText()
        requireView().findViewById<TextView>(R.id.text_help)
            ?.text = getString(
                R.string.help_me_install_vlive_app_on_my_tv,
                getString(R.string.app_name)
            ).underlineText()

        // When opened with navigate_flag set, the toolbar items are hidden again and the PIN
        // design is chosen here. In the old design, the toggle link is hidden and the generate
        // button is clicked automatically. That runs the tracked request with the current
        // deviceType, which is TV at this point unless changed later.
        if (navigateFlag!!) {
            (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar
            )?.menu?.findItem(
                R.id.imageButtonLanguage
            )?.isVisible = false
            (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar
            )?.menu?.findItem(
                R.id.media_route_menu_item
            )?.isVisible = false
            (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar
            )?.menu?.findItem(
                R.id.notification
            )?.isVisible = false
            (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar
            )?.menu?.findItem(
                R.id.search
            )?.isVisible = false
            (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(
                R.id.toolbar
            )?.menu?.findItem(
                R.id.profile
            )?.isVisible = false
            if (prefManager.appConfig?.featureEnabled?.isPinPairingNewDesign == true) {
                newDesignToggle(true)
            } else {
                newDesignToggle(false)
                requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.buttonGeneratePairingKey)
                    .performClick()
            }
        }

        // Builds the toggle link as HTML: the prompt text followed by a bold, coloured "click
        // here" string, parsed with the one-argument Html.fromHtml.
        requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew).text = Html.fromHtml(
            getString(R.string.toggle_pin_pairing_text) + "<font color='#2339D7'><b>" + getString(
                R.string.click_here
            ) + "</b></font>"
        )
        requireView().findViewById<OtpView>(R.id.otpView).setLineColor(Color.parseColor("#70787F"))
        // The toggle link and the continue button get listeners that hold this fragment. Their
        // behaviour is defined in those listener classes.
        requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew)
            .setOnClickListener(PinToggleListener(this))
        requireView().findViewById<AppCompatButton>(R.id.buttonContinue)
            .setOnClickListener(SubmitPinListener(this))

        // On small screens, the device choice comes from the "device_category" argument, or "" if
        // it is missing. Example: "CONSOLE" clicks the console row, which sets deviceType to
        // CONSOLE, and then the generate click sends "CONSOLE" to the presenter. A non-empty value
        // matching no row still triggers generate with that raw string.
        if (context.isSmallScreen()) {
            deviceType = arguments?.getString("device_category")?:""
            if (deviceType == DeviceType.CONSOLE.name) {
                requireView().findViewById<CheckedTextView>(R.id.checkedViewConsole)?.performClick()
            } else if (deviceType == DeviceType.TV.name) {
                requireView().findViewById<CheckedTextView>(R.id.checkedViewTv)?.performClick()
            } else if (deviceType == DeviceType.STB.name) {
                requireView().findViewById<CheckedTextView>(R.id.checkedViewSBT)?.performClick()
            }
            (deviceType?.isNotEmpty() == true).also {
                if (it) {
                    requireView().findViewById<Button>(R.id.buttonGeneratePairingKey)?.performClick()
                }
            }

        }
    }

    /**
     * Shows the progress dialog during PIN submission. hidePinLoading dismisses it.
     */
    override fun showPinLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_device_mobile, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Kept as a public function-typed property, so any holder of the fragment can call it. true
     * shows the new_pair_pin group and hides old_pair_pin; false does the reverse.
     */
    var newDesignToggle: (newDesignToggle: Boolean) -> Unit = { isNewDesign ->
        if (isNewDesign) {
            requireView().findViewById<Group>(R.id.new_pair_pin).showWithAnimation()
            requireView().findViewById<Group>(R.id.old_pair_pin).hideWithAnimation()
        } else {
            requireView().findViewById<Group>(R.id.old_pair_pin).showWithAnimation()
            requireView().findViewById<Group>(R.id.new_pair_pin).hideWithAnimation()
        }
    }

    @Keep
    companion object {
        /**
         * Packs the device category and navigate flag into the arguments that init reads later. An
         * explicit null for navigateFlag throws at the !!.
         */
        fun newInstance(deviceCategory: String, navigateFlag: Boolean? = false): PairDeviceFragmentMobile {
            return PairDeviceFragmentMobile().apply {
                arguments = Bundle().apply {
                    putString("device_category", deviceCategory)
                    putBoolean("navigate_flag", navigateFlag!!)
                }
            }
        }
    }

    /**
     * On pause, the language, cast and notification items stay hidden, and search and profile are
     * made visible again.
     */
    override fun onPause() {
        super.onPause()
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.imageButtonLanguage
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.media_route_menu_item
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.notification
        )?.isVisible = false
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.search
        )?.isVisible = true
        (context as? BaseMainActivity)?.appBarLayout?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.findItem(
            R.id.profile
        )
            ?.isVisible = true
    }

    /**
     * Attaches this view to the presenter before picking the PIN layout. The layout comes from the
     * config flag, as in init's navigate path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
        if (prefManager.appConfig?.featureEnabled?.isPinPairingNewDesign == true) {
            newDesignToggle(true)
        } else {
            newDesignToggle(false)
            requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew).visibility = View.GONE
        }
        // Runs after the branch, so the toggle link ends up hidden here whatever the config says.
        requireView().findViewById<AppCompatTextView>(R.id.textToggleOldNew).visibility = View.GONE
    }
}
