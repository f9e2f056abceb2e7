package app.player.ui

import android.view.View

/**
 * Holds no state, so one shared instance serves every view.
 */
object EmptyClickListener: View.OnClickListener {
    // consumes the click without doing anything
    override fun onClick(v: View) {
    }

}
