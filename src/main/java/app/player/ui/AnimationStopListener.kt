/*
 * On click, ends the activity's fade animator if one is set; nothing happens when it is null.
 */
package app.player.ui

import android.view.View
import com.melvebex.vlive.android.ui.player.PlayerActivity

class AnimationStopListener(private val activity: PlayerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.fadeAnimator?.end()
    }
}
