/*
 * Click listener calling playNext on the player service, skipped while playerService is null.
 */
package app.ui.base

import android.view.View

class MiniPlayerPlayClickListener(private val playerFragment: BasePlayerActivity<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        playerFragment.playerService?.playNext()
    }
}
