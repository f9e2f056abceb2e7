/*
 * Closes the card page by forwarding a click to the hosting activity's back handling; nothing
 * happens while the fragment has no activity.
 */
package app.ui.setting.updatecard

import android.view.View
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment

class BackPressClickListener(val fragment: UpdateCardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.run {
            onBackPressed()
        }
    }
}
