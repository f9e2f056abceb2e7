/*
 * Shows one guide schedule entry as a box holding a title, a start–end time line and a progress
 * bar. setValues must run first: it stores the schedule, sizes the box from the entry's duration,
 * picks gap or program styling and records the title's natural width. alignToParent then works out
 * how far the box sticks out past its container on each side, and applyPaddingOffsets turns those
 * amounts into title padding, so the title moves into the visible part but keeps room for its own
 * width. While that padding changes, paddingUpdating stops layout requests from going any higher
 * than this view.
 */
package com.melvebex.vlive.android.ui.epg.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.cyneren.model.CyneRenSchedule
import app.ui.epg.focus.CyneRenFocus
import com.streamnxt.plus.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CyneRenItemView<T> constructor(context: Context, attributeSet: AttributeSet?, defStyleAttrs: Int) :
    FrameLayout(context, attributeSet, defStyleAttrs) {
    /**
     * Base padding in pixels, added on both sides of the title on top of any offset padding.
     */
    val itemPadding: Int
    private val titleView: TextView
    private var timingsView: TextView
    private val progressBar: ProgressBar
    var schedule: CyneRenSchedule<T>? = null
    /**
     * Natural width of the title text without its own padding, measured in setValues and used as
     * the room the title needs.
     */
    private var titleWidth: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        View.inflate(context, R.layout.cyneren_item_program, this)
        titleView = findViewById(com.razorpay.R.id.title)
        timingsView = findViewById(R.id.timings)
        progressBar = findViewById(R.id.progress)
        itemPadding = resources.getDimensionPixelOffset(R.dimen.cyneren_item_padding)
    }

    /**
     * Formats in the system time zone on a 12-hour clock, for example 13:05 becomes "01:05 PM".
     */
    fun formatTime(millis: Long): String {
        return DateTimeFormatter.ofPattern("hh:mm a").format(
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(millis),
                ZoneId.systemDefault()
            )
        )
    }

    fun setValues(
        item: CyneRenSchedule<T>,
        intervalStartMillis: Long,
        intervalEndMillis: Long,
        gapTitle: String,
        updateProgress: Boolean
    ) {
        schedule = item
        val params = layoutParams
        if (params != null) {
            val x = resources.getDimensionPixelSize(R.dimen.cyneren_item_spacing)
            // The duration in minutes is used directly as the width in pixels, less spacing on
            // both sides: 60 minutes with 4px spacing gives 52px.
            params.width = item.durationMinutes - 2 * x

            // For example, a 6-minute entry with 4px spacing gives -2, which is clamped to 1.
            if (params.width < 1) {
                // To avoid glitches, don't allow zero or negative widths
                params.width = 1
            }
            layoutParams = params
        }

        // Update title and timings
        var title = schedule?.displayTitle
        if (item.hasNoProgram) {
            setBackgroundResource(R.drawable.cyneren_gap_item_background)
            // Gap item - use the gap title
            title = gapTitle
        } else {
            setBackgroundResource(R.drawable.cyneren_item_program_background)
            // Real program - use the program's display title
            title = schedule?.displayTitle

        }

        // This covers a null or empty program title and also an empty gapTitle.
        if (title.isNullOrEmpty()) {
            title = resources.getString(R.string.cyneren_title_no_program)
        }
        val timings =
            "${formatTime(item.startsAtMillis)} : ${formatTime(item.endsAtMillis)}"
        titleView.text = title
        timingsView.text = timings


        // Update progress and visibility
        progressBar.max = CyneRenFocus.durationToPixels(item.startsAtMillis, item.endsAtMillis)
        if (updateProgress) {
            updateProgress(System.currentTimeMillis())
        } else {
            progressBar.visibility = GONE
        }
        // Measured with no size limit, so measuredWidth is the full width of the text on one line.
        titleView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )
        titleWidth = titleView.measuredWidth - titleView.paddingLeft - titleView.paddingRight

        CyneRenFocus.durationToPixels(
            intervalStartMillis,
            intervalEndMillis
        )

    }

    private var paddingUpdating = false
    private fun applyPaddingOffsets(startOffset: Int, endOffset: Int) {
        // Offsets and durations are treated as pixels here, the same units as the item width set
        // in setValues.
        val itemDuration = if (schedule == null) 0 else schedule!!.durationMinutes
        val startPad = Math.max(0, startOffset)
        val endPad = Math.max(0, endOffset)

        // For example, duration 200, itemPadding 8 and titleWidth 100 give min(200, 116) = 116.
        val minimumDisplayPadding = Math.min(itemDuration, 2 * itemPadding + titleWidth)
        val startPadding =
            if (startPad > 0 && itemDuration - startPad < minimumDisplayPadding) {
                Math.max(
                    0,
                    itemDuration - minimumDisplayPadding
                )
            } else startPad
        val endPadding =
            if (endPad > 0 && itemDuration - endPad < minimumDisplayPadding) {
                Math.max(
                    0,
                    itemDuration - minimumDisplayPadding
                )
            } else endPad
        if (parent.layoutDirection== LAYOUT_DIRECTION_LTR) {
            if (itemPadding + startPadding != paddingStart
                || itemPadding + endPadding != paddingEnd
            ) {
                // The flag makes requestLayout below stop at this view while the title's padding
                // changes.
                paddingUpdating = true
                titleView.setPaddingRelative(
                    itemPadding + startPadding, 0, itemPadding + endPadding, 0
                )
                paddingUpdating = false
            }
        } else {
            if (itemPadding + startPadding != paddingEnd
                || itemPadding + endPadding != paddingStart
            ) {
                titleView.setPaddingRelative(
                    itemPadding + endPadding, 0, itemPadding + startPadding, 0
                )
            }
        }
    }

    private fun updateProgress(playbackPositionMillis: Long) {
        // An entry counts as expired once this time is past its end.
        val activationProgress = playbackPositionMillis
        schedule?.let {
            val isExpired: Boolean =
                activationProgress > it.endsAtMillis
            // Update progress bar
            if (!it.isAiring) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = CyneRenFocus.durationToPixels(
                    it.startsAtMillis,
                    activationProgress
                )
            }
            // Activation
            isActivated = !isExpired
        }
    }

    /**
     * Call after layout, because the offsets come from this view's and its parent's current edge
     * positions.
     */
    fun alignToParent() {
        val container = parent as View
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            // Align start
            applyPaddingOffsets(
                container.left - left + container.paddingStart,
                right - container.right
            )
        } else {
            // Align start
            applyPaddingOffsets(
                container.left - left,
                right - container.right + container.paddingStart
            )
        }
    }

    /**
     * A child's requestLayout passes up to this view; while paddingUpdating is set, this view only
     * marks itself with forceLayout and the request goes no higher.
     */
    override fun requestLayout() {
        if (paddingUpdating) {
            forceLayout()
        } else {
            super.requestLayout()
        }
    }
}
