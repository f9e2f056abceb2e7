/*
 * Skips to the next track through the activity's music service on click, doing nothing while that
 * service is null.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

class MusicPlayerClickListener internal constructor(private val activity: MusicPlayerActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.musicService?.playNext()
    }
}
