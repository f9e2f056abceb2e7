/*
 * Defines the data source for purchased contents and bills. Each fetch takes a page number and
 * reports a list to the success callback or an ApiError to the error callback.
 */
package app.injection.presenter

import app.sdk.network.ApiError
import ui.mvp.Cancellable
import com.api.model.bill.Bill
import com.api.model.content.Content

interface PurchaseRepository : Cancellable<PurchasePresenter> {

    val pageSize: Int

    suspend
    fun fetchContents(page: Int, success: (List<Content>) -> Unit, error: (ApiError) -> Unit)

    suspend
    fun fetchBills(page: Int, success: (List<Bill>) -> Unit, error: (ApiError) -> Unit)
}
