/*
 * Callbacks the device presenter uses: loading state, errors, a fetched page of devices with its
 * page number, removal confirmation and setup when the view is attached.
 */
package app.injection.viewmodel.settings

import app.sdk.network.ApiError
import com.api.model.subscriber.DeviceList
import ui.mvp.View2

interface DeviceSettingsView : View2 {
    fun showLoading()
    fun showError(error: ApiError)
    fun hideLoading()
    fun onDeviceRemoved()
    fun showDevices(deviceList: DeviceList, page: Int)
    fun init()
}
