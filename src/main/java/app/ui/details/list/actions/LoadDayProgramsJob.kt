/*
 * Loads one day's programme schedule for the fragment's channel and shows it in the screen's
 * content list. execute puts the EPG channel ID into a one-item list and asks the presenter for
 * programmes in that day's window. On success, a ProgramAdapter fills the recycler view. On
 * failure, an empty adapter replaces the list and the error goes to the fragment.
 */
package app.ui.details.list.actions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.epg.ui.ProgramAdapter
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.content.util.isNotNull

class LoadDayProgramsJob(
    private val fragment: DetailListFragment,
    private val date: String
) {
    suspend fun execute() {
        val channelIDList = ArrayList<String>()
        if (fragment.info.isNotNull()) {
            fragment.info.epgChannelId?.let { channelIDList.add(it) }
        }
        // Without an EPG channel ID, no request is made and the list keeps whatever it showed
        // before.
        if (fragment.info.epgChannelId != null) {
            // For a date string D, the window runs from "D 00:00:00" to "D 23:59:59", which covers
            // the whole day.
            fragment.presenter().loadPlaybackOptions(date + " 00:00:00",
                date + " 23:59:59", channelIDList, {
                    // A null programme list is shown as an empty list instead of failing.
                    val adapter = ProgramAdapter(it.programme ?: emptyList())
                     with(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewContent)) {
                         layoutManager = LinearLayoutManager(fragment.requireContext())
                         this.adapter = adapter
                     }
                }, {
                    // On error, clear the list and report it through the screen's error path.
                    with(fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewContent)) {
                        layoutManager = LinearLayoutManager(fragment.requireContext())
                        this.adapter = ProgramAdapter(emptyList())
                    }
                    fragment.onApiError(it)
                }
            )
        }
    }
}
