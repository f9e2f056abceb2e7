/*
 * Copies the token and the gatewayid intent extra from the GWCheckout screen into the credential,
 * then passes it with the reference id to the presenter's makePayment.
 */
package app.payment.gateway.checkout

import com.api.model.payment.credentials.CheckoutCredential
import com.melvebex.vlive.android.ui.payment.gateway.checkout.GWCheckout

suspend fun submitCheckoutCoroutine(credential: CheckoutCredential, checkout: GWCheckout) {
        credential.chargeid = checkout.token
        // gwprovider becomes null when the intent has no gatewayid extra.
        credential.gwprovider = checkout.intent.getStringExtra("gatewayid")
        checkout.presenter.makePayment(checkout.referenceId, credential)
}
