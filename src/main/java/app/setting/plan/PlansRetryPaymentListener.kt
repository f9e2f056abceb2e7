/*
 * Manual payment retry: closes the pending dialog, cancels queued retry work, shows a wait toast
 * and relaunches payment initialisation through the fragment's payment monitor. Work under a retry
 * tag is cancelled before the relaunch starts.
 */
package app.setting.plan

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.ui.common.DrmWorkScheduler
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.streamnxt.plus.R
import app.content.util.showToastMessage
import kotlinx.coroutines.launch

class PlansRetryPaymentListener(
    val fragment: PlansFragment,
    val anchorView: View,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Throws if pendingDialog is null.
        fragment.pendingDialog!!.dismiss()
        val fragmentContext = fragment.requireContext()
        // The when stops at its first match, so if both tags have active work only
        // paymentRetry5MinTag is cancelled.
        when {
            DrmWorkScheduler.hasActiveWork(fragmentContext, "paymentRetry5MinTag") -> {
                WorkManager.getInstance(fragmentContext).cancelAllWorkByTag("paymentRetry5MinTag")
            }
            DrmWorkScheduler.hasActiveWork(fragmentContext, "paymentRetry30MinTag") -> {
                WorkManager.getInstance(fragmentContext).cancelAllWorkByTag("paymentRetry30MinTag")
            }
        }
        anchorView.context.showToastMessage(fragment.getString(R.string.please_wait))
        // Nothing launches when paymentMonitor is null, and the catch covers only launching, not
        // exceptions inside the coroutine.
        try {
            // start the coroutine in the fragment's lifecycle scope
            fragment.paymentMonitor?.let { m -> fragment.lifecycleScope.launch { PaymentInitLambda(fragment, m)() } }
        } catch (e: Exception) {
        }
    }
}
