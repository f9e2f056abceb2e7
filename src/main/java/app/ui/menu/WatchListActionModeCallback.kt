/*
 * Runs the watch list's multi-select action mode, keeping the fragment's actionMode and contents
 * in step with it. Creating the mode records it, empties the selection and shows a title and the
 * delete item; delete opens a bottom-sheet warning; destroying the mode clears both fields and
 * redraws every row.
 */
package app.ui.menu

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback for Watch List Action Mode.
 */
class WatchListActionModeCallback(private val fragment: WatchListFragment) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Stored first so the later steps can reach the mode's custom view and menu through the
        // fragment.
        fragment.actionMode = mode

        // Starts every mode with an empty selection; a long press adds its item only after this
        // runs.
        fragment.contents.clear()

        fragment.actionMode?.customView =
            View.inflate(fragment.context, R.layout.layout_action_bar, null)
        fragment.actionMode?.customView?.findViewById<AppCompatTextView>(R.id.textTitle)?.run {
            text = fragment.getString(R.string.watch_list).uppercase()
            visibility = View.VISIBLE
        }

        fragment.actionMode?.menuInflater?.inflate(R.menu.menu_delete, menu)

        // The listener goes on the delete item's action view, so nothing is attached when that
        // item has none.
        val actionRemove = menu?.findItem(R.id.actionDelete)
        actionRemove?.actionView?.setOnClickListener(MenuItemClickListener(menu, actionRemove))

        // Set the selection item visible
        fragment.actionMode?.menu?.findItem(R.id.actionDelete)?.isVisible = true

        // Returning true lets the mode start; false would cancel it.
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId == R.id.actionDelete) {
            val dialog: BottomSheetDialog = BottomSheetDialog(
                fragment.requireContext(),
                R.style.AppTheme_DialogTheme
            )

            val dialogView = View.inflate(fragment.requireContext(), R.layout.dialog_warning, null)

            dialogView.findViewById<AppCompatTextView>(R.id.text_title)
                .text = fragment.getString(R.string.remove_selected_item_watchlist)

            dialogView.findViewById<AppCompatButton>(R.id.button_yes).setOnClickListener(
                ConfirmRemoveListener(dialog, fragment, mode)
            )

            dialogView.findViewById<AppCompatButton>(R.id.button_no)
                .setOnClickListener(DismissDialogListener(dialog))

            dialogView.findViewById<AppCompatImageView>(R.id.imageButtonClose).run {
                visibility = View.GONE
                setOnClickListener(CloseDialogListener(dialog))
            }

            dialog?.setContentView(dialogView)
            dialog?.setCancelable(true)
            dialog?.show()

            CoroutineScope(Dispatchers.Main).launch {
                ShowActivityDialogAction(
                    dialog,
                    fragment
                )()
            }
        }
        // Every item is reported as handled, including ones other than delete.
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        mode?.finish()
        // Clearing this lets the next long press start a fresh mode, and makes selection checks
        // read false.
        fragment.actionMode = null

        fragment.contents.clear()
        // A full refresh is needed because any number of rows may still show ticks.
        fragment.adapter.notifyDataSetChanged()
    }
}
