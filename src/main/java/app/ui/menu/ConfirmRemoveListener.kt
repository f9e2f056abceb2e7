package app.ui.menu

import android.view.View
import app.ui.menu.factory.WatchlistPresenter
import c.b.e.a
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import d.i.b.f.f.d_2

class ConfirmRemoveListener(
    private val dialog: d_2,
    private val fragment: WatchListFragment,
    private val onDone: a?
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // Every item is selected: clear the whole list instead of removing one by one
        if (fragment.contents.size == fragment.totalCount && fragment.contents.size > 1) {
            fragment.presenter().removeAll()
        } else {
            (fragment.presenter() as WatchlistPresenter).addItems(fragment.contents)
        }
        // Optional; it runs after either branch.
        onDone?.c()
    }

}
