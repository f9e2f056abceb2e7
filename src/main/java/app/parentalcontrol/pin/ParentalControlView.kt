/*
 * Lists the callbacks the parental control presenter uses to drive the screen: loading toggles,
 * errors and messages, success notices for PIN, status and profile changes, and fetched settings.
 */
package app.parentalcontrol.pin

import com.api.model.ParentalControlResponse
import com.api.model.Success
import app.sdk.network.ApiError
import ui.mvp.View2

interface ParentalControlView : View2 {
    fun init()
    fun showSuccess(response: Success, message: String)
    fun showProfileSuccess(response: Success, message: String)
    fun showLoading()
    fun hideLoading()
    fun showError(error: ApiError)
    fun showMessage(msg: String)
    fun showStatusSuccess(response: Success)
    fun showPinSaved(response: Success)
    fun showParentalControl(response: ParentalControlResponse)
}
