/*
 * Runs a card checkout screen that returns its outcome to the calling activity through setResult.
 * The presenter first calls showMessages to configure the payment form. When the form yields a
 * card token, a PaymentInitQuery built from intent extras goes to presenter.initPayment. The
 * presenter then calls showInit, which stores referenceId and starts the checkout coroutine, and
 * later showStatus, which either finishes or hands off to 3D Secure. Every terminal path finishes
 * the activity with an "error"/"type" pair or a "referenceid" extra.
 */
package com.melvebex.vlive.android.ui.payment.gateway.checkout

import app.payment.gateway.checkout.CheckoutCancelListener
import app.payment.gateway.checkout.submitCheckoutCoroutine
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.android.volley.VolleyError
import com.api.model.config.Messages
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.PurchaseInfo
import com.api.model.payment.Subscription
import com.api.model.payment.credentials.CheckoutCredential
import com.api.model.plan.Plan
import com.checkout.android_sdk.PaymentForm
import com.checkout.android_sdk.Response.CardTokenisationFail
import com.checkout.android_sdk.Response.CardTokenisationResponse
import com.checkout.android_sdk.Utils.Environment
import com.streamnxt.plus.R

import app.content.util.AppUtils
import app.analytics.tracking.TrackerWrapper
import app.injection.cache.factory.CheckoutPresenter
import app.injection.cache.factory.CheckoutView
import app.ui.base.BaseSessionActivity

import com.google.gson.Gson
import app.sdk.network.ApiError

import kotlinx.android.synthetic.main.activity_g_w_checkout.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.content.util.dismissIfShowing
import app.content.util.subscribePlan

class GWCheckout :
    BaseSessionActivity<CheckoutPresenter>(),
    CheckoutView {
    /**
     * Created lazily on the main dispatcher and cancelled in onDestroy, so the coroutine launched
     * in showInit does not outlive the activity.
     */
    private val coroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }
    /**
     * Set only in showInit; showStatus and the 3DS success callback read it, so reading it before
     * showInit has run throws UninitializedPropertyAccessException.
     */
    lateinit var referenceId: String
    var token: String? = null
    /**
     * Kept from the "subscription" extra so showInit can pass its plan name to the tracker.
     */
    var subscription: Subscription? = null
    var toolbar: Toolbar? = null

    /**
     * Relies on setContentView having run in onCreate, since it looks up the toolbar and the
     * synthetic mPaymentForm view.
     */
    override fun showMessages(messages: Messages?) {
        toolbar = findViewById(R.id.my_toolbar)
        toolbar?.setNavigationOnClickListener(CheckoutCancelListener(this))
        mPaymentForm
            .setPayButtonText(messages?.subscribeButtonText)
            .setFormListener(formCallback)
            .set3DSListener(threeDSCallback)
            .includeBilling(false)
        // Kotlin's String?.equals is null-safe, so a missing "pgEnv" extra compares false and
        // selects LIVE; only exactly "sandbox" selects SANDBOX.
        if (intent.getStringExtra("pgEnv").equals("sandbox")) {
            mPaymentForm.setEnvironment(Environment.SANDBOX)
        } else {
            mPaymentForm.setEnvironment(Environment.LIVE)
        }
        mPaymentForm.setKey(intent.getStringExtra("checkout_key"))
    }

    /**
     * Each failure branch clears the form, hides progress and finishes with RESULT_CANCELED;
     * "type" marks the source as Gateway or User.
     */
    private val formCallback: PaymentForm.PaymentFormCallback = object : PaymentForm.PaymentFormCallback {
        override fun onTokenGenerated(response: CardTokenisationResponse) {
            try {
                mPaymentForm?.clearForm()
                token = response.token
                val gatewayid = intent.getStringExtra("gatewayid")
                // Gson returns null for a null JSON string, so a missing "data" extra makes the
                // next call throw, which the catch below turns into a cancelled result.
                val query = Gson().fromJson(intent.getStringExtra("data"), PaymentInitQuery::class.java)
                query.setPartialPayment(intent.getStringExtra("partialPayment"))
                // A missing "offerPrice" falls back to an empty string instead of null.
                query.setOfferPrice(getIntent().getStringExtra("offerPrice") ?: "")
                query.setSubscription(
                    Gson().fromJson(
                        getIntent().getStringExtra("subscription"), Subscription::class.java
                    )
                )
                subscription = Gson().fromJson(
                    getIntent().getStringExtra("subscription"), Subscription::class.java
                )
                query.setPurchaseInfo(
                    Gson().fromJson(intent.getStringExtra("purchase"), PurchaseInfo::class.java)
                )
                // The !! throws if "gatewayid" is absent, and the catch handles it like any other
                // failure here.
                presenter.initPayment(gatewayid!!, query)
            } catch (e: Exception) {
                hideLoading()
                val returnIntent = Intent()
                returnIntent.putExtra("error", e.localizedMessage)
                returnIntent.putExtra("type", "Gateway")
                setResult(RESULT_CANCELED, returnIntent)
                finish()
            }
        }

        override fun onError(response: CardTokenisationFail) {
            hideLoading()
            mPaymentForm?.clearForm()
            val returnIntent = Intent()
            returnIntent.putExtra("error", response.errorType)
            returnIntent.putExtra("type", "Gateway")
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }

        // Progress is shown here and dismissed only by the callbacks that call hideLoading.
        override fun onFormSubmit() {
            AppUtils.showPaymentProgress(noInternetDialog)
        }

        override fun onBackPressed() {
            val returnIntent = Intent()
            returnIntent.putExtra("error", "User Cancelled")
            returnIntent.putExtra("type", "User")
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }

        override fun onNetworkError(error: VolleyError) {
            hideLoading()
            mPaymentForm?.clearForm()
            val returnIntent = Intent()
            returnIntent.putExtra("error", error.localizedMessage)
            returnIntent.putExtra("type", "User")
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    private val threeDSCallback: PaymentForm.On3DSFinished = object : PaymentForm.On3DSFinished {
        // The token argument is ignored; the caller receives the referenceId stored in showInit.
        override fun onSuccess(token: String?) {
            hideLoading()
            val returnIntent = Intent()
            returnIntent.putExtra("referenceid", referenceId)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        override fun onError(error: String?) {
            val returnIntent = Intent()
            returnIntent.putExtra("error", error)
            returnIntent.putExtra("type", "Gateway")
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }
    }

    override fun showLoading() {
        AppUtils.showPaymentProgress(noInternetDialog)
    }

    override fun hideLoading() {
        noInternetDialog.dismissIfShowing()
    }

    /**
     * Finishes with result code 107, which differs from both RESULT_OK and RESULT_CANCELED, and
     * sets "type" to "Server".
     */
    override fun showError(error: ApiError) {
        val returnIntent = Intent()
        returnIntent.putExtra("error", error.reason)
        returnIntent.putExtra("type", "Server")
        setResult(107, returnIntent)
        finish()
    }

    override fun showStatus(paymentStatus: PaymentStatus) {
        // With no redirect_url the payment needs no 3DS step and succeeds at once with the stored
        // referenceId.
        if (AppUtils.isNull(paymentStatus.redirect_url)) {
            setResult(RESULT_OK, Intent().putExtra("referenceid", referenceId))
            finish()
        } else {
            val redirectURL = paymentStatus.redirect_url
            val successUrl = paymentStatus.success_url
            // The outcome of handle3DS arrives in threeDSCallback; successUrl is passed as both of
            // the last two arguments.
            mPaymentForm.set3DSListener(threeDSCallback)
            mPaymentForm.handle3DS(redirectURL, successUrl, successUrl)
        }
    }

    override fun showInit(paymentInit: PaymentInit) {
        referenceId = paymentInit.referenceId
        // Only CheckoutCredential data continues. For any other type, referenceId is set and
        // nothing else happens here.
        if (paymentInit.data is CheckoutCredential) {
            val details = paymentInit.data as CheckoutCredential
            coroutineScope.launch(
                block = {
                    submitCheckoutCoroutine(
                        details, this@GWCheckout
                    )
                }
            )
            TrackerWrapper.getInstance()?.apply {
                tracker?.let { tracker ->
                    subscribePlan(
                        tracker,
                        false,
                        "CC",
                        Plan(
                            details.planid,
                            if (AppUtils.isNotNull(subscription)) subscription?.planName else ""
                        ),
                        referenceId,
                        source = "menu"
                    )
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_g_w_checkout)
        // Attached after setContentView so the presenter's view calls can find the layout's views.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops any running submitCheckoutCoroutine.
        coroutineScope.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Has the same value, 0, as Activity.RESULT_CANCELED, so callers see the standard
         * cancelled code.
         */
        private const val RESULT_CANCELED = 0
    }
}
