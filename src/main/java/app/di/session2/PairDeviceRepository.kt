/*
 * Pairing network contract: request a PIN for a device type, verify a PIN, and read the cached app
 * config, all reporting through callbacks.
 */
package app.di.session2

import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.config.Config
import ui.mvp.Cancellable

interface PairDeviceRepository : Cancellable<PairDevicePresenter> {
    fun verifyPin(terms: String, success: (Success) -> Unit,error: (ApiError) -> Unit)
    fun requestPin(terms: String, success: (Success) -> Unit, error: (ApiError) -> Unit)
    fun getAppConfig(): Config?
}
