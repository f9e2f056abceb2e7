/*
 * Pairing screen contract: choose a device type, submit a PIN, and read localized messages.
 */
package app.di.session2

import com.api.model.config.Messages
import ui.mvp.Presenter

interface PairDevicePresenter : Presenter<PairDeviceView> {
    fun onDeviceTypeSelected(deviceType: String)
    fun submitPin(devicePin: String)
    fun getMessages(): Messages?
}
