/*
 * Handles load-more for the channel list. It stores the orientation it is given on the activity
 * and reloads the category for the content's genre title, doing nothing if that title is null.
 */
package app.player.ui

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.player.livecategory.ChannelAdapter

class GenreSelectionLambda(private val activity:PlayerActivity, private val content: Content, private val adapter: ChannelAdapter) : (Any?, Int) -> Unit
{
    override fun invoke(genre: Any?, orientation: Int) {
        activity.orientation = orientation

        content.liveChannelGenreTitle?.let {
            activity.loadCategory(it, adapter, orientation)
        }
    }
}
