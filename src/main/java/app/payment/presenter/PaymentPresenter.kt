/*
 * Presents payment and subscription flows to a PaymentResultView by forwarding each request to a
 * repository reached through the injected SubscriptionViewModel, then turning the success or error
 * callback into view updates. Most suspend methods turn the loader or a button on, call one
 * repository method with two lambdas, and in each lambda switch it back off and show the result or
 * error. View calls go through the nullable view property, so they do nothing while no view is
 * attached. Callback work is mostly launched in new Main-dispatcher scopes, so those view calls
 * run on the main thread. Other members read settings from repository.prefs or the subscriber from
 * the app database, or write and watch a payment-status reference in the firebase repository.
 */
package app.payment.presenter

import com.android.billingclient.api.Purchase
import com.api.model.config.Messages
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentMethods
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.subscriber.Subscriber
import com.google.gson.Gson

import app.sdk.network.ApiError
import app.payment.gateway.PaymentGateway
import app.content2.PaymentStatusListener as OrderStateListener
import ui.mvp.BasePresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import javax.inject.Inject

/**
 * Implements PaymentView for callers and updates the PaymentResultView given to attachView.
 */
class PaymentPresenter @Inject constructor(val repository: SubscriptionViewModel) :
    BasePresenter<PaymentResultView>(), PaymentView {
    override fun isPaymentInProgress(): Boolean {
            val config = repository.prefs.appConfig
            // Returns the config's hasCouponEnabled flag, and true when the config, its
            // featureEnabled block or the flag is null.
            return config?.featureEnabled?.hasCouponEnabled ?: true
        }

    override suspend fun clearPendingPayment() {
        // Both callbacks are empty, so neither the fetched purchases nor an error reaches the
        // view.
        repository.availabilityRepository.fetchPurchases(onPurchases = {}, onError = {})
    }

    override fun attachView(view: PaymentResultView) {
        super.attachView(view)
    }

    override suspend fun startPaymentTransaction(
        amtType: TransactionPurpose,
        itemId: String,
        methodId: String?,
        paymentServiceId: String?,
        promoCode: String?,
    ) {
        // The loader launch is queued and not awaited, so subscribe may start before the loader
        // shows; both callbacks hide it before showing their result.
        CoroutineScope(Dispatchers.Main).launch { view?.setProgress(true) }
        repository.subscriptionRepository.subscribe(amtType, itemId, methodId, paymentServiceId, promoCode,
            { subscription ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showSubscription(subscription)
                }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showException(data)
                }
            })
    }

    override suspend fun submitCardPayment(
        amt: String,
        paymentConfirmUrl: String,
        cardType: String?,
        cardToken: String?,
        shouldSaveCard: Boolean,
    ) {
        // The button gets shouldSaveCard before the request and its negation when createPurchase
        // answers either way; e.g. with shouldSaveCard true, setButtonVisibility gets true first,
        // then false.
        CoroutineScope(Dispatchers.Main).launch { view?.setButtonVisibility(shouldSaveCard) }
        repository.purchaseRepository.createPurchase(amt, paymentConfirmUrl, cardType, cardToken,
            { purchaseInfo ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setButtonVisibility(!shouldSaveCard)
                    view?.showPurchaseDetails(purchaseInfo)
                }
            },
            { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setButtonVisibility(!shouldSaveCard)
                    view?.showException(error)
                }
            })
    }

    override suspend fun confirmOtp(otpUrl: String?, otp: String) {
        CoroutineScope(Dispatchers.Main).launch { view?.setProgress(true) }
        // Sends the OTP through applyPromoCode; success only hides the loader and shows nothing,
        // while failure also shows the error.
        repository.paymentRepository.applyPromoCode(otpUrl, otp,
            {
                CoroutineScope(Dispatchers.Main).launch { view?.setProgress(false) }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showException(data)
                }
            })
    }

    override suspend fun requestOtp(url: String, isFromRetry: Boolean) {
        // Unlike most methods here, withContext suspends until the loader is on before
        // fetchPaymentStatus starts.
        withContext(Dispatchers.Main) { view?.setProgress(true) }

        repository.paymentRepository.fetchPaymentStatus(url,
            { status ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showPaymentStatus(status)
                }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    // Passes isFromRetry through unchanged; the third argument is fixed at false
                    // on this path.
                    view?.showFailure(data, isFromRetry, false)
                }
            })
    }

    override fun observePaymentStatus(success: (PaymentStatusMonitor) -> Unit) {
        // The success callback goes straight to the firebase repository and is not wrapped in a
        // Main-dispatcher launch here.
        repository.firebaseRepository.fetchPaymentStatus(success)
    }

    override fun isAutoRenewEnabled(): Boolean? {
        // Returns the checkoutPgEnvSandbox flag, or null when the config or its featureEnabled
        // block is missing.
        return repository.prefs.appConfig?.featureEnabled?.checkoutPgEnvSandbox
    }

    override val paymentHeaders: Map<String, String>? get() {
        val config = repository.prefs.appConfig
        // Reads the inAppProduct map from the config; null when no config is stored.
        return config?.inAppProduct
    }

    override fun resetSession() {
        repository.firebaseRepository.deletePaymentStatus()
    }

    override fun saveCredentials(state: String, orderid: String) {
        val reference = repository.firebaseRepository.paymentStatusReference
        // No code here removes this listener, so each call adds one more listener on the
        // payment-status reference.
        reference.addValueEventListener(OrderStateListener(state, orderid, reference))
    }

    override fun startInAppPurchase(
        inAppCredential: InAppCredential,
        state: String,
        transactionMode: String,
        productDetails: String?
    ) {
        val reference = repository.firebaseRepository.paymentStatusReference
        // Writes a PaymentStatusMonitor built from the credential with an empty first field; the
        // arguments are positional, so their order must match the constructor's parameters.
        reference.setValue(
            PaymentStatusMonitor(
                "",
                inAppCredential.planId,
                productDetails,
                inAppCredential.availabilityId,
                inAppCredential.transactionPurpose?.name,
                transactionMode,
                inAppCredential.amount,
                inAppCredential.currency,
                state
            )
        )
    }

    override suspend fun submitSubscription(
        paymentType: TransactionPurpose,
        plan_id: String,
        method: String?,
        billid: String?,
        isFreeTrial: Boolean
    ) {
        // isFreeTrial drives the button as shouldSaveCard does in submitCardPayment: its value
        // before the call, its negation after either answer.
        CoroutineScope(Dispatchers.Main).launch { view?.setButtonVisibility(isFreeTrial) }
        val onSuccess: suspend (Subscription) -> Unit = { subscription ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setButtonVisibility(!isFreeTrial)
                view?.showSubscription(subscription)
            }
        }
        val onError: suspend (ApiError) -> Unit = { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setButtonVisibility(!isFreeTrial)
                view?.showException(error)
            }
        }
        // A renewal cannot go ahead without a bill id
        if (TransactionPurpose.RENEW == paymentType && billid.isNullOrEmpty()){
            // The error callback runs in place of the request, with code 0, so the view gets the
            // button reset and showException without any network call.
            onError(ApiError(0, "Pass bill is if subscription status is RENEW"))
        }else{
            // The two suspend lambdas declared above are passed by name, so they fill the
            // onSuccess and onError parameters.
            repository.subscriptionRepository.precheckSubscription(paymentType,plan_id,method,billid,
                onSuccess = onSuccess, onError = onError)
        }
    }

    override val subscriber: Subscriber? get() {
        // Reads the subscriber from the app database on the calling thread; the result may be
        // null.
        return repository.appDatabase.getSubscriber()
    }

    override suspend fun submitReference(ref:String, gateway: PaymentGateway,refParams:ReferenceData) {
        CoroutineScope(Dispatchers.Main).launch { view?.setProgress(true) }
        // Only STRIPE is lowercased, so STRIPE is sent as "stripe" while every other gateway is
        // sent as its exact enum name.
        val paymentService = if (gateway == PaymentGateway.STRIPE) gateway.name.lowercase() else gateway.name
        repository.paymentRepository.verifyTransaction(
            paymentService,
            ref,
            Gson().toJson(refParams),
            { paymentStatus ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showPaymentStatus(paymentStatus)
                }
            },
            { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showException(error)
                }
            }
        )
    }

    override val termsUrl: String? get() {
        return repository.prefs.termsUrl
    }

    override val privacyPolicyUrl: String? get() {
        return repository.prefs.privacyPolicyUrl
    }

    override val config: Messages? get() {
        val config = repository.prefs.appConfig
        // Looks up messages for the current language code, falling back to the "default" key; e.g.
        // with no entry for that code the "default" messages are returned, and null if that key is
        // absent too.
        return config?.messagesList?.get(repository.prefs.languageCode)
            ?: repository.prefs.appConfig?.messagesList?.get("default")
    }

    override fun isRenewalAllowed(): Boolean? {
        // Returns the config's duUaeEnabled flag as is, or null when the config data is missing.
        return repository.prefs.appConfig?.featureEnabled?.duUaeEnabled
    }

    override suspend fun initPayment(amtType: String, paymentInitQuery: PaymentInitQuery) {
        // There is no Main-dispatcher launch in this method, so this call and both callbacks touch
        // the view on whatever thread they run on.
        view?.setProgress(true)
        repository.paymentRepository.startPayment(amtType, paymentInitQuery, { response ->
            view?.showPaymentInit(response)
            // The loader is hidden after the response is shown, the reverse of the order in the
            // error branch.
            view?.setProgress(false)
        }, { errorResponse ->
            view?.setProgress(false)
            view?.showErrorResponse(errorResponse)
        })
    }

    override suspend fun validateVoucher(
        voucherUrl: String,
        voucherCode: String,
        planId: String?,
        sku: String?,
    ) {
        CoroutineScope(Dispatchers.Main).launch { view?.setProgress(true) }
        repository.purchaseRepository.purchasePrecheck(voucherUrl, voucherCode, planId, sku,
            { onVoucherAuthSuccess ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    // A successful voucher check is shown through showPurchaseDetails, as a card
                    // purchase is.
                    view?.showPurchaseDetails(onVoucherAuthSuccess)
                }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showException(data)
                }
            })
    }

    override suspend fun retryPayment(
        retryCount: Int,
        params: Map<String, String>?,
        withSide: Boolean,
    ) {
        if (withSide) {
            // The loader is only shown when withSide is true, yet both callbacks hide it in every
            // case.
            withContext(Dispatchers.Main) { view?.setProgress(true) }
        }
        // The configured page size is passed as the limit; it is null when no config is stored.
        val limit = repository.prefs.appConfig?.defaultPageSize
        repository.subscriptionRepository.fetchPlans(retryCount, limit, params,
            {
                // Success only hides the loader; the fetched plans are not passed to the view
                // here.
                CoroutineScope(Dispatchers.Main).launch { view?.setProgress(false) }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showException(data)
                }
            }
        )
    }

    override suspend fun verifyGooglePurchase(
        verifyUrl: String?,
        verifyId: String?,
        products: InAppCredential,
        purchase: Purchase?,
    ) {
        CoroutineScope(Dispatchers.Main).launch { view?.setProgress(true) }
        // Both ids are asserted non-null, so a null verifyUrl or verifyId throws
        // NullPointerException before the request, after the loader launch has already been
        // queued.
        repository.paymentRepository.submitInAppPurchase(verifyUrl!!, verifyId!!, products, purchase,
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    view?.showPaymentStatus(data)
                }
            }, { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setProgress(false)
                    // Errors here go to showErrorResponse, not showException.
                    view?.showErrorResponse(error)
                }
            })
    }

    override val planId: String get() {
        // Returns the stored language code.
        return repository.prefs.languageCode
    }

    override val currency: String get() {
        // Returns the stored language code, the same value as planId.
        return repository.prefs.languageCode
    }

    /**
     * Starts the loader while fetching the payment method list.
     */
    override fun handleInput(planid: String) {
        // The loader is set directly; every exit below hides it, either in an early return or in
        // one of the gateway callbacks.
        view?.setProgress(true)
        // Fetches the gateways for planid, then shows the methods with the gateways, or with null
        // gateways if that fetch fails; the third argument is true either way.
        val onSuccess: (PaymentMethods) -> Unit = { paymentMethod ->
            repository.paymentRepository.fetchGateways(planid,
                { gateways ->
                    view?.setProgress(false)
                    view?.showPaymentMethods(paymentMethod, gateways, true)
                },
                {
                    view?.setProgress(false)
                    view?.showPaymentMethods(paymentMethod, null, true)
                })
        }
        val onError: (ApiError) -> Unit = { error ->
            view?.setProgress(false)
            view?.showException(error)
        }
        // The returns here and below skip both callbacks, and hide the loader before returning.
        val config = repository.prefs.appConfig ?: run { view?.setProgress(false); return }
        val paymentMethods = config.paymentMethods ?: run { view?.setProgress(false); return }
        // Methods for the user's country, else the "ROW" entry
        val callback = paymentMethods.firstOrNull {
            // The first entry whose countryCode matches the stored country code wins, ignoring
            // case; e.g. a stored "ae" matches an entry "AE".
            it.countryCode.equals(repository.prefs.countryCode, ignoreCase = true)
        } ?: paymentMethods.firstOrNull {
            it.countryCode.equals("ROW", ignoreCase = true)
        } ?: run { view?.setProgress(false); return }
        // The filtered list is built but not used
        val methodFilteredList = callback.methods?.filter {
            it?.isEnabled == true
        }?.toMutableList()
        // Passes the chosen country entry to onSuccess, which starts the gateway fetch and hides
        // the loader when it answers.
        onSuccess(callback)
    }
}
