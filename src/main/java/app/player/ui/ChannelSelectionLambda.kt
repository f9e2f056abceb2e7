/*
 * Handles a tap on a channel. It hides chanellayout, makes the tapped content the current content,
 * loads its schedule, sets isPipMode, and then asks the activity to fetch and play using the
 * adapter's items.
 */
package app.player.ui

import android.view.View
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.player.livecategory.ChannelAdapter

// Helper function to handle channel selection logic
class ChannelSelectionLambda(private val activity: PlayerActivity,private val adapter: ChannelAdapter) : (Int, Content?) -> Unit
{
    override fun invoke( intValue: Int, t: Content?) {
        // When the adapter has no items, an empty list is passed on instead of null.
        val items= (adapter.items ?: ArrayList()) as MutableList<Content>
        activity.findViewById<View>(R.id.chanellayout).visibility = View.GONE
        activity.currentContent2 = t
        activity.currentContent = t
        // The schedule loads only for non-null content, but both current-content fields are still
        // set to null.
        t?.let { activity.loadSchedule(it) }
        activity.isPipMode = true

        activity.fetchAndPlayContent(intValue, activity.retryCount, t, items)
    }
}
