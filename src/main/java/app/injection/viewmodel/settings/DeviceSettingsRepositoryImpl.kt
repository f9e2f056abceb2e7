/*
 * Uses AppServices to list a subscriber's devices page by page and to remove one device. Both
 * methods check connectivity first. Without a connection they report an ApiError with code -1
 * through the error lambda and make no request. With a connection, the Retrofit call is queued
 * through the enqueue extension with success, error and request-wrapper handlers.
 */
package app.injection.viewmodel.settings

import app.sdk.network.ApiError
import app.content.util.AppUtils
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ErrorHandler as DeleteDeviceErrorCallback
import app.network.calls.RetrofitRequestWrapper as DeleteDeviceHandlerCallback
import app.network.calls.SuccessCallbackAdapter as DeleteDeviceSuccessCallback
import app.network.calls.ErrorHandler as DeviceListErrorCallback
import app.network.calls.RetrofitRequestWrapper as DeviceListHandlerCallback
import app.network.calls.DeviceListCallback as DeviceListSuccessCallback
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import ui.mvp.BaseCancellable
import javax.inject.Inject
import app.content.util.enqueue

class DeviceSettingsRepositoryImpl @Inject constructor(private val subscriberApiHandler: AccountRepository, private val prefManager: PrefManager) : BaseCancellable<DeviceSettingsPresenter>(), DeviceSettingsRepository {
    override fun fetchDeviceList(page: Int, success: (DeviceList) -> Unit, error: (ApiError) -> Unit) {
        // These wrappers only forward, so results reach the caller's lambdas unchanged.
        val onSuccess: (DeviceList) -> Unit = {
            success.invoke(it)
        }
        val onError: (ApiError) -> Unit = {
            error.invoke(it)
        }
        // Without a connection the error callback is called right away instead of sending the request
        if (!AppUtils.isNetworkConnected(subscriberApiHandler.mContext)) {
            onError.invoke(ApiError(-1, "No Internet connection"))
        } else {
            // Passes onError to enqueue twice: once wrapped in the ErrorHandler and once on its
            // own.
            subscriberApiHandler.apiService.getDevices(page).enqueue(
                    DeviceListSuccessCallback(onSuccess),
                    DeviceListErrorCallback(onError),
                    onError,
                    DeviceListHandlerCallback(subscriberApiHandler))
        }
    }

    override fun deleteDevice(device: Device, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        if (!AppUtils.isNetworkConnected(subscriberApiHandler.mContext)) {
            // Same connectivity check as fetchDeviceList, reporting code -1 without making a
            // request.
            error.invoke(ApiError(-1, "No Internet connection"))
        } else {
            val deviceId = device.deviceid
            // Removal is sent through updateDevice with the device's id and the device object
            // itself. A null deviceid produces no call.
            val call = if (deviceId == null) null else subscriberApiHandler.apiService.updateDevice(deviceId, device)
            if (call != null) {
                call.enqueue(
                        DeleteDeviceSuccessCallback(success),
                        DeleteDeviceErrorCallback(error),
                        error,
                        DeleteDeviceHandlerCallback(subscriberApiHandler))
            } else {
                // Reached only when deviceid is null, so no request is made.
                error.invoke(ApiError(-1, "Device id is missing"))
            }
        }
    }

    /**
     * Null when no app config is stored or when the config has no default page size.
     */
    override val defaultPageSize: Int?
        get() = prefManager.appConfig?.defaultPageSize

    /**
     * No request is tracked here, so nothing is cancelled.
     */
    override fun cancel() {}
}
