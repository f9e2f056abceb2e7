/*
 * Declares the data source behind the splash presenter. It offers synchronous checks of
 * connection, update, maintenance, readiness and login state, and suspend fetches of config,
 * country information and parental control that report through success and error callbacks. Being
 * Cancellable lets the presenter stop its work on detach.
 */
package app.injection.dialog

import com.api.model.CountryInformation
import com.api.model.ParentalControlResponse
import com.api.model.config.Config
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface SplashRepository : Cancellable<SplashPresenterContract> {

    fun isConnected(): Boolean
    fun isUpdateRequired(): Boolean
    fun isMaintenanceMode(): Boolean
    suspend fun fetchCountryInfo(onSuccess: (CountryInformation) -> Unit, onError: (ApiError) -> Unit)
    fun isReady(): Boolean
    fun isLoggedIn(): Boolean
    suspend fun fetchConfig(onSuccess: (Config) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchParentalControl(onSuccess: (ParentalControlResponse) -> Unit, onError: (ApiError) -> Unit)
}
