/*
 * Holds the guide's channels, each channel's schedules keyed by channel id, the overall bounds
 * minMillis..maxMillis and the visible window inside them. setWindow and shiftWindow move the
 * window, and setWindow notifies every registered listener after storing both ends. Set minMillis
 * and maxMillis before shifting, because shiftWindow clamps against them.
 */
package app.epg.listeners

import app.cyneren.model.ChannelInfo
import app.cyneren.model.CyneRenSchedule
import java.util.concurrent.TimeUnit

class CyneRenManager<T> {

    val listeners: MutableList<ScheduleListener> = mutableListOf()
    val channels: MutableList<ChannelInfo> = mutableListOf()
    val schedulesByChannel: MutableMap<String, MutableList<CyneRenSchedule<T>>> =
        mutableMapOf()

    var minMillis: Long = 0L
    var maxMillis: Long = 0L
    var windowStartMillis: Long = 0L
    var windowEndMillis: Long = 0L

    companion object {
        val NONE: CyneRenManager<Nothing>? = null
        val TWO_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(2)
        val FIFTEEN_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(15)
        val CLASS_NAME: String = CyneRenManager::class.java.name
    }

    /**
     * Returns null for any index outside 0 until size instead of throwing.
     */
    fun channelAt(index: Int): ChannelInfo? {
        return if (index in 0 until channels.size) {
            channels[index]
        } else {
            null
        }
    }

    /**
     * getValue throws NoSuchElementException for an unknown channel id, and a bad index throws
     * IndexOutOfBoundsException.
     */
    fun scheduleAt(channelId: String, index: Int): CyneRenSchedule<T> {
        return schedulesByChannel.getValue(channelId)[index]
    }

    fun setWindow(startMillis: Long, endMillis: Long) {
        // Listeners are skipped when both ends are unchanged, so repeated identical calls fire
        // nothing.
        if (windowStartMillis != startMillis || windowEndMillis != endMillis) {
            windowStartMillis = startMillis
            windowEndMillis = endMillis
            listeners.forEach { it.onWindowChanged() }
        }
    }

    // Moves the window by the given amount, pushing it back inside [minMillis, maxMillis].
    fun shiftWindow(differenceMillis: Long) {
        var newWindowStartMillis = windowStartMillis + differenceMillis
        var newWindowEndMillis = windowEndMillis + differenceMillis

        // Both ends move by the same amount, so the width is kept: min 0, max 100, window 10..40
        // and shift -20 give -10..20, which is pushed to 0..30.
        if (newWindowStartMillis < minMillis) {
            val minDiffMillis = minMillis - newWindowStartMillis
            newWindowStartMillis = minMillis
            newWindowEndMillis += minDiffMillis
        }

        if (newWindowEndMillis > maxMillis) {
            val maxDiffMillis = newWindowEndMillis - maxMillis
            newWindowEndMillis = maxMillis
            newWindowStartMillis -= maxDiffMillis
        }

        setWindow(newWindowStartMillis, newWindowEndMillis)
    }

    interface ScheduleListener {
        fun onWindowChanged()

        fun onWindowLimitReached()
    }
}
