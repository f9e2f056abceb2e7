/*
 * Turns a click on whichever view it is attached to into the music player's back handling.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

class BackClickListener internal constructor(private val activity: MusicPlayerActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
