/*
 * Sends the activity's referenceId and the given form to the activity's own view model.
 */
package app.payment.ui

import app.payment.gateway.PaymentGateway
import com.api.model.payment.ReferenceData
import com.melvebex.vlive.android.ui.payment.PaymentActivity

/**
 * Extension function for submitting reference data
 */
suspend fun PaymentActivity.referenceDataTask(
    paymentViewModel: PaymentGateway,
    regDataForm: ReferenceData,
) {
    // The gateway parameter, despite its name, is passed as an argument to this.paymentViewModel.
    this.paymentViewModel.submitReference(referenceId, paymentViewModel, regDataForm)
}
