/*
 * Dismisses the sheet first. The presenter then either clears everything, or receives the
 * fragment's contents through addItems; a single item always takes the addItems path, even when it
 * is the only one. Finally, it ends the action mode if one was passed.
 */
package app.ui.menu

import android.view.View
import app.ui.menu.factory.WatchlistPresenter
import androidx.appcompat.view.ActionMode
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConfirmRemoveListener(
    private val dialog: BottomSheetDialog,
    private val fragment: WatchListFragment,
    private val onDone: ActionMode?
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // Every item is selected: clear the whole list instead of removing one by one
        if (fragment.contents.size == fragment.itemCount && fragment.contents.size > 1) {
            fragment.presenter().removeAll()
        } else {
            fragment.presenter().addItems(fragment.contents)
        }
        onDone?.finish()
    }

}
