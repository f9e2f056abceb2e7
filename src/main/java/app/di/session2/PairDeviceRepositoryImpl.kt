/*
 * Runs the two pairing calls through the shared app services and reads config from preferences.
 * Each call first checks connectivity using the services' context. When offline, it invokes the
 * error callback synchronously with code -1 and sends no request. Otherwise the request is
 * enqueued with a success adapter, an error handler built on the same error callback, the raw
 * callback itself, and a request wrapper around the services object.
 */
package app.di.session2

import app.content.util.AppUtils
import app.sdk.network.ApiError
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ErrorCallbackLambda
import app.network.calls.ErrorHandler
import app.network.calls.RetrofitRequestWrapper
import app.network.calls.RetrofitServiceCall
import app.network.calls.SuccessCallbackAdapterAlt
import app.network.calls.SuccessCallbackLambda
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.config.Config
import javax.inject.Inject
import ui.mvp.BaseCancellable
import app.content.util.enqueue

class PairDeviceRepositoryImpl @Inject constructor(
    private val subscriberApiHandler: @JvmSuppressWildcards AccountRepository,
    private val prefManager: @JvmSuppressWildcards PrefManager
) : @JvmSuppressWildcards BaseCancellable<PairDevicePresenter>(), @JvmSuppressWildcards PairDeviceRepository {

    override fun verifyPin(devicePin: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        if (!AppUtils.isNetworkConnected(subscriberApiHandler.mContext)) {
            val apiError = ApiError(-1, "No Internet connection")
            error.invoke(apiError)
        } else {

            subscriberApiHandler.apiService.pairDevice(devicePin).enqueue(
                SuccessCallbackAdapterAlt(success),
                ErrorHandler(error),
                error,
                RetrofitRequestWrapper(subscriberApiHandler)
            )
        }
    }

    override fun requestPin(deviceType: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        // These local classes only forward to the given lambdas, so requestPin behaves like
        // verifyPin apart from the endpoint and the callback adapter types.
        class SuccessCallback(private val callback: (Success) -> Unit) : (Success) -> Unit {
            override fun invoke(success: Success) {
                callback(success)
            }
        }

        class ErrorCallback(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
            override fun invoke(error: ApiError) {
                callback(error)
            }
        }

        val successCallback = SuccessCallback(success)
        val errorCallback = ErrorCallback(error)
        if (!AppUtils.isNetworkConnected(subscriberApiHandler.mContext)) {
            val apiError = ApiError(-1, "No Internet connection")
            errorCallback.invoke(apiError)
        } else {
            // Uses SuccessCallbackLambda and ErrorCallbackLambda, whereas verifyPin uses
            // SuccessCallbackAdapterAlt and ErrorHandler.
            subscriberApiHandler.apiService.requestDevicePin(deviceType).enqueue(
                SuccessCallbackLambda(successCallback),
                ErrorCallbackLambda(errorCallback),
                errorCallback,
                RetrofitRequestWrapper(subscriberApiHandler)
            )
        }
    }

    /**
     * Does nothing, so pending requests still complete; the presenter drops their results through
     * its nulled view.
     */
    override fun cancel() {
    }

    override fun getAppConfig(): Config? = prefManager.appConfig
}
