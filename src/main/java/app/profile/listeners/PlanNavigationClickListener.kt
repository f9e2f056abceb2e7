/*
 * Click handler for a bottom sheet. It first dismisses the sheet, then acts on the nullable flag.
 * It either swaps a PlansFragment into the activity's mainContainer or starts a background plan
 * load for the profile fragment.
 */
package app.profile.listeners

import android.view.View
import app.ui.common.FragmentNavigator
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlanNavigationClickListener(
    private val dialog: BottomSheetDialog,
    private val flag: Boolean?,
    private val fragment: ProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(dialog) {
            // Dismissed before either branch, so the sheet is already closed when navigation or
            // loading starts.
            dismiss()
            // Only an explicit true navigates; both false and null fall to the else branch.
            when (flag) {
                true -> with(FragmentNavigator) { fragment.requireActivity().replaceFragment(
                    PlansFragment.newInstance(
                        true,
                        null, null, "DetailActivity"),
                    R.id.mainContainer,
                    true
                ) }
                else -> CoroutineScope(Dispatchers.IO).launch {
                    // Runs on the IO dispatcher in a scope created anew for each click.
                    FetchPlanCoroutine(fragment).execute()
                }
            }
        }
    }
}
