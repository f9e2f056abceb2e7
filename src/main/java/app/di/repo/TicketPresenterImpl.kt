/*
 * Connects the ticket screen to a repository. Sending shows the view's loading state, hands the
 * request to the repository, and routes its success or error back through the caller's callbacks.
 */
package app.di.repo

import ui.mvp.BasePresenter
import com.api.model.Success
import app.sdk.network.ApiError
import javax.inject.Inject

class TicketPresenterImpl @Inject constructor(private val repository: TicketRepository) : BasePresenter<TicketView>(), TicketPresenter {

    override  fun attachView(view: TicketView) {
        super.attachView(view)
        this.view?.init()
    }

    override  fun detachView() {
        // The repository is cancelled before the view is cleared, so callbacks that arrive later
        // find a null view.
        repository.cancel()
        this.view = null
    }

    override suspend fun sendTicket(subject: String, message: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit, attachmentFileName: String?) {
        this.view?.showLoading()
        repository.sendTicket(subject,message,{ success ->
            view?.let {
                it.hideLoading()
                onSuccess(success)
            }

        }, { error ->
            view?.let {
                it.hideLoading()
                onError(error)
            }
        },attachmentFileName)
    }
}
