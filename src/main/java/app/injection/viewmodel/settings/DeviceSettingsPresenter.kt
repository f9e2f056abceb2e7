/*
 * Contract for the device screen: loading devices by page, removing one device and the configured
 * page size.
 */
package app.injection.viewmodel.settings

import com.api.model.subscriber.Device
import ui.mvp.Presenter

interface DeviceSettingsPresenter : Presenter<DeviceSettingsView> {
    fun loadDevices(page: Int)
    fun removeDevice(device: Device)
    val defaultPageSize: Int?
}
