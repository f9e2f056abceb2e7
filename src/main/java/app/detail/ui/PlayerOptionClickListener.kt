package app.detail.ui

import android.view.View

/**
 * Reads selectedOption only when clicked; does nothing while onOptionClick is null.
 */
class PlayerOptionClickListener(private val owner: PlayerHost) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onOptionClick?.invoke(owner.selectedOption)
    }
}
