/*
 * Defines the view contract the presenter drives. It shows content or bill lists, reports load
 * errors and toggles loading, and the presenter calls init on attach.
 */
package app.injection.presenter

import app.sdk.network.ApiError
import ui.mvp.View2
import com.api.model.bill.Bill
import com.api.model.content.Content

interface PurchaseView : View2 {
    fun showContents(contents: List<Content>)
    fun onPurchaseLoadError(error: ApiError)
    fun showBills(purchases: List<Bill>)
    fun onBillLoadError(error: ApiError)
    fun showLoading()
    fun hideLoading()

    fun init()
}
