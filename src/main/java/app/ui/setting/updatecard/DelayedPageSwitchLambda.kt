/*
 * Shows payment progress, waits, dismisses it, switches the view pager to page index 2, then
 * checks payment status by reference id.
 */
package app.ui.setting.updatecard

import app.content.util.AppUtils
import app.content.util.awaitDelay
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CustomViewPager
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
import app.content.util.dismissIfShowing

class DelayedPageSwitchLambda(private val fragment: UpdateCardDataFragment) {

  suspend operator fun invoke() {
    try {
      // An IllegalStateException from showing the dialog is swallowed so the wait and status check
      // still run.
      AppUtils.showPaymentProgress(fragment.loadingDialog)
    } catch (e: IllegalStateException) {
    }
    awaitDelay(10000L)
    fragment.loadingDialog.dismissIfShowing()
    fragment.view!!.findViewById<CustomViewPager>(R.id.view_pager)
      .setCurrentItem(2)
    fragment.presenter().checkPaymentStatus(fragment.referenceId)
  }

}
