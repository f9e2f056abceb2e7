/*
 * View contract for the country screen: a plain init plus suspending progress, list and error
 * updates.
 */
package app.di.session

import com.api.model.Country
import app.sdk.network.ApiError
import ui.mvp.View2

interface CountryView : View2 {

    fun init()
    suspend fun showProgress()
    suspend fun hideProgress()
    suspend fun bindCountry(countries: List<Country>)
    suspend fun apiError(error: ApiError)
}
