/*
 * Reacts to a list of unavailable content according to the host's last request type and the
 * presenter's navigator outcome. If the last request type is 0 and the outcome is a Failure, the
 * list is sent to search analytics. If the outcome is Success2, a MainActivity host shows the kids
 * payment restriction.
 */
package app.search.ui

import app.main2.BaseMainActivity
import app.ui.common.Outcome
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.search.SearchFragment

class UnavailableListHandler(
    private val host: SearchFragment
) : (ArrayList<Content>) -> Unit {
    override fun invoke(unAvailableList: ArrayList<Content>) {
        when {
            host.lastRequestType == 0 && host.presenter().getNavigator() is Outcome.Failure -> {
                host.sendSearchAnalytics(unAvailableList)
            }
            // This branch is reached only when the first condition fails, and the navigator is
            // read again here. Any other outcome does nothing.
            host.presenter().getNavigator() is Outcome.Success2 -> {
                (host.requireActivity() as? MainActivity)?.let {
                    it.showKidsPaymentRestriction()
                }
            }
        }
    }
}
