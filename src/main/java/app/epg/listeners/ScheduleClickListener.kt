/*
 * Binds one schedule to a view, so that a click passes that schedule to its holder's click
 * handler.
 */
package app.epg.listeners

import android.view.View
import app.cyneren.model.CyneRenSchedule

internal class ScheduleClickListener(
    private val cyneRenHolder: CyneRenHolder,
    private val schedule: CyneRenSchedule<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        cyneRenHolder.onScheduleClicked(schedule)
    }

}
