package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

/**
 * The music player's "previous" button; does nothing while the service is unbound.
 */
class PlayerServiceClickListener internal constructor(private val activity: MusicPlayerActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.musicService?.playPrevious()
    }
}
