/*
 * Reacts to a list of unavailable items according to the presenter's UI state. After a first
 * failure it retries the availability check; on Success2 it shows the kids payment restriction.
 */
package app.seeall.listeners

import app.ui.common.Outcome
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

class UnavailableListCallback(
    private val fragment: SeeAllFragment,
) : ((ArrayList<Any>) -> Unit) {
    override fun invoke(unAvailableList: ArrayList<Any>) {
        // Retry once on the first attempt, otherwise fall back to the activity
        if (fragment.attemptCount == 0 && (fragment.presenter().getUiState() is Outcome.Failure)) {
            fragment.retryAvailabilityCheck(unAvailableList)
        } else if (fragment.presenter().getUiState() is Outcome.Success2) {
            val mainActivity = fragment.requireActivity() as? MainActivity
            if (mainActivity != null) {
                mainActivity.showKidsPaymentRestriction()
            }
        }
    }
}
