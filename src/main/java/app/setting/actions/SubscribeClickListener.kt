package app.setting.actions

import android.view.View
import app.ui.common.FragmentNavigator.replaceFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener for subscription buttons in MobileSettingFragment.
 * 
 * Responsibilities:
 * - Dismisses the dialog first
 * - Navigates to PlansFragment if showPlans is true
 * - Otherwise, runs refreshSubscriptionPlans in the background
 */
class SubscribeClickListener(
    private val dialog: BottomSheetDialog,
    private val showPlans: Boolean?,
    private val fragment: MobileSettingFragment
) : View.OnClickListener {

    /**
     * Dismissal happens before either branch, so the sheet closes whether the user goes to plans
     * or stays here.
     */
    override fun onClick(v: View) {
        // Dismiss the dialog first
        dialog.dismiss()
        
        // Handle navigation or refresh based on showPlans flag
        if (showPlans == true) {
            // showPlans is nullable; only true opens PlansFragment, while null and false both fall
            // through to the refresh.
            fragment.requireActivity().replaceFragment(
                PlansFragment.newInstance(showToolbar = true, plan = null, isFrom = "DetailActivity"),
                R.id.mainContainer,
                true
            )
        } else {
            // The refresh runs on the IO dispatcher, so the click handler returns at once.
            CoroutineScope(Dispatchers.IO).launch {
                RefreshSubscriptionPlans(fragment)()
            }
        }
    }
}
