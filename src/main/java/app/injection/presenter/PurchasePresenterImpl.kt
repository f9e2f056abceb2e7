package app.injection.presenter

import app.sdk.network.ApiError
import ui.mvp.BasePresenter
import com.api.model.content.Content
import app.content.util.i_2
import h.a.g2.m
import javax.inject.Inject

class PurchasePresenterImpl @Inject constructor(
    private val repository: PurchaseRepository
) : BasePresenter<PurchaseView>(), PurchasePresenter {

    override fun attachView(view: PurchaseView) {
        super.attachView(view)
        // Runs after super.attachView and reads this.view rather than the parameter.
        this.view?.init()
    }

    override
    val pageSize: Int
        get() = repository.pageSize

    override suspend
    fun loadContents(page: Int) {
        // View updates are posted to a scope on the m.c dispatcher
        i_2.I1(i_2.a(m.c), null, null, {
            // view may be null if it was detached; the safe calls then skip every update.
            view?.showLoading()
        }, 3, null)

        repository.fetchContents(page, {
            i_2.I1(i_2.a(m.c), null, null, { saveContents(it) }, 3, null)
        }, {
            i_2.I1(i_2.a(m.c), null, null, { reportError(it) }, 3, null)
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
        i_2.I1(i_2.a(m.c), null, null, {
            view?.showLoading()
        }, 3, null)

        // The bill paths hide the loading indicator after both success and error.
        repository.fetchBills(page, {
            i_2.I1(i_2.a(m.c), null, null, {
                // Bills are shown before the indicator is hidden, within the same posted block.
                view?.showBills(it)
                view?.hideLoading()
            }, 3, null)
        }, {
            i_2.I1(i_2.a(m.c), null, null, {
                view?.onBillLoadError(it)
                view?.hideLoading()
            }, 3, null)
        })
    }
}
