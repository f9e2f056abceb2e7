package com.melvebex.vlive.android.ui.epg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cyneren.model.CyneRenSchedule
import app.epg.listeners.GridFocusChangeListener

/**
 * The programme guide grid: one row per channel. It follows the focus of the whole window
 * (GridFocusChangeListener) and reports the programme that gets focus to
 * [scheduleSelectionListener].
 */
class CyneRenGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    interface ScheduleSelectionListener {
        fun onScheduleSelected(schedule: CyneRenSchedule<*>?)
    }

    var scheduleSelectionListener: ScheduleSelectionListener? = null

    /**
     * The view inside the grid that has focus.
     */
    var focusedView: View? = null

    /**
     * A view the grid itself moves focus to; its focus change is not reported again.
     */
    var ignoredFocusView: View? = null

    /**
     * The programme that should get focus next; others getting focus before it are not reported.
     */
    var pendingFocusView: View? = null

    private val globalFocusChangeListener = GridFocusChangeListener(this)

    init {
        layoutManager = LinearLayoutManager(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        super.onDetachedFromWindow()
    }

    /**
     * Keeps the row of the newly focused view in sight.
     */
    fun onChildFocusChanged(newFocus: View?) {
        newFocus ?: return
        var child: View = newFocus
        while (child.parent is View && child.parent !== this) {
            child = child.parent as View
        }
        if (child.parent === this) {
            val position = getChildAdapterPosition(child)
            if (position != NO_POSITION) smoothScrollToPosition(position)
        }
    }
}
