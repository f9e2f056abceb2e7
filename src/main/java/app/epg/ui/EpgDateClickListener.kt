/*
 * Handles a tap on a date row. It may first forward the row's date text, then it reports the date,
 * marks only the tapped position selected and refreshes the adapter.
 */
package app.epg.ui

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.R

class EpgDateClickListener(
    val adapter: DateAdapter,
    val date: EPGDate,
    val view: View,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.isCyneRen)
            // For position 1 this text is "Today".
            adapter.clickListener?.invoke(view.findViewById<AppCompatCheckedTextView>(R.id.txtDate).text as String)

        adapter.onDateSelected?.invoke(date)
        adapter.dates.forEachIndexed { index, epgDate ->
            epgDate.isSelected = index == position
        }
        adapter.notifyDataSetChanged()
    }
}
