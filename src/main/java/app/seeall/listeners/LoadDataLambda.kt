/*
 * Wraps loadDataCoroutine as a no-argument callback. Every call launches it in a new IO-dispatcher
 * scope, so the caller returns at once.
 */
package app.seeall.listeners

import com.melvebex.vlive.android.ui.seeall.SeeAllFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadDataLambda(private val fragment: SeeAllFragment) : (() -> Unit) {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            fragment.loadDataCoroutine()
        }
    }
}
