package app.purchase.view

import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
import app.content.util.i_2
import h.a.Dispatchers

class ContentsPageCallback(private val fragment: PurchaseOrBillFragment) :
    (Any, Int) -> Unit {

    override
    fun invoke(key: Any, page: Int) {
        // Runs the presenter's suspend call in a new coroutine scope
        i_2.I1(i_2.a(Dispatchers.c), null, null, {
            // Same paging as the bills callback, but loads content pages; the key is ignored.
            PurchaseOrBillFragment.presenterOf(fragment).loadContents(page)
        }, 3, null)
    }
}
