/*
 * Passes the id of the newly checked radio button to ManageProfileDialog's onAgeRangeChanged
 * callback; the group itself is not used.
 */
package app.profile.listeners

import android.widget.RadioGroup
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class ManageProfileSelectionListener(private val dialog: ManageProfileDialog) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        dialog.onAgeRangeChanged.invoke(checkedId)
    }
}
