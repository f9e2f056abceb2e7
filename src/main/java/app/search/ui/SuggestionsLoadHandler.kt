package app.search.ui

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.search.SearchFragment
import h.a.n0

class SuggestionsLoadHandler(
    private val host: SearchFragment
) : () -> Unit {
    override fun invoke() {
        AppUtils.startCoroutine(AppUtils.createCoroutineScope(n0.c)) {
            // Each call starts a new scope and passes null availability.
            host.presenter().applyAvailability(null)
        }
    }
}
