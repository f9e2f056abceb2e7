/*
 * Turns row gestures into selection changes on the fragment: a long press starts the action mode
 * with that item selected, taps during selection toggle items and refresh the count badge, and
 * other taps open details.
 */
package app.ui.menu

import app.ui.common.FragmentNavigator.openContentDetails
import app.watchlist.adapter.SelectionCallback
import com.api.model.FireContent
import com.api.model.createContent
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment

/**
 * Listens to the ActionMode selection.
 */
class WatchListSelectionListener(private val fragment: WatchListFragment) : SelectionCallback {

    override fun onItemLongPress(content: FireContent) {
        if (fragment.actionMode == null) {
            (fragment.activity as? MainActivity)
                ?.startSupportActionMode(WatchListActionModeCallback(fragment))

            // startSupportActionMode runs onCreateActionMode, which clears contents, before
            // returning, so the item is added after it.
            fragment.contents.add(content)
            fragment.updateCountBadge()
        }
    }

    override fun onItemToggled(content: FireContent, isSelected: Boolean) {
        if (isSelected) {
            // isSelected is the state before the tap, so true means deselect.
            fragment.contents.remove(content)
        } else {
            fragment.contents.add(content)
        }
        fragment.updateCountBadge()
    }

    override fun onItemClicked(content: FireContent) {
        if (content.objectid != null) {
            val supportFragmentManager = (fragment.context as MainActivity).supportFragmentManager
            openContentDetails(
                supportFragmentManager,
                content.createContent(),
                source = "WatchList"
            )
        }
    }
}
