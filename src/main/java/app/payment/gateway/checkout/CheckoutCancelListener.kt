/*
 * Click handler that closes the GWCheckout screen as a user cancellation: it sets RESULT_CANCELED
 * with error and type extras, then finishes the activity.
 */
package app.payment.gateway.checkout

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melvebex.vlive.android.ui.payment.gateway.checkout.GWCheckout

class CheckoutCancelListener(val checkout: GWCheckout) : View.OnClickListener {
    override fun onClick(view: View) {
        // The result is set before finish so it is delivered to the caller.
        checkout.setResult(
            Activity.RESULT_CANCELED,
            Intent().apply {
                putExtra("error", "User Cancelled")
                putExtra("type", "User")
            }
        )
        checkout.finish()
    }
}
