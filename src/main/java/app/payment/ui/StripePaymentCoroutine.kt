/*
 * Builds a coroutine block that, once launched in a scope, submits the payment id and Stripe
 * credentials to the activity's payment view model, tagged PaymentGateway.STRIPE.
 */
package app.payment.ui

import app.payment.gateway.PaymentGateway
import com.api.model.payment.credentials.StripeCredentials
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.CoroutineScope

fun stripePaymentCoroutine(
    activity: PaymentActivity,
    paymentId: String,
    credentials: StripeCredentials
): suspend CoroutineScope.() -> Unit = {
    activity.paymentViewModel.submitReference(
        paymentId,
        PaymentGateway.STRIPE,
        credentials
    )
}
