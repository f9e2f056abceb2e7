package app.ui.menu

import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import d.i.b.f.f.d_2
import app.content.util.i_2

class ShowActivityDialogAction(
    private val dialog: d_2,
    private val fragment: WatchListFragment
) {

    /**
     * Called as a function; requireActivity() throws if the fragment is not attached.
     */
    operator fun invoke() {
        i_2.h(dialog, fragment.requireActivity())
    }

}
