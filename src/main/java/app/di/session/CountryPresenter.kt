/*
 * Presenter contract for a CountryView whose country loading is a suspending call.
 */
package app.di.session

import ui.mvp.Presenter

interface CountryPresenter : Presenter<CountryView> {

    suspend fun loadCountries()
}
