/*
 * Chooses the follow-up step for a payment callback from whichever credential is non-null. The
 * checks run in a fixed order: STC Bahrain first, then Stripe, then the PayPal, Zain and du group.
 * When several credentials are present, only the first matching branch runs.
 */
package app.payment.ui

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.content.util.isNotNull
import com.api.model.payment.credentials.DuUaeCredentials
import com.api.model.payment.credentials.PayPalSubCredential
import com.api.model.payment.credentials.StcBahrainCredential
import com.api.model.payment.credentials.StripeCredentials
import com.api.model.payment.credentials.ZainJordanCredentials
import com.api.model.payment.credentials.ZainKuwaitCredentials
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.launch

internal suspend fun PaymentActivity.CredentialDispatchCoroutine(stcBahrainCredential: StcBahrainCredential?,intent: Intent?,stripeCredentials: StripeCredentials?,payPalCredential: PayPalSubCredential?,zainKuwaitCredentials: ZainKuwaitCredentials?,duUaeCredentials: DuUaeCredentials?,zainJordanCredentials: ZainJordanCredentials?
)
{
    when {
        stcBahrainCredential.isNotNull() -> {
            paymentInProgress = true
            // Confirms the OTP from the "code" extra. The selected gateway's pgProvider is
            // force-unwrapped, so a checked gateway item must exist here, or this throws
            // NullPointerException.
            paymentViewModel.confirmOtp(
                intent?.getStringExtra("code"),
                this.paymentGatewayAdapter?.checkedItem?.pgProvider!!
            )
        }
        stripeCredentials.isNotNull() -> {
            // both values are taken before the coroutine starts
            val stripeReferenceId = referenceId
            val credentials = stripeCredentials!!
            // The Stripe coroutine runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch(block = stripePaymentCoroutine(this, stripeReferenceId, credentials))
        }
        // These four credentials only trigger a status refresh. If every credential is null, no
        // branch matches and nothing happens.
        payPalCredential.isNotNull() || zainKuwaitCredentials.isNotNull() || duUaeCredentials.isNotNull() || zainJordanCredentials.isNotNull() -> {
        refreshPaymentStatus()
    }
    }
}
