/*
 * Presenter that runs a country load for a CountryView. It shows progress and asks the repository
 * for the list. When the repository answers, it hides progress and binds either the countries or
 * the ApiError.
 */
package app.di.session

import javax.inject.Inject
import ui.mvp.BasePresenter

class CountryPresenterImpl @Inject constructor(
    private val repository: CountryRepository
) : BasePresenter<CountryView>(), CountryPresenter {

    override fun attachView(view: CountryView) {
        super.attachView(view)
        // Calls init through the stored view, so it runs only if the base class kept the view that
        // was just attached.
        this.view?.init()
    }

    override fun detachView() {
        repository.cancel()
        // Cancels repository work before clearing the view; callbacks that still arrive see a null
        // view and do nothing.
        view = null
    }

    override suspend fun loadCountries() {
        view?.showProgress()
        repository.fetchCountries(
            onSuccess =  {countries ->
                view?.also { view ->
                    view.hideProgress()
                    view.bindCountry(countries)
                }
            },
            onError = { apiError ->
                view?.also { view ->
                    view.hideProgress()
                    view.apiError(apiError)
                }
            }
        )
    }
}
