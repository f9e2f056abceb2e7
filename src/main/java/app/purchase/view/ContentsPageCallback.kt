/*
 * Handles a contents page request. It ignores the key and launches loadContents for the given page
 * on the fragment's presenter in a new IO-dispatcher coroutine, so invoke returns at once.
 */
package app.purchase.view

import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContentsPageCallback(private val fragment: PurchaseOrBillFragment) :
    (Any?, Int) -> Unit {

    override
    fun invoke(key: Any?, page: Int) {
        // Runs the presenter's suspend call in a new coroutine scope
        CoroutineScope(Dispatchers.IO).launch {
            PurchaseOrBillFragment.presenterOf(fragment).loadContents(page)
        }
    }
}
