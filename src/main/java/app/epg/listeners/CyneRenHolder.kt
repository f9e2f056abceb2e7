package app.epg.listeners

import app.cyneren.model.CyneRenSchedule

/**
 * The screen that shows the programme guide; a tap on a programme is passed to it.
 */
interface CyneRenHolder {
    fun onScheduleClicked(schedule: CyneRenSchedule<*>)
}
