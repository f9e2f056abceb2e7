/*
 * Hands each newly checked radio id to the fragment's ageRangeListener callback; the group
 * argument is not used.
 */
package app.profile.listeners

import android.widget.RadioGroup
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class ProfileSelectionListener(private val fragment: ProfileFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        fragment.apply { ageRangeListener.invoke(checkedId) }
    }
}
