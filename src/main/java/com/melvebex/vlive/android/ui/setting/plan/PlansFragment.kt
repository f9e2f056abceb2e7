/*
 * Shows the plans the PaymentPresenter returns as pages of a ViewPager2 and drives subscription
 * and payment for the plan on screen. onViewCreated attaches the fragment as the presenter's view,
 * wires the buttons and the pager, registers a PaymentStateHandler and asks for the plans. The
 * presenter answers through the PaymentView callbacks, which hide the progress dialog and update
 * the screen. bindPlans stores the list and keeps selectedPlan, selectedPosition and
 * adapterPosition in step with the current page. A PaymentInit carrying an InAppCredential starts
 * a BillingFlow here; otherwise the payment screen opens, and its OK result triggers a refresh.
 */
package com.melvebex.vlive.android.ui.setting.plan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.billing.sync.PaymentPresenter
import app.billing.sync.PaymentView
import app.content.util.openPaymentScreen
import app.content.util.showToastMessage
import app.loading.LoadingDialog
import app.plans.adapter.PlanAdapter
import app.sdk.network.ApiError
import app.setting.plan.EmptyTabSelectedListener
import app.setting.plan.PaymentStateHandler
import app.setting.plan.PlanDialogConfirmListener
import app.setting.plan.PlanRefreshLambda
import app.setting.plan.PlanSubscribeLambda
import app.setting.plan.PlansBackClickListener
import app.setting.plan.PlansCloseDialogListener
import app.setting.plan.PlansNextPageListener
import app.setting.plan.PlansPreviousPageListener
import app.setting.plan.PlansRetryPaymentListener
import app.setting.plan.PurchaseConfirmHandler
import app.ui.common.BillingFlow
import com.api.db.PrefManager
import com.api.model.ApiErrorResponse
import com.api.model.Success
import com.api.model.config.PlanPrice
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.plan.Plan
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.streamnxt.plus.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.melvebex.vlive.android.R as ViewR

/**
 * Plans screen: the plans on offer as pages of cards, subscribe to the one on screen, and the
 * pending Google Play payment prompt. Opened from the menu, a plan deeplink, the details screen
 * and the settings.
 */
class PlansFragment : VLiveFragment<PaymentPresenter>(), PaymentView {

    /**
     * Read by bindPlans, showPlansAndGateways and showPaymentInit; being lateinit, any read before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Null until the first list is bound; bindPlans creates it once, and showPlansAndGateways
     * replaces it with one that has prices and gateways.
     */
    var pagerAdapter: PlanAdapter? = null
    /**
     * The last list handed to bindPlans; pager positions index into it, and onDataReset sets it
     * back to null.
     */
    var plans: List<Plan>? = null
    /**
     * Null when the list is empty or the page is past its end; then showSubscription stops, and
     * showPaymentInit opens no payment screen for a gateway that isn't in-app.
     */
    var selectedPlan: Plan? = null
    /**
     * Set together with adapterPosition on every page change and after each bind, so the two
     * always hold the same value.
     */
    var selectedPosition: Int? = null
    var adapterPosition: Int? = null
    /**
     * Taken from the last PaymentInit and handed on to the BillingFlow.
     */
    var referenceId: String? = null

    /**
     * Each is dismissed before a new one of its kind is built and again in onDestroyView, so this
     * code keeps at most one of each on screen.
     */
    var messageDialog: Dialog? = null
    var pendingDialog: Dialog? = null
    /**
     * Built on first use, because requireContext() throws while the fragment is not attached.
     */
    val paymentDelayDialog by lazy { LoadingDialog(requireContext(), R.layout.dialog_payment_delay) }

    // Set when Google Play reports a payment the backend has not confirmed yet.
    var subscriptionPending = false
    var paymentMonitor: PaymentStatusMonitor? = null

    /**
     * Kept so onDestroyView can end its billing connection; each in-app PaymentInit replaces it.
     */
    private var billingFlow: BillingFlow? = null

    @Keep
    companion object {
        /**
         * Lets onActivityResult tell the payment screen's result apart from any other.
         */
        private const val REQUEST_PAYMENT = 1006

        /**
         * Every value goes into the arguments, so it survives recreation.
         */
        fun newInstance(
            showToolbar: Boolean = false,
            plan: Plan? = null,
            availabilityIds: ArrayList<String>? = null,
            isFrom: String? = null,
            gratificationId: String? = null,
            promocodeId: String? = null,
            source: String? = null
        ): PlansFragment {
            return PlansFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("show_toolbar", showToolbar)
                    putParcelable("plan", plan)
                    putStringArrayList("availability_ids", availabilityIds)
                    putString("from", isFrom)
                    putString("gratification_id", gratificationId)
                    putString("promocode_id", promocodeId)
                    putString("source", source)
                }
            }
        }

        fun presenterOf(fragment: PlansFragment): PaymentPresenter = fragment.presenter()

        /**
         * Google Play took the payment but it is not confirmed yet: offers to retry the
         * confirmation or to dismiss.
         */
        fun showPendingDialog(fragment: PlansFragment) {
            // Shows nothing once the fragment has no context.
            val context = fragment.context ?: return
            // Closes any earlier pending dialog, so repeated pending reports don't stack dialogs.
            fragment.pendingDialog?.dismiss()
            // Reuses the logout dialog layout: its confirm button becomes Restore and its cancel
            // button becomes Dismiss.
            val view = View.inflate(context, R.layout.dialog_logout, null)
            view.findViewById<AppCompatTextView>(ViewR.id.labelTitle)?.text =
                fragment.getString(R.string.your_subscription_is_pending)
            // Emptied so that only the title carries the message.
            view.findViewById<AppCompatTextView>(ViewR.id.textInformation)?.text = ""
            val buttonRetry = view.findViewById<AppCompatButton>(ViewR.id.buttonLogout)
            buttonRetry.text = fragment.getString(R.string.restore)
            buttonRetry.setOnClickListener(PlansRetryPaymentListener(fragment, buttonRetry))
            view.findViewById<AppCompatButton>(ViewR.id.buttonCancel)?.apply {
                text = fragment.getString(R.string.dismiss)
                setOnClickListener(PlanDialogConfirmListener(fragment))
            }
            fragment.pendingDialog = Dialog(context, R.style.AppTheme_DialogTheme).apply {
                setContentView(view)
                // Not cancelable, so it closes only through one of its two buttons or when
                // onDestroyView dismisses it.
                setCancelable(false)
                show()
            }
        }
    }

    fun presenterOf(): PaymentPresenter = presenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_plans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any request, so the presenter's callbacks have a view to reach.
        presenter().attachView(this)

        // The toolbar shows only when newInstance got showToolbar = true; a missing bundle also
        // hides it.
        if (arguments?.getBoolean("show_toolbar") != true) {
            view.findViewById<View>(ViewR.id.planAppBarLayout)?.visibility = View.GONE
        }
        view.findViewById<View>(ViewR.id.buttonBack)?.setOnClickListener(PlansBackClickListener(this))
        view.findViewById<View>(ViewR.id.arrow_right)?.setOnClickListener(PlansNextPageListener(this))
        view.findViewById<View>(ViewR.id.arrow_left)?.setOnClickListener(PlansPreviousPageListener(this))
        // The subscribe action is a suspend lambda, so it runs in lifecycleScope and is cancelled
        // when the fragment is destroyed.
        view.findViewById<View>(ViewR.id.buttonSubscribeNow)?.setOnClickListener {
            lifecycleScope.launch { PlanSubscribeLambda(this@PlansFragment)() }
        }
        view.findViewById<ViewPager2>(ViewR.id.view_pager_plan)?.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // getOrNull leaves selectedPlan null instead of throwing when the position lies
                // beyond the stored list.
                override fun onPageSelected(position: Int) {
                    selectedPosition = position
                    adapterPosition = position
                    selectedPlan = plans?.getOrNull(position)
                }
            })

        presenter().registerStatusListener(PaymentStateHandler(this))
        loadPlans()
    }

    private fun loadPlans() {
        val params = HashMap<String, String>()
        // Only a non-empty availability_ids argument filters the request: ["a", "b"] is sent as
        // availabilityid=a,b, and without it params stays empty.
        arguments?.getStringArrayList("availability_ids")?.takeIf { it.isNotEmpty() }?.let {
            params["availabilityid"] = it.joinToString(",")
        }
        lifecycleScope.launch {
            presenter().applyFilters(params, null, null, null, true)
        }
    }

    /**
     * Used by both plan-list callbacks: stores the list, creates the adapter on first use and
     * moves to the requested plan.
     */
    private fun bindPlans(plans: List<Plan>?) {
        this.plans = plans
        // Once the view is gone, the list is still kept in plans but nothing is drawn.
        val pager = view?.findViewById<ViewPager2>(ViewR.id.view_pager_plan) ?: return
        if (pagerAdapter == null) {
            // This first adapter has no prices or gateways; showPlansAndGateways swaps in one that
            // has them.
            pagerAdapter = PlanAdapter(layoutInflater, null, prefManager, null)
            pager.adapter = pagerAdapter
        }
        pagerAdapter?.submitList(plans)
        view?.findViewById<TabLayout>(ViewR.id.sliderDots)?.let {
            // Gives the dot indicator one tab for each page.
            TabLayoutMediator(it, pager, EmptyTabSelectedListener).attach()
        }
        // A plan named by the caller or a deeplink is shown first.
        val wanted = arguments?.getString("gratification_id")
            ?: arguments?.getParcelable<Plan>("plan")?.planid
        // Example: wanted "p2" in [p1, p2, p3] gives page 1; no match (indexOfFirst returns -1) or
        // no list gives page 0. gratification_id wins over the plan argument.
        val position = plans?.indexOfFirst { it.planid == wanted }?.takeIf { it >= 0 } ?: 0
        // ViewPager2 fires no onPageSelected when it is set to the page it already shows, so the
        // selection fields are also set by hand below.
        pager.setCurrentItem(position, false)
        selectedPosition = position
        adapterPosition = position
        selectedPlan = plans?.getOrNull(position)
        // Shows the no-data text for a null or empty list.
        if (plans.isNullOrEmpty()) {
            view?.findViewById<View>(ViewR.id.text_no_data_found)?.visibility = View.VISIBLE
        }
    }

    /**
     * Both list callbacks ignore their flags and title and only bind the plans.
     */
    override suspend fun showPlanList(
        plans: List<Plan>?,
        trial: Boolean,
        active: Boolean,
        free: Boolean,
        promo: Boolean
    ) {
        hideProgress()
        bindPlans(plans)
    }

    override suspend fun showPlanItems(plans: List<Plan>?, title: String, showAll: Boolean) {
        hideProgress()
        bindPlans(plans)
    }

    override fun showPlansAndGateways(mutablePlan: List<PlanPrice>?, list: List<Gateway>?) {
        val pager = view?.findViewById<ViewPager2>(ViewR.id.view_pager_plan) ?: return
        // Replaces the adapter so the cards can show prices and gateways, then resubmits the
        // stored plans to it.
        pagerAdapter = PlanAdapter(layoutInflater, mutablePlan, prefManager, list)
        pager.adapter = pagerAdapter
        pagerAdapter?.submitList(plans)
    }

    override suspend fun showProgress() {
        loadDialog.show()
    }

    override fun hideProgress() {
        HideLoadingAction(this)()
    }

    override fun showFailure(error: ApiError) {
        hideProgress()
        ApiErrorDisplayAction(error, this)()
    }

    override suspend fun showErrorMessage(error: ApiError, message: String, dismiss: Boolean) {
        hideProgress()
        SubscriptionFailureAction(error, message, this)()
    }

    override fun showApiError(errorResponse: ApiErrorResponse) {
        hideProgress()
        context.showToastMessage(errorResponse.reason)
    }

    /**
     * A subscription was created for the selected plan: the payment screen takes it from here.
     */
    override fun showSubscription(subscription: Subscription) {
        hideProgress()
        // Without a selected plan, the subscription goes no further.
        val plan = selectedPlan ?: return
        // Opens the payment screen for a result under REQUEST_PAYMENT, passing on source and
        // promocode_id from the arguments.
        openPaymentScreen(
            this,
            plan,
            TransactionPurpose.SUBSCRIPTION.name,
            REQUEST_PAYMENT,
            arguments?.getString("source"),
            arguments?.getString("promocode_id")
        )
    }

    /**
     * In-app payments run here through Google Play; any other gateway goes through the payment
     * screen.
     */
    override fun showPaymentInit(paymentInit: PaymentInit) {
        hideProgress()
        // Stored before the branch, so both paths keep the reference.
        referenceId = paymentInit.referenceId
        val credential = paymentInit.data as? InAppCredential
        // Data that is absent or not an InAppCredential is handed to the payment screen, as
        // showSubscription does.
        if (credential == null) {
            selectedPlan?.let {
                openPaymentScreen(
                    this, it, TransactionPurpose.SUBSCRIPTION.name, REQUEST_PAYMENT,
                    arguments?.getString("source"), arguments?.getString("promocode_id")
                )
            }
            return
        }
        // Google Play flow: the confirm handler gets the credential, the first lambda shows the
        // pending dialog and the second toasts a failure reason.
        billingFlow = BillingFlow(
            credential,
            requireActivity(),
            prefManager.appConfig?.inAppProduct,
            PurchaseConfirmHandler(this, credential),
            { showPendingDialog(this) },
            { reason, _ -> context.showToastMessage(reason) },
            true,
            referenceId = referenceId
        )
    }

    override fun showSuccess(success: Success) {
        hideProgress()
        context.showToastMessage(success.message)
    }

    override fun showPurchaseResult(success: Success) {
        showSuccess(success)
        // Reloads the plans so the cards show the result of the purchase.
        loadPlans()
    }

    override fun showPaymentStatus(status: PaymentStatus) {
        hideProgress()
        // Falls back to the raw payment status when the status has no reason.
        showStatusMessage(status.reason ?: status.paymentStatus)
    }

    override fun showStatusUpdate(status: PaymentStatus) {
        showPaymentStatus(status)
        // Reloads the plans after the status is shown.
        loadPlans()
    }

    private fun showStatusMessage(message: String?) {
        val context = context ?: return
        messageDialog?.dismiss()
        val view = View.inflate(context, R.layout.dialog_logout, null)
        view.findViewById<AppCompatTextView>(ViewR.id.labelTitle)?.text = message.orEmpty()
        view.findViewById<AppCompatTextView>(ViewR.id.textInformation)?.text = ""
        // One-button form of the dialog: cancel hidden, confirm relabelled Dismiss.
        view.findViewById<View>(ViewR.id.buttonCancel)?.visibility = View.GONE
        view.findViewById<AppCompatButton>(ViewR.id.buttonLogout)?.apply {
            text = getString(R.string.dismiss)
            setOnClickListener(PlansCloseDialogListener(this@PlansFragment))
        }
        // Unlike the pending dialog, this one stays cancelable by default.
        messageDialog = Dialog(context, R.style.AppTheme_DialogTheme).apply {
            setContentView(view)
            show()
        }
    }

    override fun onDataReset() {
        plans = null
        // An empty list clears the cards while keeping the adapter for the next bind.
        pagerAdapter?.submitList(emptyList())
    }

    override suspend fun onSessionExpired() {
        hideProgress()
    }

    /**
     * A payment finished on the payment screen: the subscriber's plans are refreshed after the
     * backend had time to confirm it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK return from the payment screen refreshes; a cancelled one leaves the screen
        // as it is.
        if (requestCode == REQUEST_PAYMENT && resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch { PlanRefreshLambda(this@PlansFragment)() }
        }
    }

    override fun onDestroyView() {
        // Ends the billing connection and closes both dialogs before the view goes, so none of
        // them outlives it.
        billingFlow?.endConnection()
        pendingDialog?.dismiss()
        messageDialog?.dismiss()
        super.onDestroyView()
    }
}
