/*
 * On click, dismisses the settings fragment's dialog. A null dialog makes the non-null assertion
 * throw.
 */
package app.setting.actions

import android.view.View
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class CloseFragmentClickListener(private val fragment: MobileSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dialog!!.dismiss()
    }
}
