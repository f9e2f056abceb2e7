/*
 * Runs checkout for a plan or a single content and reports the outcome to the caller. On Pay, a
 * purchase asks for the content's availability and a plan asks the presenter to start a
 * transaction. The answer comes back through showSubscription or showPurchaseDetails, and while
 * paymentInProgress is set either one calls startPayment. startPayment builds a PaymentInitQuery
 * and either opens the card form or calls initPayment, whose answer in showPaymentInit is routed
 * by credential type. Results return through onActivityResult, the Razorpay callbacks and
 * showPaymentStatus, which maps the server status to paidStatus and shows the status sheet.
 */
package com.melvebex.vlive.android.ui.payment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.tracking.TrackerWrapper
import app.common.util.SubscriberUtils
import app.content.util.hideView
import app.content.util.isInr
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.loading.LoadingDialog
import app.payment.gateway.PaymentGateway
import app.payment.gateway.RazorpayCheckout
import app.payment.presenter.PaymentResultView
import app.payment.presenter.PaymentView
import app.payment.ui.BackClickListener
import app.payment.ui.ContentAvailabilityFetcher
import app.payment.ui.CouponStateObserver
import app.payment.ui.CredentialDispatchCoroutine
import app.payment.ui.ErrorIntentCoroutine
import app.payment.ui.GatewayAdapter
import app.payment.ui.GatewaySelectedAction
import app.payment.ui.InAppPurchaseCallback
import app.payment.ui.PaymentFailureHandler
import app.payment.ui.PaymentInitCoroutine
import app.payment.ui.PaymentOptionCheckedListener
import app.payment.ui.PlanPaymentCoroutine
import app.payment.ui.PurchaseCompletionHandler
import app.sdk.network.ApiError
import app.ui.base.BaseSessionActivity
import app.ui.common.BillingFlow
import app.ui.common.buildPriceText
import com.android.billingclient.api.Purchase
import com.api.model.ApiErrorResponse
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.LevelType
import com.api.model.LookUpType
import com.api.model.payment.Gateway
import com.api.model.payment.Item
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentMethods
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.PurchaseInfo
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.DuUaeCredentials
import com.api.model.payment.credentials.EtisaletUaeCredentials
import com.api.model.payment.credentials.InAppCredential
import com.api.model.payment.credentials.OredoOMCredential
import com.api.model.payment.credentials.OredoQTCredential
import com.api.model.payment.credentials.PayPalSubCredential
import com.api.model.payment.credentials.RazorpayCredential
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.api.model.payment.credentials.StcBahrainCredential
import com.api.model.payment.credentials.StripeCredentials
import com.api.model.payment.credentials.ZainJordanCredentials
import com.api.model.payment.credentials.ZainKsaCredentials
import com.api.model.payment.credentials.ZainKuwaitCredentials
import com.api.model.plan.PaidStatus
import com.api.model.plan.Plan
import com.google.gson.Gson
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.worker.PaymentRetryWorker
import com.melvebex.vlive.android.ui.payment.dialog.PaymentStatusBottomSheet
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog
import com.melvebex.vlive.android.ui.payment.dialog.update.UpdateUserInformation
import com.melvebex.vlive.android.ui.payment.gateway.checkout.GWCheckout
import com.melvebex.vlive.android.ui.payment.gateway.stc.StcBahrainActivity
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import com.melvebex.vlive.android.R as ViewR

/**
 * Checkout screen for a plan (subscribe, renew, upgrade) or for single content (purchase): shows
 * what is paid for, lets the user pick a gateway and a coupon, starts the payment and reports its
 * status. The plan, content and purpose come in the intent; the result goes back to the caller.
 */
class PaymentActivity : BaseSessionActivity<PaymentView>(), PaymentResultView,
    DialogInterface.OnClickListener, PaymentResultWithDataListener {

    /**
     * Request code for both the card-form activity and the credential activity; onActivityResult
     * ignores results with any other code.
     */
    companion object {
        const val REQUEST_GATEWAY = 1010
    }

    /**
     * The presenter exposed under its PaymentView type; every server call in this screen goes
     * through it.
     */
    val paymentViewModel: PaymentView
        get() = presenter

    var plan: Plan? = null
    var content: Content? = null
    var availabilityList: ArrayList<AvailabilityData>? = null
    /**
     * Index into availabilityList, defaulting to 0. It equals the RadioButton id, because
     * bindAvailabilities gives each button its list index as its id.
     */
    var selectedAvailability: Int = 0
    var levelType: LevelType? = null
    /**
     * Always set by onCreate, either from the intent or by default, which is why pay and
     * startPayment can use !! on it.
     */
    var transactionPurpose: TransactionPurpose? = null
    var couponId: String? = null
    var gateways: List<Gateway>? = null
    var paymentGatewayAdapter: GatewayAdapter? = null
    /**
     * Read from the adapter on each access, so it is null until the user checks a gateway.
     */
    val selectedItem: Item?
        get() = paymentGatewayAdapter?.checkedItem

    /**
     * Assigned in showPaymentInit and, for the card form, in onActivityResult; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var referenceId: String
    /**
     * Set only by showPaymentInit, before any gateway UI opens, so the Razorpay callbacks find the
     * credential they fill in.
     */
    lateinit var referenceData: ReferenceData

    var dialog: Dialog? = null
    var offerPrice: String? = null
    var partialPayment: String? = null
    /**
     * Kept between statuses so that showPaymentStatus can compare old and new and show the sheet
     * only on a change; onClick maps it to the activity result.
     */
    var paidStatus: PaidStatus? = null
    var paymentStatus: PaymentStatus? = null
    var lastApiError: ApiErrorResponse? = null
    /**
     * True from Pay until showPaymentResult or showFailure. It decides whether showSubscription
     * and showPurchaseDetails only show a quote or go on to pay.
     */
    var paymentInProgress = false
    /**
     * Once a Play purchase has been submitted, an error schedules the background retry and a
     * status resets the presenter's session.
     */
    var googlePayCompleted = false
    var googlePurchase: Purchase? = null
    var pendingPurchase: Purchase? = null
    /**
     * Looked up in the database on every read, so it follows the currently stored subscriber.
     */
    val subscriberId: String?
        get() = appDatabase.getSubscriber()?.subscriberId

    // Shown while a payment is confirmed with the gateway.
    val paymentDelayDialog = lazy { LoadingDialog(this, R.layout.dialog_payment_delay) }

    // True while a coupon is applied; CouponStateObserver relabels the coupon button.
    val couponApplied = MutableLiveData<Boolean>()

    /**
     * Kept so that onDestroy can end the billing connection.
     */
    private var billingFlow: BillingFlow? = null
    /**
     * The sheet on screen; showing a new one dismisses this one first, so only one is open at a
     * time.
     */
    private var statusSheet: PaymentStatusBottomSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        plan = intent.getParcelableExtra("plan")
        // Content comes as Gson JSON from the details screen and as a Parcelable from the players.
        content = intent.getStringExtra("content")?.let { Gson().fromJson(it, Content::class.java) }
            ?: intent.getParcelableExtra("content")
        availabilityList = intent.getParcelableArrayListExtra("availability_list")
        selectedAvailability = intent.getIntExtra("selected_availability", 0)
        // The safe cast gives null both when the extra is missing and when it is some other type.
        levelType = intent.getSerializableExtra("leveltype") as? LevelType
        // valueOf throws IllegalArgumentException for a name that is not a constant. Without the
        // extra, a plan gives SUBSCRIPTION and no plan gives PURCHASE.
        transactionPurpose = intent.getStringExtra("transactionpurpose")?.let {
            TransactionPurpose.valueOf(it)
        } ?: if (plan != null) TransactionPurpose.SUBSCRIPTION else TransactionPurpose.PURCHASE
        couponId = intent.getStringExtra("couponid")

        // Attached before init and handleInput, both of which start presenter work.
        presenter.attachView(this)
        init()
        // A content purchase has no plan, so the presenter gets an empty string.
        paymentViewModel.handleInput(plan?.planid.orEmpty())
    }

    private fun init() {
        findViewById<AppCompatImageButton>(ViewR.id.imageButtonClose)?.setOnClickListener(BackClickListener(this))
        couponApplied.observe(this, CouponStateObserver(this))

        // Starts empty; showPaymentMethods fills it. A selection passes the item's coupon flag and
        // its provider, or an empty string when the provider is null.
        paymentGatewayAdapter = GatewayAdapter(emptyList()).apply {
            onItemSelected = { isCouponApplicable, pgProvider ->
                GatewaySelectedAction(this@PaymentActivity)(isCouponApplicable, pgProvider.orEmpty())
            }
        }
        findViewById<RecyclerView>(ViewR.id.recyclerViewPaymentGateway)?.apply {
            layoutManager = LinearLayoutManager(this@PaymentActivity)
            adapter = paymentGatewayAdapter
        }

        // Acts as a toggle: while a coupon is applied, a tap only clears the flag
        // (CouponStateObserver then relabels the button); otherwise it quotes the typed code.
        findViewById<AppCompatButton>(ViewR.id.button_apply_coupon)?.setOnClickListener {
            if (couponApplied.value == true) {
                couponApplied.value = false
            } else {
                val code = findViewById<AppCompatEditText>(ViewR.id.editTextCoupon)?.text?.toString()?.trim()
                // The code is trimmed first, so a blank or whitespace-only field sends nothing.
                if (!code.isNullOrEmpty()) {
                    // Runs for both purposes; for a purchase the availability fetch below also
                    // runs with the same code.
                    lifecycleScope.launch { PlanPaymentCoroutine(this@PaymentActivity, code, false).submit() }
                    // a content's coupon is quoted with its purchase; the answer's coupon is the one Pay sends
                    if (transactionPurpose == TransactionPurpose.PURCHASE) lifecycleScope.launch {
                        ContentAvailabilityFetcher(this@PaymentActivity, selectedItem?.pgProvider.orEmpty(), false, code).fetch()
                    }
                }
            }
        }
        findViewById<AppCompatButton>(ViewR.id.buttonPay)?.setOnClickListener { pay() }
        // a deeplink's coupon, applied by the quote below and sent with the payment
        findViewById<AppCompatEditText>(ViewR.id.editTextCoupon)?.setText(couponId)

        // A purchase binds its availabilities and price locally. A plan binds its details, then
        // asks for a quote carrying the deeplink coupon, and showSubscription receives that quote.
        if (transactionPurpose == TransactionPurpose.PURCHASE) {
            bindAvailabilities()
            bindPlanDetails()
        } else {
            bindSubscriptionDetails(null)
            lifecycleScope.launch { PlanPaymentCoroutine(this@PaymentActivity, couponId, false).submit() }
        }
    }

    /**
     * One radio button per availability of the content; the checked index is the selected one.
     */
    private fun bindAvailabilities() {
        // Returns quietly when the layout has no quality group.
        val group = findViewById<RadioGroup>(ViewR.id.radioGroupQuality) ?: return
        // Clears earlier buttons so that binding again does not add duplicates.
        group.removeAllViews()
        availabilityList?.forEachIndexed { index, availability ->
            group.addView(RadioButton(this).apply {
                // Ids run 0..n-1, matching the indexes that selectedAvailability and getOrNull
                // use.
                id = index
                // Labelled with the quality, or with the availability id when the quality is null.
                text = availability.quality ?: availability.availabilityid
            })
        }
        // Checked before the listener is set, so this initial check does not reach
        // PaymentOptionCheckedListener.
        group.check(selectedAvailability)
        group.setOnCheckedChangeListener(PaymentOptionCheckedListener(this))
    }

    private fun pay() {
        val gateway = selectedItem
        // Without a checked gateway, Pay shows a toast and starts nothing.
        if (gateway == null) {
            showToastMessage(getString(R.string.select_payment_option))
            return
        }
        setProgress(true)
        // Set before the coroutine starts, so the answer it leads to is treated as a payment
        // rather than a quote.
        paymentInProgress = true
        lifecycleScope.launch {
            if (transactionPurpose == TransactionPurpose.PURCHASE) {
                // For content, the availability answer leads to showPurchaseDetails, which starts
                // the gateway payment only while paymentInProgress is true.
                ContentAvailabilityFetcher(this@PaymentActivity, gateway.pgProvider, false).fetch()
            } else {
                // The typed coupon goes along only while couponApplied is true; text that was
                // typed but never applied is sent as null.
                plan?.planid?.let { planId ->
                    // the subscription with its coupon (and bill); the gateway takes it in showSubscription
                    paymentViewModel.startPaymentTransaction(
                        transactionPurpose!!, planId,
                        findViewById<AppCompatEditText>(ViewR.id.editTextCoupon)?.text?.toString()?.trim()
                            ?.takeIf { couponApplied.value == true },
                        plan?.billid, null
                    )
                }
            }
        }
    }

    fun bindPlanDetails() {
        // getOrNull turns an out-of-range index into null, which leaves the amount text empty.
        val availability = availabilityList?.getOrNull(selectedAvailability)
        findViewById<AppCompatTextView>(ViewR.id.textPlanTitle)?.text = content?.title ?: plan?.planname
        findViewById<AppCompatTextView>(ViewR.id.textPlanActualAmount)?.text =
            availability?.priceclassdetail?.firstOrNull()?.let { priceText(offerPrice?.toDouble() ?: it.price, it.currency) }
        bindPurchaseMessages()
    }

    fun bindPurchaseMessages() {
        val availability = availabilityList?.getOrNull(selectedAvailability)
        findViewById<AppCompatTextView>(ViewR.id.textPlanDescription)?.text = availability?.quality
    }

    /**
     * paymentMode selects the renewal message; null falls back to the checked gateway's provider.
     */
    fun bindSubscriptionDetails(paymentMode: String?) {
        // This local shadows the field; without a plan nothing is bound.
        val plan = plan ?: return
        findViewById<AppCompatTextView>(ViewR.id.textPlanTitle)?.text = plan.planname
        findViewById<AppCompatTextView>(ViewR.id.textPlanDescription)?.text = plan.description
        findViewById<AppCompatTextView>(ViewR.id.textPlanActualAmount)?.text =
            priceText(offerPrice?.toDouble() ?: plan.amount?.toDouble(), plan.currency)
        // Renewal terms differ per gateway; they are shown under the plan for the chosen one.
        val renewal = selectedItem?.renewalMessage?.get(paymentMode ?: selectedItem?.pgProvider)
            ?.get(prefManager.languageCode)
        // A missing gateway, mode or language entry leaves the validity line empty.
        findViewById<AppCompatTextView>(ViewR.id.textPlanValidity)?.text = renewal.orEmpty()
    }

    /** An amount in minor units, in the currency's units as the status sheet writes it. */
    private fun priceText(amount: Double?, currency: String?) =
        buildPriceText(this, amount, if (isInr(currency)) getString(R.string.rupee_symbol) else currency.orEmpty(), true)

    /**
     * Shows the coupon button and field with the view helper's animation.
     */
    fun updateCouponVisibility() {
        findViewById<AppCompatButton>(ViewR.id.button_apply_coupon).showWithAnimation()
        findViewById<AppCompatEditText>(ViewR.id.editTextCoupon).showWithAnimation()
    }

    /**
     * Used by the back button and by BackClickListener.
     */
    fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * After a successful payment the app starts again from the main screen, so every screen
     * sees the new entitlement.
     */
    fun restartApp() {
        // NEW_TASK together with CLEAR_TASK removes the task's existing activities before the main
        // screen starts.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    /**
     * The single re-check entry point, called after the card form returns, after Razorpay reports
     * success, and for each PENDING status.
     */
    fun refreshPaymentStatus() {
        lifecycleScope.launch { PaymentInitCoroutine(true) }
    }

    suspend fun submitGooglePayPurchase(
        url: String?,
        referenceId: String,
        credential: InAppCredential,
        purchase: Purchase
    ) {
        // Set first, so that any error or status arriving from the calls below is handled as a
        // Play purchase.
        googlePayCompleted = true
        // Play's purchase is kept until the server confirms it, for the retry in the background
        paymentViewModel.startInAppPurchase(credential, "GOOGLE_PAY_COMPLETED", selectedItem?.gwmode.orEmpty(), selectedItem?.pgProvider)
        // Runs after startInAppPurchase has recorded the purchase with the gateway mode (empty
        // when none) and the provider.
        paymentViewModel.verifyGooglePurchase(url, referenceId, credential, purchase)
    }

    fun sendPurchaseAnalytics() {
        // Without a tracker, no event is logged.
        val tracker = TrackerWrapper.getInstance()?.tracker ?: return
        if (plan != null) {
            // A plan logs a subscription event with the purpose name; content logs a purchase
            // event.
            tracker.logSubscription(appDatabase.getSubscriber(), transactionPurpose?.name, plan)
        } else {
            tracker.logPurchase(this, "Payment")
        }
    }

    fun sendPaymentFailedAnalytics(reason: String, type: String?) {
        // The value is "type reason", trimmed: a null type with the reason "Declined" gives
        // "Declined".
        TrackerWrapper.getInstance()?.tracker?.logPair("paymentFailed", "${type.orEmpty()} $reason".trim())
    }

    fun showPaymentStatusSheet() {
        // A null paidStatus shows as FAILED; the amount and currency come from the last server
        // status and are null before one arrives.
        val sheet = PaymentStatusBottomSheet.newInstance(
            false,
            this,
            true,
            paidStatus ?: PaidStatus.FAILED,
            plan,
            finalAmount = paymentStatus?.amount?.toDouble(),
            currency = paymentStatus?.currency
        )
        // The flag is cleared before the old sheet is dismissed. dismissAllowingStateLoss also
        // works after the state has been saved.
        statusSheet?.apply { negativeClickOnDismiss = false }?.dismissAllowingStateLoss()
        statusSheet = sheet
        try {
            // commit throws IllegalStateException once the state is saved. The sheet is then not
            // shown, although statusSheet already refers to it.
            supportFragmentManager.beginTransaction().add(sheet, null).commit()
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * The status sheet's button: a paid result closes the screen with RESULT_OK, any other
     * closes it cancelled.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        setResult(if (paidStatus == PaidStatus.PAID) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun showPurchaseInfo(purchaseInfo: PurchaseInfo, closeWindow: Boolean) {
        setProgress(false)
        // The coupon counts as applied exactly when the answer carries a coupon id, and its final
        // amount becomes the displayed price.
        couponApplied.value = purchaseInfo.couponId != null
        couponId = purchaseInfo.couponId
        offerPrice = purchaseInfo.finalAmount?.toString()
        if (transactionPurpose == TransactionPurpose.PURCHASE) bindPlanDetails() else bindSubscriptionDetails(null)
        // closeWindow hands the purchase info to purchaseSheetLauncher; showPurchaseDetails passes
        // false.
        if (closeWindow) {
            lifecycleScope.launch { purchaseSheetLauncher(this@PaymentActivity, purchaseInfo) }
        }
    }

    override fun setProgress(show: Boolean) {
        // Hiding also removes the spinner and brings the Pay button back; showing leaves the
        // button to PaymentLoadingUpdate.
        PaymentLoadingUpdate(show, this).update()
        if (!show) {
            hideView(findViewById<View>(ViewR.id.progress_circular))
            findViewById<AppCompatButton>(ViewR.id.buttonPay).showWithAnimation()
        }
    }

    override fun setButtonVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        findViewById<AppCompatButton>(ViewR.id.buttonPay)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showLoader(showProgress: Boolean) {
        setProgress(showProgress)
    }

    override fun showPaymentMethods(
        paymentMethods: PaymentMethods,
        changedGateways: List<Gateway>?,
        fullUpdate: Boolean
    ) {
        setProgress(false)
        // A null list keeps the gateways from the previous call.
        if (changedGateways != null) gateways = changedGateways
        // Methods with isEnabled false are dropped, while a null flag counts as enabled. Items are
        // flattened and nulls removed. When gateways are known, only items whose pgProvider
        // matches a gatewayid remain, so gateways A and B drop an item for C.
        val items = paymentMethods.methods.orEmpty().filter { it?.isEnabled != false }
            .flatMap { it?.items.orEmpty() }.filterNotNull()
            .filter { item -> gateways.isNullOrEmpty() || gateways!!.any { it.gatewayid == item.pgProvider } }
        paymentGatewayAdapter?.items = items
        // The whole list is redrawn whenever methods arrive.
        paymentGatewayAdapter?.notifyDataSetChanged()
    }

    override fun showErrorResponse(response: ApiErrorResponse) {
        setProgress(false)
        // a Play purchase the server didn't confirm is confirmed again in the background
        if (googlePayCompleted) PaymentRetryWorker.scheduleRetry(this)
        lastApiError = response
        showToastMessage(response.reason)
    }

    override fun showPaymentError(response: ApiErrorResponse) {
        showErrorResponse(response)
        // The same handling as an error response, plus a failure event carrying the error code.
        sendPaymentFailedAnalytics(response.reason, response.code.toString())
    }

    override fun showPaymentStatus(paymentStatus: PaymentStatus) {
        setProgress(false)
        // The session is reset once a server status arrives for a Play purchase.
        if (googlePayCompleted) paymentViewModel.resetSession()
        val previous = paidStatus
        this.paymentStatus = paymentStatus
        // For example, "SUCCESS" and "PAID" map to PAID, "INITIATED" to PENDING, and any other or
        // null value to FAILED.
        paidStatus = when (paymentStatus.paymentStatus) {
            "SUCCESS", "PAID" -> PaidStatus.PAID
            "PENDING", "INITIATED" -> PaidStatus.PENDING
            else -> PaidStatus.FAILED
        }
        if (paidStatus == PaidStatus.PAID) sendPurchaseAnalytics()
        else if (paidStatus == PaidStatus.FAILED) {
            sendPaymentFailedAnalytics(paymentStatus.reason.orEmpty(), paymentStatus.gwProvider)
        }
        // Repeated PENDING answers do not stack sheets; a change such as PENDING to PAID opens a
        // new one.
        if (paidStatus != previous) showPaymentStatusSheet()
        // a pending payment is asked for again until the server settles it
        if (paidStatus == PaidStatus.PENDING) refreshPaymentStatus()
    }

    override fun showPaymentResult(paymentStatus: PaymentStatus) {
        // Cleared first, so later quotes are not taken for payments.
        paymentInProgress = false
        showPaymentStatus(paymentStatus)
    }

    /**
     * The server's quote (on opening, or for a coupon) is shown; the subscription made by Pay goes
     * to the chosen gateway.
     */
    override fun showSubscription(subscription: Subscription?) {
        setProgress(false)
        val gateway = selectedItem
        // Without a payment in progress, a subscription or a gateway, the answer is a quote. A
        // null subscription clears both the coupon flag and offerPrice.
        if (!paymentInProgress || subscription == null || gateway == null) {
            couponApplied.value = subscription?.couponid != null
            offerPrice = subscription?.finalamount?.toString()
            bindSubscriptionDetails(null)
            return
        }
        // The coupon the server put on the subscription is the one sent, not the typed text.
        startPayment(gateway, subscription.couponid, subscription, null)
    }

    /** The payment of the subscription or of the purchase made by Pay starts with the chosen gateway. */
    private fun startPayment(gateway: Item, couponId: String?, subscription: Subscription?, purchaseInfo: PurchaseInfo?) {
        // Exactly one of subscription and purchaseInfo is non-null, depending on which answer
        // called this method.
        val query = PaymentInitQuery(
            SubscriberUtils.getDeviceType(this), transactionPurpose!!.name,
            gateway.gwmode.orEmpty(), couponId, null, partialPayment = partialPayment
        ).setSubscription(subscription).setPurchaseInfo(purchaseInfo)
        // The card gateway is matched by enum name. Its key id comes from the gateway whose
        // gatewayid equals the checked provider.
        if (gateway.pgProvider == PaymentGateway.CHECKOUT.name) {
            // the card form of its own starts the payment with the card's token
            startActivityForResult(
                Intent(this, GWCheckout::class.java)
                    .putExtra("gatewayid", gateway.pgProvider)
                    .putExtra("data", Gson().toJson(query))
                    .putExtra("subscription", Gson().toJson(subscription))
                    .putExtra("purchase", purchaseInfo?.let { Gson().toJson(it) })
                    .putExtra("partialPayment", partialPayment)
                    .putExtra("checkout_key", gateways?.firstOrNull { it.gatewayid == gateway.pgProvider }?.gwcredential?.keyId)
                    .putExtra("pgEnv", if (paymentViewModel.isAutoRenewEnabled() == true) "sandbox" else "live"),
                REQUEST_GATEWAY
            )
            // Returns so that initPayment is not also called; the card form reports back through
            // onActivityResult.
            return
        }
        // The gateway's answer arrives in showPaymentInit.
        lifecycleScope.launch { paymentViewModel.initPayment(gateway.pgProvider, query) }
    }

    override fun showSubscriptionResult(
        subscription: Subscription?,
        transactionPurpose: TransactionPurpose,
        showDialog: Boolean
    ) {
        setProgress(false)
        // Only a result with showDialog goes on to showSubscription, where paymentInProgress
        // decides between a quote and a payment.
        if (showDialog) showSubscription(subscription)
    }

    override fun showPlans(plans: List<Plan>?) {
        // PaymentStatusUpdate receives the plans together with this activity.
        PaymentStatusUpdate(plans, this).update()
    }

    override fun becomePremium() {
        // Marks the payment as paid without a server status, so the sheet's amount and currency
        // come from whatever paymentStatus last held.
        paidStatus = PaidStatus.PAID
        showPaymentStatusSheet()
    }

    /**
     * The gateway answered the payment start: its reference is kept and the payment goes on in
     * the way the credential type asks for.
     */
    override fun showPaymentInit(gateway: PaymentInit) {
        setProgress(false)
        // Kept even when data is null; a null data returns before anything is routed.
        referenceId = gateway.referenceId
        val data = gateway.data ?: return
        referenceData = data
        when (data) {
            is InAppCredential -> {
                // Kept in billingFlow so that onDestroy can end the connection. A purchase goes to
                // InAppPurchaseCallback, and completion and failure go to their handlers.
                billingFlow = BillingFlow(
                    data,
                    this,
                    paymentViewModel.paymentHeaders,
                    { purchase, _ -> InAppPurchaseCallback(this, data)(purchase) },
                    PurchaseCompletionHandler(this),
                    PaymentFailureHandler(this),
                    true,
                    referenceId = referenceId
                )
            }
            is StcBahrainCredential, is PayPalSubCredential, is ZainKuwaitCredentials,
            is ZainJordanCredentials, is DuUaeCredentials, is StripeCredentials -> {
                // Every type opens the same activity under its own extra key, and onActivityResult
                // reads those keys back. The else branch covers the card credential, the only
                // listed type left.
                val key = when (data) {
                    is StcBahrainCredential -> "stcbahrain_payment_credentials"
                    is PayPalSubCredential -> "paypalsub_payment_credentials"
                    is ZainKuwaitCredentials -> "zainkuwait_payment_credentials"
                    is ZainJordanCredentials -> "zain_jod_payment_credentials"
                    is DuUaeCredentials -> "du_uae_payment_credentials"
                    else -> "stripe_payment_credentials"
                }
                startActivityForResult(
                    Intent(this, StcBahrainActivity::class.java).putExtra(key, data),
                    REQUEST_GATEWAY
                )
            }
            is RazorpayCredential -> {
                // the contact the gateway's form needs, asked for when the account has none
                data.email = data.email ?: prefManager.paymentEmail
                // Email and mobile fall back to the addresses stored in preferences.
                data.mobileNo = data.mobileNo ?: prefManager.paymentMobile
                // The key id comes from the gateway matching the checked provider, or an empty
                // string when there is none.
                val checkout = RazorpayCheckout(
                    this, gateways?.firstOrNull { it.gatewayid == selectedItem?.pgProvider }?.gwcredential?.keyId.orEmpty(),
                    selectedItem?.identifier.orEmpty(), plan, data, prefManager
                )
                // The email is asked for before the mobile, with one dialog at a time, and each
                // dialog receives the checkout. With both present, the form opens directly.
                when {
                    data.email.isNullOrEmpty() -> UpdateUserInformation.newInstance(LookUpType.EMAIL, checkout, true)
                        .show(supportFragmentManager, null)
                    data.mobileNo.isNullOrEmpty() -> UpdateUserInformation.newInstance(LookUpType.MOBILE, checkout, true)
                        .show(supportFragmentManager, null)
                    else -> checkout.openCheckout()
                }
            }
            is OredoOMCredential, is OredoQTCredential, is ZainKsaCredentials, is EtisaletUaeCredentials -> {
                // the carrier texts a 6-digit code
                VerifyOtpDialog.newInstance(OtpSubmitCallback(data, this), 6)
                    .show(supportFragmentManager, null)
            }
            else -> lifecycleScope.launch { PaymentInitCoroutine(false) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gateway activities' results are handled here; the super call handles everything
        // else first.
        if (requestCode != REQUEST_GATEWAY) return
        // the card form's payment, asked after until the server settles it
        data?.getStringExtra("referenceid")?.takeIf { resultCode == Activity.RESULT_OK }?.let {
            referenceId = it
            refreshPaymentStatus()
        }
        lifecycleScope.launch {
            // On RESULT_OK every credential key is read back, each null when absent or when data
            // is null; otherwise the intent goes to ErrorIntentCoroutine.
            if (resultCode == Activity.RESULT_OK) {
                CredentialDispatchCoroutine(
                    data?.getParcelableExtra("stcbahrain_payment_credentials"),
                    data,
                    data?.getParcelableExtra("stripe_payment_credentials"),
                    data?.getParcelableExtra("paypalsub_payment_credentials"),
                    data?.getParcelableExtra("zainkuwait_payment_credentials"),
                    data?.getParcelableExtra("du_uae_payment_credentials"),
                    data?.getParcelableExtra("zain_jod_payment_credentials")
                )
            } else {
                ErrorIntentCoroutine(data)
            }
        }
    }

    /**
     * Razorpay's form took the payment: its payment id and signature go to the server with the
     * reference, which is then asked until it settles the payment.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, data: PaymentData?) {
        (referenceData as? RazorpayCredential)?.apply {
            // The safe cast leaves other credential types untouched.
            razorpayPaymentID = razorpayPaymentId
            razorpay_signature = data?.signature
        }
        refreshPaymentStatus()
    }

    override fun onPaymentError(code: Int, response: String?, data: PaymentData?) {
        // A null response becomes an empty reason. The failure shows the sheet and logs a failure
        // event.
        showFailure(ApiError(code, response.orEmpty()), true, true)
    }

    override fun showException(error: ApiError) {
        // Exceptions show only a toast: no sheet and no failure event.
        showFailure(error, false, false)
    }

    override fun showFailure(error: ApiError, showDialog: Boolean, isPaymentFailure: Boolean) {
        setProgress(false)
        // Clearing the flag makes the next quote show as a quote.
        paymentInProgress = false
        showToastMessage(error.reason)
        if (isPaymentFailure) {
            sendPaymentFailedAnalytics(error.reason.orEmpty(), error.code.toString())
        }
        if (showDialog) {
            // FAILED is set before the sheet, which reads paidStatus.
            paidStatus = PaidStatus.FAILED
            showPaymentStatusSheet()
        }
    }

    /** The purchase made by Pay goes to the chosen gateway, as a subscription does in showSubscription. */
    override fun showPurchaseDetails(purchaseInfo: PurchaseInfo) {
        // Binds the info without closeWindow, then pays only when Pay started this request.
        showPurchaseInfo(purchaseInfo, false)
        val gateway = selectedItem
        if (paymentInProgress && gateway != null) startPayment(gateway, purchaseInfo.couponId, null, purchaseInfo)
    }

    override fun onBackPressed() {
        // Back always returns RESULT_CANCELED.
        finishWithCancel()
    }

    override fun onDestroy() {
        // The billing connection ends before the view detaches; super.onDestroy runs last.
        billingFlow?.endConnection()
        presenter.detachView()
        super.onDestroy()
    }
}
