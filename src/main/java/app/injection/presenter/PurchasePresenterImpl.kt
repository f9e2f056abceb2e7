/*
 * Passes paged loading to the injected repository and sends the results back to the attached view.
 * Each load first posts showLoading in its own coroutine and then calls the repository with a
 * success callback and an error callback. Every view call is made in a new coroutine on
 * Dispatchers.Main, and each one uses a safe call, so it does nothing while no view is held.
 */
package app.injection.presenter

import app.sdk.network.ApiError
import ui.mvp.BasePresenter
import com.api.model.content.Content
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PurchasePresenterImpl @Inject constructor(
    private val repository: PurchaseRepository
) : BasePresenter<PurchaseView>(), PurchasePresenter {

    override fun attachView(view: PurchaseView) {
        super.attachView(view)
        // Calls init on whatever view is held after super.attachView returns.
        this.view?.init()
    }

    override
    val pageSize: Int
        get() = repository.pageSize

    override suspend
    fun loadContents(page: Int) {
        // View updates are posted to a scope on the Dispatchers.Main dispatcher
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }

        // Each callback starts its own Main-dispatcher coroutine, so the view is touched on the
        // main thread whatever thread the repository calls back on.
        repository.fetchContents(page, {
            CoroutineScope(Dispatchers.Main).launch { saveContents(it) }
        }, {
            CoroutineScope(Dispatchers.Main).launch { reportError(it) }
        })
    }

    private
    suspend fun reportError(error: ApiError) {
        view?.onPurchaseLoadError(error)
    }

    private
    suspend fun saveContents(contents: List<Content>) {
        view?.showContents(contents)
    }

    override suspend
    fun loadBills(page: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }

        repository.fetchBills(page, {
            // On success the bills are shown first and the loading indicator is hidden after them.
            // The error path below follows the same order.
            CoroutineScope(Dispatchers.Main).launch {
                view?.showBills(it)
                view?.hideLoading()
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.onBillLoadError(it)
                view?.hideLoading()
            }
        })
    }
}
