/*
 * Shows the app settings screen: download quality, language, Wi-Fi, theme, notifications, card
 * details and parental lock. Once the presenter is attached, it delivers the subscriber through
 * showSubscriber, which fills every control from the presenter and PrefManager. That method also
 * attaches the listener objects and logs the current toggle values. The fragment also listens to
 * shared-preference changes, but only between onResume and onPause, so the quality and language
 * labels refresh while the screen is visible. openParentalControl pushes the parental-control
 * screen into the main container.
 */
package com.melvebex.vlive.android.ui.setting.tab.appsettings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import com.api.db.PrefManager
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.analytics.tracking.TrackerWrapper
import app.content.util.hideView
import app.injection.viewmodel.profile.SettingsPresenter
import app.injection.viewmodel.profile.SettingsView
import app.setting.appsettings.listeners.AppModeToggleListener
import app.setting.appsettings.listeners.AppSettingSwitchListener
import app.setting.appsettings.listeners.KidsModeObserver
import app.setting.appsettings.listeners.OpenUpdateCardListener
import app.setting.appsettings.listeners.RefreshSettingsListener
import app.setting.appsettings.listeners.ReloadSettingsListener
import app.setting.appsettings.listeners.ShowLanguageDialogListener
import app.setting.appsettings.listeners.ShowQualityDialogListener
import app.setting.appsettings.listeners.ToggleSwitchListener
import app.ui.common.FragmentNavigator
import kotlinx.android.synthetic.main.fragment_app_setting.*
import java.util.Locale
import javax.inject.Inject

class AppSettingFragment : VLiveFragment<SettingsPresenter>(), SettingsView,
    SharedPreferences.OnSharedPreferenceChangeListener {
    @Inject
    lateinit var prefManager: PrefManager

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching here lets the presenter call back into this view, including showSubscriber.
        presenter().attachView(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showSubscriber(subscriber: LiveData<Subscriber>) {
        // The observer follows later subscriber updates for as long as this fragment's lifecycle
        // is active.
        subscriber.observe(this, KidsModeObserver(this))
        // The resource text is upper-cased as a whole, so capitalize leaves it unchanged. For
        // example, "High" is shown as "HIGH".
        textDownloadQuality.text =
                getString(presenter().downloadVideoQuality).toUpperCase(Locale.getDefault())
                    .capitalize()
        textSelectedLanguage.text =
                presenter().languageCode.toUpperCase(Locale.getDefault()).capitalize()
        switchWifi.setChecked(presenter().wifiStatus)
        switchWifi.setOnCheckedChangeListener(AppSettingSwitchListener(this))
        imageButtonDownload.setOnClickListener(ShowQualityDialogListener(this))
        imageButtonLanguage.setOnClickListener(ShowLanguageDialogListener(this))
        // Only MODE_NIGHT_YES turns the switch on. Any other stored mode shows it off and is
        // logged as "LIGHT" below.
        switchTheme.setChecked(presenter().theme == AppCompatDelegate.MODE_NIGHT_YES)
        switchTheme.setOnCheckedChangeListener(AppModeToggleListener(this))

        val tracker = TrackerWrapper.getInstance()?.tracker
        // Logs the same values the controls were just filled with: Wi-Fi status, theme name,
        // language label and quality label.
        tracker?.logToggle(
            presenter().wifiStatus,
            if (presenter().theme == AppCompatDelegate.MODE_NIGHT_YES) "DARK" else "LIGHT",
            presenter().languageCode.toUpperCase(Locale.getDefault()).capitalize(),
            getString(presenter().downloadVideoQuality).toUpperCase(Locale.getDefault())
                .capitalize()
        )

        // This is null when there is no subscribed plan or the plan list is empty. A null value
        // also fails the check below, so the card rows get hidden.
        val provider = userAvailability.subscribedPlan?.firstOrNull()?.gwprovider

        // The card-details rows stay visible only for the "CHECKOUT" provider.
        if (provider != "CHECKOUT") {
            guideline5.hideView()
            textUpdateCard.hideView()
            textTitleCardDetails.hideView()
            imageEditCardDetails.hideView()
        }

        imageEditCardDetails.setOnClickListener(OpenUpdateCardListener(this))

        // The notification switch reads its state straight from PrefManager, not from the
        // presenter.
        switchNotification?.isChecked = prefManager.notification_status
        switchNotification?.setOnCheckedChangeListener(ToggleSwitchListener(this))
        // Click listeners on the parental lock entries
        textParentallock?.setOnClickListener(ReloadSettingsListener(this))
        textTitleparentalDes?.setOnClickListener(RefreshSettingsListener(this))


        // Logged-out users get no parental-lock rows, even though their click listeners were
        // attached above.
        if(!presenter().isLoggedIn) {
            textParentallock.hideView()
            textTitleparentalDes.hideView()
            guideline8.hideView()
        }
    }

    /**
     * Does nothing if the fragment is not attached to an activity. The new screen gets restart_app
     * = false in its arguments.
     */
    fun openParentalControl() {
        activity?.let {
            val fragment = ParentalControlFragment().apply {
                arguments = bundleOf("restart_app" to false)
            }
            FragmentNavigator.addFragment(
                it, fragment, if (tablet_settings == null) {
                    R.id.mainContainer
                } else {
                    tablet_settings.findViewById<FrameLayout>(R.id.mainContainer)?.id
                        ?: R.id.mainContainer
                }, true, true, "mobile_settings"
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here matches the registration in onResume, so no preference callback
        // touches the views while the screen is paused.
        prefManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        prefManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any other key, or a null key, is ignored. The label is re-read from the presenter, not
        // from the changed preference.
        if (key == "DOWNLOAD_VIDEO_QUALITY1") {
            textDownloadQuality.text =
                    getString(presenter().downloadVideoQuality).toUpperCase(Locale.getDefault())
                        .capitalize()
        }
        if (key == "APP_LANGUAGE") {
            textSelectedLanguage.text =
                    presenter().languageCode.toUpperCase(Locale.getDefault()).capitalize()
        }

    }

    companion object {
        const val INITIAL_SETTING_INDEX = 0
    }
}
