/*
 * Shows Programme entries, each row with its title and a "start - end" range. The start is
 * formatted from the parsed start date, and the end is shown just as endTime holds it.
 */
package app.epg.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.content.util.parseDate
import app.cyneren.response.Programme
import com.streamnxt.plus.R
import java.text.SimpleDateFormat
import java.util.Calendar

class ProgramAdapter(
    val programList: List<Programme>
) : RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder>() {

    override fun getItemCount(): Int {
        return programList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_epg_program,
            parent,
            false
        )
        return ProgramViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val tempPosition = holder.bindingAdapterPosition
        val program = programList[tempPosition]
        if (tempPosition != RecyclerView.NO_POSITION) {
            with(holder) {
                // If start is null or parseDate gives null, the Calendar keeps the current time,
                // so the row shows the present time as its start.
                val today = Calendar.getInstance().apply { program.start?.parseDate()?.let { time = it } }
                // Formats the programme's start on a 24-hour clock, so 2:05 pm gives "14:05".
                val startTime = SimpleDateFormat("HH:mm").format(today.time).toString()
                val endtime = program.endTime!!
                itemView.findViewById<AppCompatTextView>(R.id.textTitle).text = program.title
                // A 14:05 start with an endTime of "15:00" reads "14:05 - 15:00".
                itemView.findViewById<AppCompatTextView>(R.id.time).text = "$startTime - $endtime"
            }
        }
    }

    inner class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
