package app.player.ui

import androidx.lifecycle.Observer
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

/**
 * Follows the track the music service plays: it becomes the activity's current content and the
 * highlighted row of the track list.
 */
class ContentObserver(private val activity: MusicPlayerActivity) : Observer<Content> {
    override fun onChanged(content: Content) {
        activity.currentContent = content
        activity.tracksAdapter.selectedContent = content
        activity.tracksAdapter.notifyDataSetChanged()
    }
}
