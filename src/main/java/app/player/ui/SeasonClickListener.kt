/*
 * Makes the clicked season the only checked one in the adapter's list, unchecks the previous
 * selectedView, stores this row as selectedView and passes the season number to onSeasonSelected.
 */
package app.player.ui

import android.view.View
import android.widget.CheckedTextView
import com.api.model.Season

class SeasonClickListener(
    private val adapter: SeasonAdapter,
    private val season: Season,
    private val view: View
): View.OnClickListener {
    override fun onClick(v: View) {
        adapter.currentList.forEach { it.isChecked = false }
        season.isChecked = true
        if(adapter.selectedView != null && view != adapter.selectedView) {
            adapter.selectedView?.let { it.isChecked = false }
        }
        adapter.selectedView = view as CheckedTextView
        adapter.onSeasonSelected?.invoke(season.number.toString())
    }
}
