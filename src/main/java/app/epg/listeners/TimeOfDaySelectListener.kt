/*
 * Applies a time-of-day pick: it stores the index on the fragment, shows that option's title on
 * the anchor view, closes the dialog and reloads data.
 */
package app.epg.listeners

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.ui.epg.focus.FilterOption
import com.melvebex.vlive.android.ui.epg.CyneRenFragment
import com.streamnxt.plus.R

internal class TimeOfDaySelectListener(
    private val fragment: CyneRenFragment<*>,
    private val anchorView: View,
    private val timeOfDayFilterOptions: List<FilterOption>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.selectedTimeOfDayIndex = which
        // which is the tapped row index, so row 2 shows the third option's title.
        anchorView.findViewById<TextView>(R.id.cyneren_filter_title).text = timeOfDayFilterOptions[fragment.selectedTimeOfDayIndex].displayTitle
        dialog?.dismiss()
        fragment.loadData(true)
    }

}
