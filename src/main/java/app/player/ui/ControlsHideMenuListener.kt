/*
 * Handles a menu item click by asking the player activity to enter picture-in-picture with false,
 * consuming the click.
 */
package app.player.ui

import android.view.MenuItem
import com.melvebex.vlive.android.ui.player.PlayerActivity

class ControlsHideMenuListener(private val activity: PlayerActivity) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        activity.enterPictureInPicture(false)
        return true
    }
}
