/*
 * Runs a TV programme guide grid whose rows are channels and whose cells are the programmes of one
 * eight-hour part of a chosen day. The date strip and the time-of-day picker set the day offset
 * and the part index. loadData turns them into millisecond bounds, stores those on cyneRenManager
 * and asks the subclass for data through requestGuide. The subclass answers with setData, which
 * fills the same manager that RowAdapter and ScheduleAdapter read when they bind. A main-thread
 * runnable that posts itself again redraws the grid every two minutes until the view is destroyed.
 */
package com.melvebex.vlive.android.ui.epg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.browse.CyneRenService
import app.cyneren.model.ChannelInfo
import app.cyneren.model.CyneRenSchedule
import app.epg.listeners.CyneRenHolder
import app.epg.listeners.CyneRenManager
import app.epg.listeners.FocusResetTask
import app.epg.listeners.ScheduleClickListener
import app.epg.listeners.TimeOfDayPickerClickListener
import app.epg.ui.DateAdapter
import app.ui.common.getEpgDate
import app.ui.epg.focus.FilterOption
import com.dratarel.androidtvprogramguide.row.CyneRenRowGridView
import com.dratarel.androidtvprogramguide.timeline.CyneRenTimelineRow
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.epg.item.CyneRenItemView
import java.util.Calendar
import com.streamnxt.plus.R as AppR

/**
 * The programme guide: one row per channel with its programmes of the day, in the part of the day
 * picked with the time-of-day filter ([selectedTimeOfDayIndex]: morning, afternoon, evening), of the day
 * picked in the date strip ([selectedDayOffset]).
 * Subclasses load the guide ([requestGuide]) and hand it over with [setData]; a tap on a programme
 * goes to [onScheduleClicked].
 */
abstract class CyneRenFragment<T> : VLiveFragment<CyneRenService>(), CyneRenHolder {

    /**
     * Shared state of the guide: the channel list, the schedules keyed by channel id, the day
     * bounds and the shown window. loadData and setData write it, and both adapters read it while
     * binding.
     */
    val cyneRenManager = CyneRenManager<T>()

    /**
     * Index into the three time-of-day options. loadData multiplies it by an eight-hour part, so 0
     * starts at midnight, 1 at 08:00 and 2 at 16:00.
     */
    var selectedTimeOfDayIndex = 0

    /**
     * The day shown, in days from today ([loadData] reads it; the date strip sets it).
     */
    var selectedDayOffset = 0

    /**
     * The programme to focus once the grid is drawn.
     */
    var pendingFocus: CyneRenSchedule<*>? = null

    /**
     * Bound to the main looper, so the refresh runnable always runs on the UI thread.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())

    /**
     * The view check matters because gridView() calls requireView and would throw once the view is
     * gone. Calling scheduleRefresh at the end turns one post into a loop that repeats every two
     * minutes.
     */
    private val refreshRunnable = Runnable {
        view?.let { gridView().adapter?.notifyDataSetChanged() }
        scheduleRefresh()
    }

    /**
     * Loads the guide of the selected day part for the channels to show.
     */
    abstract fun requestGuide(windowStartMillis: Long, windowEndMillis: Long)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.fragment_cyneren, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any data arrives; the grid shows zero rows until setData fills the manager.
        gridView().adapter = RowAdapter()
        // Only the first option is built with true as its third argument. Each option's id is its
        // index as text ("0", "1", "2").
        val timeOfDayOptions = listOf(AppR.string.cyneren_morning, AppR.string.cyneren_afternoon, AppR.string.cyneren_evening)
            .mapIndexed { index, title -> FilterOption(getString(title), index.toString(), index == 0) }
        val timeOfDayFilter = view.findViewById<View>(R.id.cyneren_time_of_day_filter)
        timeOfDayFilter.findViewById<TextView>(R.id.cyneren_filter_title).text = timeOfDayOptions[selectedTimeOfDayIndex].displayTitle
        timeOfDayFilter.setOnClickListener(TimeOfDayPickerClickListener(timeOfDayOptions, this, timeOfDayFilter))
        // the strip starts a day back, as DateAdapter labels its second date "Today"
        val dates = (-1..5).map { getEpgDate(it) }
        // Maps the tapped date back to a day offset. The third entry (index 2) gives 2 - 1 = 1,
        // which is tomorrow, and the reload starts from an empty guide.
        view.findViewById<RecyclerView>(R.id.cyneren_day_filter).adapter = DateAdapter(dates, true).apply {
            onDateSelected = { date ->
                selectedDayOffset = dates.indexOf(date) - 1
                loadData(true)
            }
        }
    }

    /**
     * Throws when the fragment has no view, unlike the two nullable lookups below.
     */
    fun gridView(): CyneRenGridView = requireView().findViewById(R.id.cyneren_grid)

    fun loadingView(): View? = view?.findViewById(R.id.progressBar)

    fun timelineRow(): CyneRenTimelineRow? = view?.findViewById(R.id.cyneren_time_row)

    /**
     * Loads the guide again; with reset the shown guide is dropped first.
     */
    fun loadData(reset: Boolean = false) {
        // Clearing and redrawing first takes the old day's rows off screen while the new request
        // runs.
        if (reset) {
            cyneRenManager.channels.clear()
            cyneRenManager.schedulesByChannel.clear()
            view?.let { gridView().adapter?.notifyDataSetChanged() }
        }
        loadingView()?.visibility = View.VISIBLE
        // Local midnight of today moved by the day offset. Calendar.add carries across month and
        // year ends, so an offset of 1 on the last day of a month gives the 1st of the next.
        val dayStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, selectedDayOffset)
        }.timeInMillis
        // 86,400,000 / 3 = 28,800,000 ms, so each part is eight hours.
        val partMillis = DAY_MILLIS / 3
        val windowStart = dayStart + selectedTimeOfDayIndex * partMillis
        // The manager keeps the whole day as its outer bounds and the picked part as its window.
        cyneRenManager.minMillis = dayStart
        cyneRenManager.maxMillis = dayStart + DAY_MILLIS
        cyneRenManager.setWindow(windowStart, windowStart + partMillis)
        requestGuide(windowStart, windowStart + partMillis)
    }

    /**
     * Shows the loaded guide, then gives the grid focus.
     */
    fun setData(channels: List<ChannelInfo>, schedules: Map<String, List<CyneRenSchedule<T>>>) {
        // Replaces the guide outright instead of merging, so each call shows exactly the channels
        // and schedules passed in. Each list is copied into a new mutable list.
        cyneRenManager.channels.clear()
        cyneRenManager.channels.addAll(channels)
        cyneRenManager.schedulesByChannel.clear()
        schedules.forEach { (channelId, list) -> cyneRenManager.schedulesByChannel[channelId] = list.toMutableList() }
        // Without a view, the data still stays in the manager for the next bind but nothing is
        // redrawn.
        val view = view ?: return
        gridView().adapter?.notifyDataSetChanged()
        // Posted to the view instead of run here, so the focus reset happens in a later turn of
        // the main loop and not inside this call.
        view.post(FocusResetTask(this))
    }

    /**
     * Redraws the guide every two minutes, so the progress of the programmes on air moves on.
     */
    fun scheduleRefresh() {
        // Removing the pending run first keeps at most one refresh queued, so repeated calls do
        // not speed up the redraw rate.
        refreshHandler.removeCallbacks(refreshRunnable)
        refreshHandler.postDelayed(refreshRunnable, CyneRenManager.TWO_MINUTES_MILLIS)
    }

    override fun onDestroyView() {
        // Ends the refresh loop together with the view.
        refreshHandler.removeCallbacks(refreshRunnable)
        super.onDestroyView()
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowAdapter.RowHolder>() {

        inner class RowHolder(val row: LinearLayout, val name: TextView, val programs: CyneRenRowGridView) :
            RecyclerView.ViewHolder(row)

        /**
         * One row per channel in the manager.
         */
        override fun getItemCount(): Int = cyneRenManager.channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val name = TextView(parent.context)
            // The channel name gets a fixed width of 120 dp in pixels; at density 2.0 that is 240
            // px. The programme row takes the remaining width through its weight of 1.
            row.addView(name, LinearLayout.LayoutParams((CHANNEL_WIDTH_DP * parent.resources.displayMetrics.density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))
            val programs = CyneRenRowGridView(parent.context)
            row.addView(programs, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return RowHolder(row, name, programs)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            // A position with no channel leaves the holder unbound.
            val channel = cyneRenManager.channelAt(position) ?: return
            holder.name.text = channel.name
            // A new adapter is built on each bind; a channel with no schedules shows an empty row.
            holder.programs.adapter = ScheduleAdapter(cyneRenManager.schedulesByChannel[channel.id] ?: emptyList())
        }
    }

    private inner class ScheduleAdapter(val schedules: List<CyneRenSchedule<T>>) :
        RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder>() {

        inner class ScheduleHolder(val item: CyneRenItemView<T>) : RecyclerView.ViewHolder(item)

        override fun getItemCount(): Int = schedules.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleHolder {
            val item = CyneRenItemView<T>(parent.context)
            item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Made focusable so that D-pad navigation can land on each programme.
            item.isFocusable = true
            return ScheduleHolder(item)
        }

        override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
            val schedule = schedules[position]
            // Every item gets the manager's current window bounds and the no-programme title text.
            holder.item.setValues(
                schedule,
                cyneRenManager.windowStartMillis,
                cyneRenManager.windowEndMillis,
                getString(AppR.string.cyneren_title_no_program),
                true
            )
            // The listener carries the fragment and this schedule, so a tap reaches
            // onScheduleClicked.
            holder.item.setOnClickListener(ScheduleClickListener(this@CyneRenFragment, schedule))
        }
    }

    companion object {
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L
        private const val CHANNEL_WIDTH_DP = 120
    }
}
