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
import app.content2.OrderStateListener
import ui.mvp.BasePresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import javax.inject.Inject

class PaymentPresenter @Inject constructor(val repository: SubscriptionViewModel) :
    BasePresenter<PaymentResultView>(), PaymentView {
    override val isPaymentInProgress: Boolean
        get() {
            val config = repository.prefs.getAppConfig()
            // With no config, or no flag in it, this reports true.
            return config?.featureEnabled?.hasCouponEnabled ?: true
        }

    override suspend fun clearPendingPayment() {
        repository.availabilityRepository.enableGPayAvailability(onSuccess = {}, onError = {})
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
        // This UI update is launched on Main and not awaited, so the repository call can start
        // before it runs.
        CoroutineScope(Dispatchers.Main).launch { view?.applyDefaultFlag() }
        repository.subscriptionRepository.paymentTransaction(amtType, itemId, methodId, paymentServiceId, promoCode,
            { subscription ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.subscriptionCreated(subscription)
                }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(data)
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
        // The same pattern applies here: shouldSaveCard before the call, and its negation after
        // either outcome.
        CoroutineScope(Dispatchers.Main).launch { view?.setButtonVisibility(shouldSaveCard) }
        repository.purchaseRepository.fetchCardDetails(amt, paymentConfirmUrl, cardType, cardToken,
            { purchaseInfo ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setButtonVisibility(!shouldSaveCard)
                    view?.purchaseInfoReceived(purchaseInfo)
                }
            },
            { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.setButtonVisibility(!shouldSaveCard)
                    view?.showError(error)
                }
            })
    }

    override suspend fun confirmOtp(otpUrl: String?, otp: String) {
        CoroutineScope(Dispatchers.Main).launch { view?.applyDefaultFlag() }
        repository.paymentRepository.applyPromoCode(otpUrl, otp,
            {
                // On success only the loader is hidden, and the view gets no other result.
                CoroutineScope(Dispatchers.Main).launch { view?.hideLoading() }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(data)
                }
            })
    }

    override suspend fun requestOtp(url: String, isFromRetry: Boolean) {
        // Unlike the launch calls elsewhere, withContext suspends until the loader is shown and
        // only then starts the request.
        withContext(Dispatchers.Main) { view?.applyDefaultFlag() }

        repository.paymentRepository.requestOtp(url,
            {
                // These callbacks are not moved to Main here. They touch the view on whatever
                // thread the repository calls them from.
                view?.hideLoading()
            },
            { data ->
                view?.hideLoading()
                view?.showError(data, isFromRetry)
            })
    }

    override fun observePaymentStatus(success: (PaymentStatusMonitor) -> Unit) {
        repository.firebaseRepository.observePaymentStatus(success)
    }

    override fun getAutoRenewState(): Boolean? {
        val state = repository.prefs.getAppConfig()?.featureEnabled?.checkoutPgEnvSandbox
        return state
    }

    override fun getPaymentHeaders(): Map<String, String>? {
        val config = repository.prefs.getAppConfig()
        val inAppMap = config?.inAppProduct
        return inAppMap
    }

    override fun clearCache() {
        repository.firebaseRepository.clearFirebaseCache()
    }

    override fun getFirebaseRef(state: String, orderid: String) {
        val reference = repository.firebaseRepository.paymentStatusReference()
        reference.addValueEventListener(OrderStateListener(state, orderid, reference))
    }

    override fun startInAppPurchase(
        inAppCredential: InAppCredential,
        state: String,
        transactionMode: String,
        productDetails: String?
    ) {
        val reference = repository.firebaseRepository.paymentStatusReference()
        reference.h(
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
        // The button is set from isFreeTrial before the request. It is set to the opposite value
        // on success and on error alike.
        CoroutineScope(Dispatchers.Main).launch { view?.setButtonVisibility(isFreeTrial) }
        val onSuccess: suspend (Subscription) -> Unit = { subscription ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setButtonVisibility(!isFreeTrial)
                view?.subscriptionCreated(subscription)
            }
        }
        val onError: suspend (ApiError) -> Unit = { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setButtonVisibility(!isFreeTrial)
                view?.showError(error)
            }
        }
        // A renewal cannot go ahead without a bill id
        if (TransactionPurpose.RENEW == paymentType && billid.isNullOrEmpty()){
            // This goes through the same onError as a failed precheck, so the button is reset and
            // the view shows the error. No request is sent.
            onError(ApiError(0, "Pass bill is if subscription status is RENEW"))
        }else{
            // Any purpose other than RENEW reaches the precheck, even with a null or empty bill
            // id.
            repository.subscriptionRepository.startPrecheckSubscription(paymentType,plan_id,method,billid,
                onSuccess = onSuccess, onError = onError)
        }
    }

    override fun getSubscriber(): Subscriber? {
        val sub = repository.subscriberStore.getSubscriber()
        return sub
    }

    override suspend fun submitReference(ref:String, gateway: PaymentGateway,refParams:ReferenceData) {
        CoroutineScope(Dispatchers.Main).launch { view?.applyDefaultFlag() }
        // Only STRIPE is sent lowercased, so "STRIPE" becomes "stripe". Every other gateway is
        // sent as its exact enum name.
        val paymentService = if (gateway == PaymentGateway.STRIPE) gateway.name.lowercase() else gateway.name
        repository.paymentRepository.submitReference(
            paymentService,
            ref,
            Gson().toJson(refParams),
            { paymentStatus ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.paymentStatusEvent(paymentStatus)
                }
            },
            { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(error)
                }
            }
        )
    }

    override fun getCountryCode2(): String? {
        return repository.prefs.getTermsUrl()
    }

    override fun getLanguage(): String? {
        return repository.prefs.getPrivacyPolicyUrl()
    }

    override fun getMessages(): Messages? {
        val config = repository.prefs.getAppConfig()
        // Messages are looked up by the saved language code. The "default" entry is used when
        // there is no config or no entry for that code, and the result is null if both are
        // missing.
        val command = config?.messagesList?.get(repository.prefs.getLanguageCode())
            ?: repository.prefs.getAppConfig()?.messagesList?.get("default")
        return command
    }

    override fun getAutoRenew(): Boolean? {
        return repository.prefs.getAppConfig()?.featureEnabled?.duUaeEnabled
    }

    override suspend fun initPayment(amtType: String, paymentInitQuery: PaymentInitQuery) {
        view?.applyDefaultFlag()
        // The view is used without a switch to Main, so the caller's dispatcher decides the
        // thread.
        repository.paymentRepository.startPayment(amtType, paymentInitQuery, { response ->
            view?.paymentInitiated(response)
            view?.hideLoading()
        }, { errorResponse ->
            view?.hideLoading()
            view?.showErrorResponse(errorResponse)
        })
    }

    override suspend fun validateVoucher(
        voucherUrl: String,
        voucherCode: String,
        planId: String?,
        sku: String?,
    ) {
        CoroutineScope(Dispatchers.Main).launch { view?.applyDefaultFlag() }
        repository.purchaseRepository.verifyPromoCode(voucherUrl, voucherCode, planId, sku,
            { onVoucherAuthSuccess ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.purchaseInfoReceived(onVoucherAuthSuccess)
                }
            },
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(data)
                }
            })
    }

    override suspend fun retryPayment(
        retryCount: Int,
        params: Map<String, String>?,
        withSide: Boolean,
    ) {
        // The loader is only shown when withSide is true, but both callbacks always call
        // hideLoading.
        if (withSide) {
            withContext(Dispatchers.Main) { view?.applyDefaultFlag() }
        }
        // With no config or no defaultPageSize, a null limit is passed on.
        val limit = repository.prefs.getAppConfig()?.defaultPageSize
        repository.subscriptionRepository.fetchPaymentFallbackOptions(retryCount, limit, params,
            {
                view?.hideLoading()
            },
            { data ->
                view?.hideLoading()
                view?.showError(data)
            }
        )
    }

    override suspend fun verifyGooglePurchase(
        verifyUrl: String?,
        verifyId: String?,
        products: InAppCredential,
        purchase: Purchase?,
    ) {
        CoroutineScope(Dispatchers.Main).launch { view?.applyDefaultFlag() }
        // Both values must be non-null, or this throws NullPointerException before any request is
        // made. The loader launched above may still run.
        repository.paymentRepository.verifyInAppPurchase(verifyUrl!!, verifyId!!, products, purchase,
            { data ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.paymentStatusEvent(data)
                }
            }, { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showErrorResponse(error)
                }
            })
    }

    override fun getPlanId(): String {
        return repository.prefs.getLanguageCode()
    }

    override fun getCurrency(): String {
        return repository.prefs.getLanguageCode()
    }

    /**
     * Starts the loader while fetching the payment method list.
     */
    override fun setPaymentToken(planid: String) {
        view?.applyDefaultFlag()
        // Both outcomes of fetchPlanPaymentMethods hide the loader and pass on the same config
        // entry. The view gets the configured methods whatever the fetch result is.
        val onSuccess: (PaymentMethods) -> Unit = { paymentMethod ->
            repository.paymentRepository.fetchPlanPaymentMethods(planid,
                {
                    view?.hideLoading()
                    view?.fetchMethods(paymentMethod)
                },
                {
                    view?.hideLoading()
                    view?.fetchMethods(paymentMethod)
                })
        }
        val onError: (ApiError) -> Unit = { error ->
            view?.hideLoading()
            view?.showError(error)
        }
        // The returns here and below skip both callbacks. Only those callbacks call hideLoading,
        // so the loader from applyDefaultFlag is left showing.
        val config = repository.prefs.getAppConfig() ?: return
        val paymentMethods = config.paymentMethods ?: return
        // Methods for the user's country, else the "ROW" entry
        val callback = paymentMethods.firstOrNull {
            it.countryCode.equals(repository.prefs.getCountryCode(), ignoreCase = true)
        } ?: paymentMethods.firstOrNull {
            it.countryCode.equals("ROW", ignoreCase = true)
        } ?: return
        // The filtered list is built but not used
        val methodFilteredList = callback.methods?.filter {
            it?.isEnabled == true
        }?.toMutableList()
        onSuccess(callback)
    }
}
