/*
 * Records an entered one-time code for four telecom credential types and starts the matching
 * gateway request. When invoked with the code, it writes the code and gateway name into the stored
 * reference data. It then launches referenceDataTask in the activity's lifecycle scope.
 */
package com.melvebex.vlive.android.ui.payment

import app.payment.ui.referenceDataTask
import androidx.lifecycle.lifecycleScope
import app.payment.gateway.PaymentGateway
import com.api.model.payment.ReferenceData
import com.api.model.payment.credentials.EtisaletUaeCredentials
import com.api.model.payment.credentials.OredoOMCredential
import com.api.model.payment.credentials.OredoQTCredential
import com.api.model.payment.credentials.ZainKsaCredentials
import kotlinx.coroutines.launch

class OtpSubmitCallback(private val referenceData: ReferenceData, private val activity: PaymentActivity) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Each branch changes the shared referenceData before yielding its gateway, so the
        // launched task sees otpverify and gwprovider already set.
        val gateway = when (referenceData) {
            is OredoOMCredential -> {
                referenceData.otpverify = p1
                referenceData.gwprovider = PaymentGateway.TELOOREDOOOM.name
                PaymentGateway.TELOOREDOOOM
            }
            is OredoQTCredential -> {
                referenceData.otpverify = p1
                referenceData.gwprovider = PaymentGateway.TELOOREDOOQT.name
                PaymentGateway.TELOOREDOOQT
            }
            is ZainKsaCredentials -> {
                referenceData.otpverify = p1
                referenceData.gwprovider = PaymentGateway.TELCOZAINKSA.name
                PaymentGateway.TELCOZAINKSA
            }
            is EtisaletUaeCredentials -> {
                referenceData.otpverify = p1
                referenceData.gwprovider = PaymentGateway.ETISALETUAE.name
                PaymentGateway.ETISALETUAE
            }
            else -> null
        }
        // Null means any other reference data type, so the code is dropped and no request starts.
        if (gateway != null) {
            activity.lifecycleScope.launch { activity.referenceDataTask(gateway, referenceData) }
        }
    }
}
