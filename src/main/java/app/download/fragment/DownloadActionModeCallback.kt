/*
 * Drives multi-select mode on the download list. When the mode is created, it registers the mode
 * on the fragment, resets the selection and shows a delete item. On delete, it either asks for
 * confirmation in a bottom sheet or shows a warning that nothing is selected. The fragment's
 * actionMode and selectedItems are shared state: this callback sets and clears them at the start
 * and end of each mode, and at the end it refreshes the adapter so the list is redrawn without a
 * selection.
 */
package app.download.fragment

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import app.download.fragment.RemoveDownloadsClickListener as DeleteSelectedDownloadsClickListener
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadActionModeCallback(
    private val fragment: DownloadFragment
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The mode is kept on the fragment for its whole lifetime and reset to null in
        // onDestroyActionMode.
        fragment.actionMode = mode
        fragment.selectedItems.clear()
        mode?.customView =
            LayoutInflater.from(fragment.context)
                .inflate(R.layout.layout_action_bar, null)
        // The inflated bar is used as the mode's custom view, with its title text view hidden.
        mode?.customView?.findViewById<AppCompatTextView>(R.id.textTitle)?.let {
            it.text = fragment.getString(R.string.watch_list)
            it.visibility = View.GONE
        }
        mode?.menuInflater?.inflate(R.menu.menu_delete, menu)
        val menuItem = menu?.findItem(R.id.actionDelete)
        menuItem?.isVisible = true
        // If the delete item has a custom action view, that view gets its own click listener built
        // from the menu and the item.
        menuItem?.actionView?.setOnClickListener(MenuItemClickListener(menu, menuItem))
        return true
    }

    /**
     * Returning false tells the framework the menu was not changed on prepare.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        if (item?.itemId == R.id.actionDelete) {
            // With at least one item selected, a confirmation sheet is shown: yes removes the
            // selection and passes the mode along, and no dismisses the sheet.
            if (fragment.selectedItems.isNotEmpty()) {
                val dialog = BottomSheetDialog(fragment.requireContext(), R.style.AppTheme_DialogTheme)
                val view = View.inflate(fragment.requireContext(), R.layout.dialog_warning, null)
                view.findViewById<AppCompatTextView>(R.id.text_title).text =
                    fragment.getString(R.string.remove_selected_item_downloads)
                view.findViewById<AppCompatButton>(R.id.button_yes)
                    .setOnClickListener(DeleteSelectedDownloadsClickListener(dialog, fragment, mode))
                view.findViewById<AppCompatButton>(R.id.button_no)
                    .setOnClickListener(DismissDialogClickListener2(dialog))
                val closeButton = view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
                // The close icon is hidden but still gets a dismiss listener; cancelable set to
                // true lets a back press or an outside tap close the sheet.
                closeButton.visibility = View.GONE
                closeButton.setOnClickListener(CloseDialogClickListener(dialog))
                dialog.setContentView(view)
                dialog.setCancelable(true)
                dialog.show()
                // The background blur is applied after show, from a coroutine started on the IO
                // dispatcher.
                CoroutineScope(Dispatchers.IO).launch {
                    DialogDismissJob(dialog, fragment).run()
                }
            } else {
                // With an empty selection, a warning sheet is shown instead, and the fragment
                // handles its clicks.
                WarningBottomSheet.newInstance(
                    title = fragment.getString(R.string.delete_download_title),
                    onClickListener = fragment
                ).show(fragment.parentFragmentManager, null)
            }
        }
        // Every click is reported as handled, including items other than delete.
        return true
    }

    /**
     * Clearing actionMode and selectedItems here mirrors onCreateActionMode, so the next mode
     * starts empty; notifyDataSetChanged makes the adapter rebind every row.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        mode?.finish()
        fragment.actionMode = null
        fragment.selectedItems.clear()
        fragment.adapter.notifyDataSetChanged()
    }
}
