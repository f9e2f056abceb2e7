package app.player.ui

import androidx.lifecycle.Observer
import app.player.queue.ContentListResult
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

/**
 * Shows the music service's queue in the track list; an empty result clears it.
 */
class MusicStateObserver(private val activity: MusicPlayerActivity) : Observer<ContentListResult> {
    override fun onChanged(result: ContentListResult) {
        when (result) {
            is ContentListResult.Success -> activity.tracksAdapter.submitList(result.list)
            is ContentListResult.Empty -> activity.tracksAdapter.submitList(emptyList())
        }
    }
}
