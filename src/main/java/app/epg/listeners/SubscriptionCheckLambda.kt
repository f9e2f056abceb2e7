/*
 * Receives the ids of unavailable items and acts on the presenter's refresh state. When the
 * presenter is not refreshing, it opens the plans screen in the main container and sets the
 * toolbar title. Otherwise it shows a warning sheet with yes and cancel choices.
 */
package app.epg.listeners

import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.epg.EpgFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.streamnxt.plus.R
import app.ui.common.FragmentNavigator.replaceFragment

internal class SubscriptionCheckLambda(
    private val fragment: EpgFragment
) : ((ArrayList<String>) -> Unit) {

    override fun invoke(unAvailableIdSet: ArrayList<String>) {
        if (!fragment.presenter().isRefreshing()) {
            // If the fragment is detached, requireActivity throws IllegalStateException, which is
            // caught and ignored here.
            try {
                fragment.requireActivity().replaceFragment(PlansFragment.newInstance(true, null, unAvailableIdSet, "DetailActivity", null, null, "Content Details"), R.id.mainContainer, true)
                (fragment.context as MainActivity).setToolbarTitle(fragment.getString(R.string.subscriptions))
            } catch (e: IllegalStateException) {
                // ignored
            }
        } else if (fragment.presenter().isRefreshing()) {
            try {
                WarningBottomSheet.newInstance(fragment.getString(R.string.kids_payment_restriction), R.string.yes, R.string.cancel, true, fragment, false, false, true, true).show(fragment.childFragmentManager, null)
            } catch (e: IllegalStateException) {
                // ignored
            }
        }
    }

}
