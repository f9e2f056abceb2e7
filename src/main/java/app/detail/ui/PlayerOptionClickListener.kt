package app.detail.ui

import android.view.View
import app.detail.ui.FireContentAdapter as PlayerHost

/**
 * Reads the section position only when clicked; does nothing while onPositionChanged is null.
 */
class PlayerOptionClickListener(private val owner: PlayerHost) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onPositionChanged?.invoke(owner.itemLayout)
    }
}
