/*
 * Opens the update card details screen in the main container on click, using FragmentNavigator's
 * replaceFragment extension on the hosting activity.
 */
package app.setting.appsettings.listeners

import android.view.View
import app.ui.common.FragmentNavigator
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import com.streamnxt.plus.R

class OpenUpdateCardListener constructor(private val fragment: AppSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(FragmentNavigator) {
            // requireActivity throws IllegalStateException if the fragment is not attached when
            // the click arrives.
            fragment.requireActivity().replaceFragment(
                UpdateCardDataFragment.newInstance(false),
                R.id.mainContainer,
                true
            )
        }
    }

}
