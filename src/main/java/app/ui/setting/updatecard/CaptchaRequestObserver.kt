/*
 * Reloads the cards on the data fragment each time the observed flag is true; false values are
 * ignored.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment

class CaptchaRequestObserver(val fragment: UpdateCardDataFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val s = value as Boolean
        if (s) {
            fragment.loadCards()
        }
    }
}
