/*
 * Repository that hands country fetching straight to AppServices, passing the caller's success and
 * error callbacks through unchanged. The presenter's callbacks therefore run whenever AppServices
 * invokes them, and cancel does nothing.
 */
package app.di.session

import com.api.model.Country
import app.sdk.network.ApiError
import javax.inject.Inject
import com.app.network.calls.AppServices
import ui.mvp.BaseCancellable

class CountryRepositoryImpl @Inject constructor(
    private var apiHandler: AppServices
) : BaseCancellable<CountryPresenter>(), CountryRepository {

    override suspend fun fetchCountries(onSuccess: suspend (List<Country>) -> Unit, onError: suspend (apiError: ApiError) -> Unit) =
        apiHandler.fetchCountries(onSuccess, onError)

    // Nothing to cancel here
    override fun cancel() {}
}
