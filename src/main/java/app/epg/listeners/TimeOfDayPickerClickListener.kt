/*
 * Clicking opens a single-choice time-of-day dialog with the fragment's current choice checked;
 * TimeOfDaySelectListener handles picks using the same option list.
 */
package app.epg.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.epg.focus.FilterOption
import com.melvebex.vlive.android.ui.epg.CyneRenFragment
import com.streamnxt.plus.R

internal class TimeOfDayPickerClickListener(
    private val timeOfDayFilterOptions: List<FilterOption>,
    private val fragment: CyneRenFragment<*>,
    private val anchorView: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Option titles are listed in order, so dialog row i is option i, and the checked row is
        // the fragment's stored index.
        AlertDialog.Builder(view.context)
            .setTitle(R.string.cyneren_day_time_selector_title)
            .setSingleChoiceItems(
                timeOfDayFilterOptions.map { it.displayTitle }.toTypedArray<CharSequence>(),
                fragment.selectedTimeOfDayIndex,
                TimeOfDaySelectListener(
                    fragment = fragment,
                    anchorView = anchorView,
                    timeOfDayFilterOptions = timeOfDayFilterOptions
                )
            )
            .create()
            .show()
    }

}
