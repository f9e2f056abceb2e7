/*
 * Declares the settings screen contract: preference reads and writes, login state, the subscriber
 * reload and the subscriber id update.
 */
package app.injection.viewmodel.profile

import ui.mvp.Presenter

interface SettingsPresenter : Presenter<SettingsView> {
    val languageCode: String
    val downloadVideoQuality: Int
    fun setTheme(theme: Int)
    val theme: Int
    fun updateWifiStatus(enabled: Boolean)
    val wifiStatus: Boolean
    fun reloadSubscriber()
    val isLoggedIn: Boolean
    fun updateSubscriberId()
}
