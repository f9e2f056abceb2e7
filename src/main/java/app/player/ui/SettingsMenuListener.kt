package app.player.ui

import android.view.View
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.ui.player.PlayerActivity

/**
 * The player's settings button: opens the track selection, as the player view's Settings menu
 * action does.
 */
class SettingsMenuListener(private val activity: PlayerActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        MenuActionHandler(activity).invoke(ExoPlayerView.MenuAction.Settings)
    }
}
