/*
 * Generic schedule entry for one channel, holding display and original times and an optional
 * program.
 */
package app.cyneren.model

import app.ui.epg.focus.CyneRenFocus

data class CyneRenSchedule<T>(
    val id: Long,
    val startsAtMillis: Long,
    val endsAtMillis: Long,
    val originalTimes: OriginalTimes,
    val displayTitle: String?,
    val program: T?,
    val channelId: String,
    val contentId: String,
) {

    data class OriginalTimes(
        val startsAtMillis: Long,
        val endsAtMillis: Long,
    )

    /**
     * Set once at construction from CyneRenFocus.durationToPixels over startsAtMillis and
     * endsAtMillis.
     */
    val durationMinutes = CyneRenFocus.durationToPixels(startsAtMillis, endsAtMillis)

    /**
     * Evaluated once at construction, and since program is a val it cannot go stale.
     */
    val hasNoProgram = program == null

    /**
     * Reads the system clock on every access and is inclusive at both ends: starts 1000, ends 2000
     * and now 2000 gives true.
     */
    val isAiring: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            return currentTime <= endsAtMillis && startsAtMillis <= currentTime
        }
}
