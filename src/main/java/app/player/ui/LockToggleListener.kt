/*
 * Toggles a lock mode on the player screen, using the activity's isCastConnected flag as the state
 * and flipping it after each click. When the flag is false, the control layout, toolbar titles and
 * several menu actions are hidden, and the button offers to unlock. Otherwise they are restored
 * and the controller is shown again.
 */
package app.player.ui

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.getMediaFromPlayer
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R

class LockToggleListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // False means the screen is unlocked, so this click locks it.
        val castOn = activity.isCastConnected
        if (!castOn) {
            activity.findViewById<ConstraintLayout>(R.id.layout).visibility = View.INVISIBLE
            activity.findViewById<AppCompatTextView>(R.id.titleTxtToolbar).text = ""
            activity.findViewById<AppCompatTextView>(R.id.SubtitleTxtToolbar).text = ""
            val mergedmenu = activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()
            mergedmenu?.findItem(R.id.action_epg_channel)?.isVisible = false
            mergedmenu?.findItem(R.id.mob_action_cast)?.isVisible = false
            mergedmenu?.findItem(R.id.action_pip)?.isVisible = false
            mergedmenu?.findItem(R.id.mob_action_play_list)?.isVisible = false
            mergedmenu?.findItem(R.id.mob_action_play_speed)?.isVisible = false
            // Passing a transparent color leaves nothing visible as the close icon.
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).setCloseIcon(android.R.color.transparent)

            activity.findViewById<AppCompatCheckedTextView>(R.id.mob_lock).text = activity.getString(R.string.unlock)
            activity.findViewById<AppCompatCheckedTextView>(R.id.mob_lock).setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_lock_close, 0, 0, 0);
        } else {
            // Falls back to the app name when the player has no media item or its content is null.
            activity.findViewById<AppCompatTextView>(R.id.titleTxtToolbar).text =
                (getMediaFromPlayer(activity)?.t as Content?)?.let {
                    activity.getDisplayTitle(
                        it
                    )
                }
                    ?: activity.getString(R.string.app_name)
            activity.updateLiveChannelInfo()
            val mergedmenu = activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()
            // The EPG action is shown again only for channel content; for other content it stays
            // hidden from the lock branch.
            if (activity?.currentContent?.objectType == ObjectType.CHANEL) {
                mergedmenu?.findItem(R.id.action_epg_channel)?.isVisible = true
            }
            // Cast stays hidden unless the app config enables it; a missing config counts as
            // disabled.
            mergedmenu?.findItem(R.id.mob_action_cast)?.isVisible =
            activity.prefManager.appConfig?.featureEnabled?.chromeCastEnabled == true
            mergedmenu?.findItem(R.id.action_pip)?.isVisible =true
            mergedmenu?.findItem(R.id.mob_action_play_list)?.isVisible =true
            mergedmenu?.findItem(R.id.mob_action_play_speed)?.isVisible =true
            mergedmenu?.findItem(R.id.action_lock)?.setIcon(R.drawable.menu_lock_open)
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).setCloseIcon(R.drawable.ic_player_arrow_back)
            activity.currentContent?.title
            activity.findViewById<ConstraintLayout>(R.id.layout).visibility = View.VISIBLE
            // Auto-show is turned on and the controller is shown at once, so the controls reappear
            // right after unlocking.
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.setControllerAutoShow(true)
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.showController()
            activity.findViewById<AppCompatCheckedTextView>(R.id.mob_lock).text = activity.getString(R.string.lock)
            activity.findViewById<AppCompatCheckedTextView>(R.id.mob_lock).setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_lock_open, 0, 0, 0);
        }


        // The flag is flipped last, so both branches read the state as it was before this click.
        activity.isCastConnected = !activity.isCastConnected
    }

}
