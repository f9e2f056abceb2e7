/*
 * Builds the full number by putting a calling code in front of the mobile. The calling code is
 * cached in PrefManager, and the country list is fetched only when that cache is empty.
 */
package app.di.store.factory

import com.app.network.calls.AppServices
import com.api.db.PrefManager
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BaseCancellable

class UpdateRepositoryImpl @Inject constructor(
    private val prefManager: PrefManager,
    private val subscriberApiHandler: AppServices
) : BaseCancellable<UpdatePresenter>(), UpdateRepository {

    override suspend fun resolveCallingCode(
        mobile: String,
        onSuccess: (String) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // No calling code stored yet: look it up from the country list and remember it.
        if (prefManager.callingCountryCode.isEmpty()) {
            subscriberApiHandler.fetchCountries(
                onSuccess = { countries ->
                    countries.firstOrNull { it.code == prefManager.countryCode }?.dial_code?.also {
                        prefManager.callingCountryCode = it.trim()
                        onSuccess(it.trim() + mobile)
                    } ?: onError(ApiError(0, "Please try again.."))
                },
                onError = { onError(it) },
            )
            // Stops here so the result comes only from the fetch callbacks.
            return
        }

        // Cached path: a stored "+44" and mobile "7700" give "+447700".
        onSuccess(prefManager.callingCountryCode + mobile)

    }

    override fun cancel() {
        // Nothing to cancel.
    }
}
