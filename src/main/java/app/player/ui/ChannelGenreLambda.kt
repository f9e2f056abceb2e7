/*
 * Sets up the live channel list for one content item. It puts a vertical list adapter on the
 * channel grid RecyclerView and attaches a ChannelSelectionLambda for taps and a
 * GenreSelectionLambda for load-more. It then loads the category named by the content's genre
 * title.
 */
package app.player.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.player.livecategory.ChannelAdapter

// Helper function to load channels with Genre selection
class ChannelGenreLambda(private val activity: PlayerActivity) : (Content, Int?) -> Unit {
    override fun invoke(content: Content, position: Int?) {
        activity.apply {
            endPosition = position
            // The orientation is set to 1 here, and this same value is then passed to loadCategory
            // below.
            orientation = 1
            val adapter = ChannelAdapter()
            findViewById<RecyclerView>(R.id.channelCategoryGridViewItems).apply {
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                this.adapter = adapter
            }
            adapter.clickListener = ChannelSelectionLambda(activity, adapter)

            adapter.attachRecyclerView(findViewById<RecyclerView>(R.id.channelCategoryGridViewItems))
            adapter.setOnLoadMoreListener(GenreSelectionLambda(activity, content, adapter))

            // When the genre title is null, nothing is loaded, so the list stays empty with its
            // listeners still attached.
            content.liveChannelGenreTitle?.let {
                loadCategory(it, adapter, orientation)
            }
        }
    }
}
