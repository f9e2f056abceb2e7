package app.ui.epg.focus

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.cyneren.model.CyneRenSchedule
import com.melvebex.vlive.android.ui.epg.item.CyneRenItemView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * A class to help the grid view to find proper focus position.
 *
 */
object CyneRenFocus {
    /**
     * A schedule whose item is focused the next time a focus target is searched.
     *
     */
    @JvmField
    var pendingSchedule: CyneRenSchedule<*>? = null

    /**
     * Horizontal pixels per hour of program time.
     *
     */
    @JvmField
    var pixelsPerHour: Int = 0

    /**
     * Converts milliseconds to horizontal pixels.
     *
     * @param mills the time in milliseconds
     */
    @JvmStatic
    fun timeToPixels(mills: Long): Int {
        // Multiplies before dividing to keep sub-hour precision: at 600 px per hour, 30 minutes is
        // 300 px. Gives 0 while pixelsPerHour is 0.
        return (mills * pixelsPerHour / TimeUnit.HOURS.toMillis(1)).toInt()
    }

    /**
     * Converts the span between two times in milliseconds to horizontal pixels.
     */
    @JvmStatic
    fun durationToPixels(startMills: Long, finishTime: Long): Int {
        // Converting both ends and subtracting makes back-to-back spans add up exactly, with no
        // truncation gaps between them.
        return timeToPixels(finishTime) - timeToPixels(startMills)
    }

    /**
     * Collects the view and its focusable descendants.
     */
    fun collectFocusables(parent: View, focusables: ArrayList<View>) {
        // Pre-order: a focusable parent is listed before its children.
        if (parent.isFocusable) {
            focusables.add(parent)
        }
        if (parent is ViewGroup) {
            for (i in 0 until parent.childCount) {
                collectFocusables(parent.getChildAt(i), focusables)
            }
        }
    }

    /**
     * Finds the focusable view in the program row to focus for the horizontal range from left to right.
     */
    fun findFocusTarget(
        programRow: View, left: Int, right: Int, scrollingToNow: Boolean
    ): View? {
        val focusables = ArrayList<View>()
        collectFocusables(programRow, focusables)
        // The pending schedule is consumed on every search, matched or not, so it applies at most
        // once.
        if (pendingSchedule != null) {
            for (focusable in focusables) {
                if (focusable is CyneRenItemView<*>) {
                    if (focusable.schedule?.id == pendingSchedule?.id) {
                        pendingSchedule = null
                        return focusable
                    }
                }
            }
            pendingSchedule = null
        }

        // If show now program is true, then try to find on air program.
        if (scrollingToNow) {
            // The first on-air item in collection order wins.
            for (i in focusables.indices) {
                val focusable = focusables[i]
                if (focusable is CyneRenItemView<*> && isOnAir(focusable)) {
                    return focusable
                }
            }
        }
        // A view covering the whole range wins at once; otherwise the widest view inside the
        // range; otherwise the largest overlap.
        var found = -1
        var foundWider = Integer.MIN_VALUE
        var foundOverlap = Integer.MIN_VALUE
        for (i in focusables.indices) {
            val focusable = focusables[i]
            val bounds = Rect()
            focusable.getGlobalVisibleRect(bounds)
            if (bounds.left <= left && right <= bounds.right) {
                found = i
                break
            } else if (left <= bounds.left && bounds.right <= right) {
                val width = bounds.width()
                if (width > foundWider) {
                    found = i
                    foundWider = width
                }
            } else if (foundWider == Integer.MIN_VALUE) {
                val overlap: Int
                if (left <= bounds.left) {
                    // Views entirely outside the range give a negative overlap, yet can still be
                    // picked when nothing else fits.
                    overlap = right - bounds.left
                } else {
                    overlap = bounds.right - left
                }
                if (overlap > foundOverlap) {
                    found = i
                    foundOverlap = overlap
                }
            }
        }
        // Null only when the row has no focusable views.
        return if (found != -1) focusables[found] else null
    }

    fun isOnAir(focusable: CyneRenItemView<*>): Boolean {
        val schedule = focusable.schedule
        // False for items without a schedule.
        return schedule != null && schedule.isAiring
    }
}
