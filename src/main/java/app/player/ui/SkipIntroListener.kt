package app.player.ui

import android.view.View
import app.content.util.hide
import com.api.model.content.Skip
import com.melvebex.vlive.android.ui.player.PlayerActivity

/**
 * "Skip intro": seeks past the end of the content's first INTRO skip and hides the button.
 */
class SkipIntroListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intro = activity.currentContent?.skip?.firstOrNull { it.skiptype == Skip.SkipPlayer.INTRO } ?: return
        val end = intro.end ?: return
        // the player's seekTo takes seconds
        activity.getExoPlayer().seekTo(end.toLong())
        v.hide()
    }
}
