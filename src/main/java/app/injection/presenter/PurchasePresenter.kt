/*
 * Declares the presenter contract for paged purchase loading: a page size and suspend loaders for
 * contents and bills.
 */
package app.injection.presenter

import ui.mvp.Presenter

interface PurchasePresenter : Presenter<PurchaseView> {
    val pageSize: Int

    suspend
    fun loadContents(page: Int)

    suspend
    fun loadBills(page: Int)
}
