/*
 * Shows EPGDate entries as rows with the day name and date, and highlights the entry whose
 * isSelected flag is true. Each bind attaches an EpgDateClickListener. On a click, it rewrites
 * isSelected across the shared dates list and calls notifyDataSetChanged, so every row is rebound
 * and the highlight moves. The listener also reads isCyneRen, clickListener and onDateSelected
 * from this adapter.
 */
package app.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR

class DateAdapter(
    val dates: List<EPGDate>,
    var isCyneRen: Boolean = false,
    val clickListener: ((String) -> Unit?)? = null
) : RecyclerView.Adapter<DateAdapter.DateViewHolder>() {

    /**
     * The click listener calls this with the tapped date before it changes the selection flags.
     */
    var onDateSelected: ((EPGDate) -> Unit?)? = null
    override fun getItemCount(): Int {
        return dates.size
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val tempPosition = holder.adapterPosition
        if (tempPosition == RecyclerView.NO_POSITION) {
            return
        } else {
            with(holder.itemView) {
                val date = dates[tempPosition]
                findViewById<AppCompatCheckedTextView>(R.id.txtName).text = date.dayOfWeek
                findViewById<AppCompatCheckedTextView>(R.id.txtDate).text =
                    if (tempPosition == 1) "Today" else date.dateOfWeek
                isActivated = date.isSelected
                findViewById<AppCompatCheckedTextView>(R.id.txtName).isActivated = date.isSelected
                if (date.isSelected)
                    // Both branches are set because a recycled row keeps the visibility from its
                    // previous bind.
                    findViewById<View>(R.id.dateSelected).visibility = View.VISIBLE
                else
                    findViewById<View>(R.id.dateSelected).visibility = View.GONE

                setOnClickListener(EpgDateClickListener(this@DateAdapter, date, this, tempPosition))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(AppR.layout.item_epg_date, parent, false)
        return DateViewHolder(itemView)
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
