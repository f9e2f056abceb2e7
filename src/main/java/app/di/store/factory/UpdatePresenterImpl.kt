/*
 * Drives UpdateView while the repository resolves a calling code. It shows loading first, then
 * hides it and shows either the prefixed number or the error. Detaching clears the view, so
 * callbacks that arrive later do nothing.
 */
package app.di.store.factory

import javax.inject.Inject
import ui.mvp.BasePresenter

class UpdatePresenterImpl @Inject constructor(
    private val repository: UpdateRepository
) : BasePresenter<UpdateView>(), UpdatePresenter {

    override fun attachView(view: UpdateView) {
        super.attachView(view)
        // Reads the view again after super.attachView, and returns early if it is still null.
        val view = this.view ?: return
        view.init()
    }

    override fun detachView() {
        view = null
        repository.cancel()
    }

    override suspend fun submitMobile(mobile: String) {
        view?.showLoading()

        repository.resolveCallingCode(
            mobile = mobile,
            onSuccess = {
                view?.also { updateView ->
                    updateView.hideLoading()
                    updateView.showCallingCode(it)
                }
            },
            onError = {
                view?.also { updateView ->
                    updateView.hideLoading()
                    updateView.showError(it)
                }
            },
        )
    }
}
