/*
 * Click listener calling playPrevious on the player service, skipped while playerService is null.
 */
package app.ui.base

import android.view.View

class MiniPlayerStopClickListener(private val playerFragment: BasePlayerActivity<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        playerFragment.playerService?.playPrevious()
    }
}
