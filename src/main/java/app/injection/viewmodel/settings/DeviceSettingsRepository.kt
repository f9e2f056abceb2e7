/*
 * Describes the device data source: an asynchronous paged fetch and a delete that report through
 * success or ApiError lambdas, plus an optional default page size.
 */
package app.injection.viewmodel.settings

import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import ui.mvp.Cancellable

interface DeviceSettingsRepository : Cancellable<DeviceSettingsPresenter> {
    fun fetchDeviceList(page: Int, success: (DeviceList) -> Unit, error: (ApiError) -> Unit)
    fun deleteDevice(device: Device, success: (Success) -> Unit, error: (ApiError) -> Unit)
    val defaultPageSize: Int?
}
