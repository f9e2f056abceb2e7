/*
 * Cancels the player activity's error dialog on click, which must already be set.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.PlayerActivity

class DialogCancelListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.errorDialog!!.cancel()
    }

}
