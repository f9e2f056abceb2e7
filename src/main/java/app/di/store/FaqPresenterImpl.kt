/*
 * Presenter that forwards FAQ queries to the repository and drives the attached FaqView through
 * loading, result and error states.
 */
package app.di.store

import ui.mvp.BasePresenter
import javax.inject.Inject

class FaqPresenterImpl @Inject constructor(private val repository: FaqRepository) :
    BasePresenter<FaqView>(), FaqPresenter {
    /**
     * Cancels the repository and drops the view, so fetch callbacks that arrive later reach no
     * view.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun attachView(view: FaqView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun isAnyDownloaded(): Boolean = repository.isAnyDownloaded()

    override fun getFaqWebPageUrl(): String? = repository.getFaqWebPageUrl()

    override fun fetchFaqs() {
        // Loading is hidden on both outcomes before the result or the error is shown.
        view?.showLoading()
        repository.fetchFaqs({
            view?.hideLoading()
            view?.showFaqs(it)
        }, {
            view?.hideLoading()
            view?.showError(it)
        })
    }

    override fun getSupportMail(): String? = repository.getSupportMail()
}
