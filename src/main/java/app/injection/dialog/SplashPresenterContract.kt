/*
 * Declares what a splash presenter offers on top of Presenter<SplashView>: synchronous status
 * checks, and suspend fetches that report through success and error callbacks instead of return
 * values. loadConfig takes no callbacks.
 */
package app.injection.dialog

import com.api.model.CountryInformation
import com.api.model.ParentalControlResponse
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface SplashPresenterContract : Presenter<SplashView> {

    fun isConnected(): Boolean
    fun isUpdateRequired(): Boolean
    suspend fun loadConfig()
    fun isMaintenanceMode(): Boolean
    suspend fun fetchCountryInfo(onSuccess: (CountryInformation) -> Unit, onError: (ApiError) -> Unit)
    fun isReady(): Boolean
    fun isLoggedIn(): Boolean
    suspend fun fetchParentalControl(onSuccess: (ParentalControlResponse) -> Unit, onError: (ApiError) -> Unit)
}
