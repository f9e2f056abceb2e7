package app.purchase.view

import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
import app.content.util.i_2
import h.a.Dispatchers

/**
 * Only the page number reaches the presenter; the key argument is never read.
 */
class BillsPageCallback(
    private val fragment: PurchaseOrBillFragment
) : (Any, Int) -> Unit {
    override fun invoke(key: Any, page: Int) {
        // Runs the presenter's suspend call in a new coroutine scope
        i_2.I1(i_2.a(Dispatchers.c), null, null, {
            PurchaseOrBillFragment.presenterOf(fragment).loadBills(page)
        }, 3, null)
    }
}
