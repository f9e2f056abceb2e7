/*
 * Responds to a purchase inside the activity's lifecycle scope. If googlePayCompleted is set, it
 * builds a pending-subscription dialog from the logout layout. That dialog's confirm button is
 * tied to this purchase and its cancel button to the activity. Otherwise it shows an
 * already-subscribed toast.
 */
package app.payment.ui

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.android.billingclient.api.Purchase
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

/**
 * Shows the pending-subscription dialog for a purchase, or an "already subscribed" message
 */
class PurchaseCompletionHandler(
    private val activity: PaymentActivity,
) : (Purchase) -> Unit {
    override fun invoke(purchase: Purchase) {
        activity.lifecycleScope.launch {
            if (activity.googlePayCompleted) {
                // A new Dialog replaces whatever activity.dialog held before, and the listeners
                // below receive the activity.
                activity.dialog = Dialog(activity, R.style.AppTheme_DialogTheme)
                val dialogView = View.inflate(activity, R.layout.dialog_logout, null)
                val tvMessage =
                    dialogView.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.labelTitle)
                tvMessage.text = activity.getString(R.string.your_subscription_is_pending)
                val textInformation =
                    dialogView.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textInformation)
                // Cleared so the layout shows no secondary text under the title.
                textInformation.text = ""

                dialogView.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.buttonCancel).text =
                    activity.getString(R.string.dismiss)
                dialogView.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.buttonLogout).text =
                    activity.getString(R.string.restore)
                // The logout button is relabelled "restore" and given this purchase.
                dialogView.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.buttonLogout)
                    .setOnClickListener(PurchaseConfirmListener(activity, purchase))
                dialogView.findViewById<AppCompatButton>(com.melvebex.vlive.android.R.id.buttonCancel)
                    .setOnClickListener(CancelDialogListener(activity))
                // The property is mutable, so it is re-read and checked before being forced
                // non-null.
                if (AppUtils.isNotNull(activity.dialog)) {
                    val dialog = activity.dialog!!
                    dialog.setContentView(dialogView)
                    dialog.show()
                }
            } else {
                // Reached when Google Pay has not completed, so no dialog is built.
                showToastMessage(
                    activity,
                    activity.getString(R.string.already_subscribed_toaplan),
                )
            }
        }
    }
}
