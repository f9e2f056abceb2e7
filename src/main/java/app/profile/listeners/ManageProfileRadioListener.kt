/*
 * Forwards each checked radio id to the dialog's onGenderChanged callback; the group argument is
 * ignored.
 */
package app.profile.listeners

import android.widget.RadioGroup
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class ManageProfileRadioListener(
    private val dialog: ManageProfileDialog
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        dialog.onGenderChanged.invoke(checkedId)
    }
}
