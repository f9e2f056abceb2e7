/*
 * Repository contract that reports the country list or an ApiError through suspending callbacks,
 * not through a return value.
 */
package app.di.session

import com.api.model.Country
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface CountryRepository : Cancellable<CountryPresenter> {

    suspend fun fetchCountries(onSuccess: suspend (countries: List<Country>) -> Unit,
                               onError: suspend (error: ApiError) -> Unit)
}
