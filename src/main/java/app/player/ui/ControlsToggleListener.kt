/*
 * Toggles the player between a locked mode and a normal mode from a menu item, using the
 * activity's isCastConnected flag as the current mode. When the flag is false, the controller,
 * title and most menu items are hidden and the lock icon shows closed. When it is true, they are
 * restored from the current media and the app config. The flag is flipped after every click, so
 * consecutive clicks alternate between the two branches.
 */
package app.player.ui

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R
import app.util.getMediaFromPlayer

class ControlsToggleListener(
    private val activity: PlayerActivity,
    private val playerView: ExoPlayerView
) : MenuItem.OnMenuItemClickListener {
    /**
     * Always returns true, so the menu treats the click as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // False means hide: clear the title, hide the menu items, use a transparent close icon and
        // show the closed-lock icon.
        if (!activity.isCastConnected) {
            playerView.findViewById<ConstraintLayout>(R.id.controller_layout).visibility =
                View.INVISIBLE
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).setTile("")
            playerView.getMenu()?.findItem(R.id.action_epg_channel)?.isVisible = false
            playerView.getMenu()?.findItem(R.id.mob_action_cast)?.isVisible = false
            playerView.getMenu()?.findItem(R.id.action_pip)?.isVisible = false
            playerView.getMenu()?.findItem(R.id.mob_action_play_list)?.isVisible = false
            playerView.getMenu()?.findItem(R.id.mob_action_play_speed)?.isVisible = false
            playerView.getMenu()?.findItem(R.id.action_lock)
                ?.setIcon(R.drawable.menu_lock_close)
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                .setCloseIcon(android.R.color.transparent)
        } else {
            // The title falls back to the app name when the player has no current media or its
            // payload is null.
            activity.findViewById<AppCompatTextView>(R.id.titleTxtToolbar).text =
                (getMediaFromPlayer(activity)?.t as Content?)?.let { activity.getDisplayTitle(it) }
                    ?: activity.getString(R.string.app_name)

            // The EPG item is re-shown only for channel content; for other content it keeps its
            // current visibility, which after a hide is false.
            if (activity.currentContent?.objectType == ObjectType.CHANEL) {
                playerView.getMenu()?.findItem(R.id.action_epg_channel)?.isVisible = true
            }

            // Cast visibility follows the remote config flag and defaults to hidden when the
            // config or its feature set is missing.
            playerView.getMenu()
                ?.findItem(R.id.mob_action_cast)?.isVisible =
                activity.prefManager.appConfig?.featureEnabled?.chromeCastEnabled
                    ?: false
            playerView.getMenu()?.findItem(R.id.action_pip)?.isVisible = true
            playerView.getMenu()?.findItem(R.id.mob_action_play_list)?.isVisible = true
            playerView.getMenu()?.findItem(R.id.mob_action_play_speed)?.isVisible = true
            playerView.getMenu()?.findItem(R.id.action_lock)
                ?.setIcon(R.drawable.menu_lock_open)

            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                .setCloseIcon(R.drawable.ic_player_arrow_back)
            activity.currentContent?.title
            playerView.findViewById<ConstraintLayout>(R.id.controller_layout).visibility =
                View.VISIBLE
        }
        // Flipping after both branches makes the next click take the opposite branch.
        activity.isCastConnected = !activity.isCastConnected
        return true
    }
}
