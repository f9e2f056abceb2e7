/*
 * Screen callbacks for pairing: config on attach, separate loaders for device-type and PIN
 * requests, error display, and both success results.
 */
package app.di.session2

import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.config.Config
import ui.mvp.View2

interface PairDeviceView : View2 {
    fun init(fetchMenu: Config?)
    fun showLoading()
    fun hideLoading()
    fun showPinLoading()
    fun hidePinLoading()
    fun showError(error: ApiError)
    fun onDeviceTypeSuccess(success: Success)
    fun onPinSuccess(success: Success)
}
