/*
 * Submits the held Google Play purchase to the credential's confirm URL. pendingPurchase must
 * already be set, or this throws.
 */
package app.payment.ui

import com.api.model.payment.credentials.InAppCredential
import com.melvebex.vlive.android.ui.payment.PaymentActivity

internal suspend fun PaymentActivity.InAppConfirmCoroutine(credential: InAppCredential) {
    val url = credential.confirmUrl
    submitGooglePayPurchase(url, referenceId, credential,pendingPurchase!!)
}
