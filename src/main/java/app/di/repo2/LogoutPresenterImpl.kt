/*
 * Shows progress and delegates logout to the repository, then hides progress and reports either
 * success or the error to the view.
 */
package app.di.repo2

import javax.inject.Inject
import ui.mvp.BasePresenter

/**
 * Presenter for logout
 *
 */
class LogoutPresenterImpl @Inject constructor(
    val repository: LogoutRepository
) : BasePresenter<LogoutView>(), LogoutPresenter {

    override fun detachView() {
        // Any callback that arrives after this hits a null view and does nothing.
        this.view = null
        repository.cancel()
    }

    override fun logout() {
        view?.showProgress()
        repository.logout({
            view?.hideProgress()
            view?.onSuccess()
        }, {
            view?.hideProgress()
            view?.showError(it)
        })
    }


}
