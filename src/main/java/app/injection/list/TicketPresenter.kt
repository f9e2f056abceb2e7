/*
 * Connects the ticket screen to TicketRepository. Network calls get success and failure lambdas
 * that push results to the attached view and hide the loading indicator. Read-status and
 * subscriber calls go straight to the repository's database and return its results. Attaching
 * initializes the view and shows the subscriber id. Detaching clears the view and detaches the
 * repository.
 */
package app.injection.list

import ui.mvp.BasePresenter
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

class TicketPresenter @Inject constructor(
    private val repository: TicketRepository
) : BasePresenter<TicketListView>(), TicketListContract {

    override fun attachView(view: TicketListView) {
        super.attachView(view)

        // The view is initialized before its first data, the subscriber id, is shown.
        this.view?.init()
        // database.getSubscriber() must already be set when the view attaches, or the !! throws.
        this.view?.showSubscriberId(repository.appDatabase.getSubscriber()!!.subscriberId)

    }

    override fun detachView() {
        // With view null, every view?. call in a callback that finishes later does nothing.
        view = null
        repository.onDetach()
    }

    override fun loadTickets(page: Int, requestStatus: String) {

        // Only page 1 shows the loading indicator, but both lambdas hide it for every page, e.g.
        // loading page 3 only hides it.
        if (page == 1) {
            view?.showLoading()
        }

        repository.loadTicketsCall(
            page,
            requestStatus,
            { responses -> view?.showTickets(responses)
                view?.hideLoading()
            }, {
                view?.hideLoading()
                // Every error from this presenter is tagged "Ticket", so the view cannot tell
                // list, detail and reply failures apart by this tag.
                view?.showError(it, "Ticket") })

    }

    override fun loadTicketStatusList() {
        // The view gets the database's LiveData and observes it itself, so later database changes
        // reach the view without another call.
        view?.observeTicketStatusList(repository.appDatabase.getTicketStatusList())
    }

    override fun getTicketStatus(requestId: String): TicketReadStatus? {
        return repository.appDatabase.getParticularTicketStatus(requestId)
    }

    override fun insertTicketReadStatus(ticketReadStatus: TicketReadStatus) {
        repository.appDatabase.insertTicketReadStatus(ticketReadStatus)
    }

    override fun updateTicketStatus(ticketReadStatus: TicketReadStatus) {

        repository.appDatabase.updateTicket(ticketReadStatus)
    }



    override fun loadTicket(requestId: String) {

        // Unlike loadTickets, a single ticket always shows the loading indicator.
        view?.showLoading()

        repository.loadTicketCall(requestId,
            {
                view?.showTicket(it)
                view?.hideLoading()
            },
            {
                view?.hideLoading()
                view?.showError(it, "Ticket") })
    }


    override fun sendMessage(requestId: String, message: String, files: List<File>?) {

        view?.showLoading()

        repository.replyToTicketCall(requestId, message, files,



            {
                view?.showMessageSent()
                view?.hideLoading()
            },
            {
                // Update the view on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(it, "Ticket")
                }
            })

    }

    override fun getSubscriber(): Subscriber? {

        return repository.appDatabase.getSubscriber()
    }

}
