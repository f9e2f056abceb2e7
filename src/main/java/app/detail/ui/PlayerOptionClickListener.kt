package app.detail.ui

import android.view.View

/**
 * Reads the section position only when clicked; does nothing while onPositionChanged is null.
 */
class PlayerOptionClickListener(private val owner: FireContentAdapter) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onPositionChanged?.invoke(owner.itemLayout)
    }
}
