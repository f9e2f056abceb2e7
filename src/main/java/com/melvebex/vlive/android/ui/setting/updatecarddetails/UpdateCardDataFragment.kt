/*
 * Runs the card-update screen: a three-page pager whose tabs follow it, fed by a payment presenter
 * and an activity-scoped UpdateCardViewModel. onViewCreated attaches this fragment to the
 * presenter, registers observers on the view model and calls loadCards. The presenter answers
 * through the PaymentView callbacks: showCardDetails stores the card and asks for gateways, and
 * showGateways publishes card and gateway data to the view model and moves to page 1. Later
 * callbacks write payment status, captcha and a result reference into the view model. The view
 * model reference is dropped in onStop and fetched again in onResume, so updates arriving in
 * between are lost.
 */
package com.melvebex.vlive.android.ui.setting.updatecarddetails

import app.content.util.showToastMessage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.analytics.tracking.TrackerWrapper
import app.loading.LoadingDialog
import app.billing.flow.PaymentPresenter
import app.billing.flow.PaymentView
import app.ui.setting.updatecard.CaptchaRequestObserver
import app.ui.setting.updatecard.CaptchaSubmitLambda
import app.ui.setting.updatecard.CheckoutSubmitLambda
import app.ui.setting.updatecard.UpdateCardPagerAdapter
import app.ui.setting.updatecard.UpdateCardTabObserver
import app.ui.setting.updatecard.UpdateCardViewModel
import app.ui.setting.updatecard.VerifyPaymentObserver
import app.ui.common.observeOnce
import com.api.db.PrefManager
import com.api.model.Captcha
import com.api.model.payment.CardDetails
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import com.api.model.payment.credentials.CheckoutCredential
import com.api.model.plan.PaidStatus
import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus
import com.google.android.material.tabs.TabLayout
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_updatecarddetails.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.dismissIfShowing
import app.content.util.subscribePlan

class UpdateCardDataFragment : VLiveFragment<PaymentPresenter>(),
    PaymentView,ViewPager.OnPageChangeListener{

    /**
     * Scoped to the activity, so the pager's child pages can share this instance; null between
     * onStop and the next onResume.
     */
    var viewModel: UpdateCardViewModel? = null
    /**
     * Set only by showPaymentInit; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var referenceId: String
    var captchaReferenceId: String? = null
    var chargeId: String? = null
    /**
     * Filled by showCardDetails; showGateways dereferences it with !!, so a card must arrive
     * before gateways.
     */
    var cardDetails: CardDetails? = null
    var paymentReference: String? = null
    var gateways: List<Gateway>? = null
    /**
     * Kept in step by onPageSelected; showError treats 2 as the last page.
     */
    var currentPosition: Int = 0
    var pagerAdapter: UpdateCardPagerAdapter? = null

    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Lazy because requireContext needs an attached fragment; the dialog is built on the first
     * showLoading or hideLoading.
     */
    internal val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), R.layout.dialog_payment_delay)
    }

    /**
     * Runs in the view's lifecycle scope, so it is cancelled once the view is destroyed. The !! on
     * keyId throws if no gateway has gatewayid "CHECKOUT" or that gateway has no credential key.
     * With viewModel null, both let blocks are skipped but the pager still moves to page 1.
     */
    override fun showGateways(gateways: List<Gateway>?) {
        viewLifecycleOwner.lifecycleScope.launch {
            this@UpdateCardDataFragment.gateways = gateways

            tabs?.getTabAt(1)?.setIcon(R.drawable.ic_card_verified)
            tabs?.getTabAt(2)?.setIcon(R.drawable.ic_card_status)
            viewModel?.let {
                it.cardDetailsLive.value = cardDetails!!
                it.captchaTextLive.value = gateways?.firstOrNull {
                    it.gatewayid == "CHECKOUT"
                }?.gwcredential?.keyId!!
            }
            viewModel?.let {
                it.isSuccessLive.value = presenter().hasPendingPayment()!!
            }
            view_pager.currentItem = 1
        }
    }

    override fun showCardDetails(c: CardDetails?) {

        // A null card stops the chain here, so gateways are never fetched.
        if (AppUtils.isNotNull(c)) {
            viewLifecycleOwner.lifecycleScope.launch {
                cardDetails = c
                presenter().fetchGateways()
            }
        }

    }

    override fun showLoading() {
        AppUtils.showPaymentProgress(loadingDialog)
    }

    override fun hideLoading() {
        loadingDialog.dismissIfShowing()
    }

    /**
     * Launched on Main so the toasts and tab changes run on the UI thread whatever thread reports
     * the error. Four known codes map to fixed strings; any other code shows error.reason only
     * when it is non-null. For example, code 7303 while on page 2 shows entered_invalid_captcha,
     * then sets the reference to "failure" and swaps the tab-2 icon.
     */
    override fun showError(error: ApiError) {
        lifecycleScope.launch(Dispatchers.Main) {
            when (error.code) {
                7330 -> {
                    showToastMessage(
                        requireContext(),
                        getString(R.string.captcha_limit_reached)
                    )
                }
                7301 -> {
                    showToastMessage(
                        requireContext(),
                        getString(R.string.cannot_create_captcha)
                    )
                }
                7303 -> {
                    showToastMessage(
                        requireContext(),
                        getString(R.string.entered_invalid_captcha)
                    )
                }
                7302 -> {
                    showToastMessage(
                        requireContext(),
                        getString(R.string.invalid_captcha_details)
                    )
                }
                else -> {
                    if (AppUtils.isNotNull(error) && AppUtils.isNotNull(error.reason))
                        showToastMessage(
                            requireContext(),
                            error.reason
                        )
                }
            }
            if (currentPosition == 2) {
                viewModel?.setReferenceId("failure")
                tabs?.getTabAt(2)?.setIcon(R.drawable.ic_card_status_success)
            }
        }
    }

    override fun showPaymentStatus(paymentStatus: PaymentStatus) {
        viewModel?.paymentStatusLive?.value = paymentStatus
    }

    /**
     * A status string equal to PaidStatus.PENDING.name sets PlanStatus.PENDING.name; every other
     * value sets "success". The inner check after else always holds.
     */
    override fun showPaymentResult(paymentStatus: PaymentStatus) {
        if (paymentStatus.paymentStatus != PaidStatus.PENDING.name)
            viewModel?.setReferenceId("success")
        else
            if (paymentStatus.paymentStatus == PaidStatus.PENDING.name)
                viewModel?.setReferenceId(PlanStatus.PENDING.name)
    }

    override fun init() {

        // Keeps two pages on each side of the current one, so pages 0 to 2 stay alive while the
        // pager moves between them.
        view_pager.offscreenPageLimit = 2
        view_pager.addOnPageChangeListener(this)
        // Swiping is off, so pages change only when code sets currentItem, as showGateways does.
        view_pager?.pagingEnabled = false
        view_pager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))

        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(view_pager))
        pagerAdapter = UpdateCardPagerAdapter(childFragmentManager, prefManager)

        view_pager.adapter = pagerAdapter
        // Tabs only follow the pager; direct taps on them are disabled
        (tabs?.getChildAt(0) as? ViewGroup)?.children?.forEach { it.isClickable = false }
    }

    /**
     * referenceId is stored before the type check, so it is updated even when the data is not a
     * CheckoutCredential, which is otherwise ignored.
     */
    override fun showPaymentInit(paymentInit: PaymentInit) {
        referenceId = paymentInit.referenceId
        when (paymentInit.data) {
            is CheckoutCredential -> {
                val credencial = paymentInit.data as CheckoutCredential
                viewLifecycleOwner.lifecycleScope.launch(
                    block = { CheckoutSubmitLambda(credencial, this@UpdateCardDataFragment)() }
                )
                // Tracking runs only when a tracker exists. It reports the plan id from the
                // credential together with the reference just stored.
                TrackerWrapper.getInstance()?.tracker?.let {
                    subscribePlan(
                        it, false, "CC",
                        Plan(credencial.planid, ""), referenceId, source = "menu"
                    )
                }
            }
        }
    }

    override fun onCaptchaReceived(captcha: Captcha?) {
        if (AppUtils.isNotNull(captcha)) {
            // The !! cannot fail here, since the null check above covers captcha, but it throws if
            // referenceid itself is null.
            captchaReferenceId = captcha?.referenceid!!
            viewModel?.captchaLive?.value = captcha
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_updatecarddetails, container, false)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
    }

    /**
     * Re-fetches the view model that onStop cleared. The cast throws if the host is not
     * MainActivity.
     */
    override fun onResume() {

        (context as MainActivity).setToolbarTitle(getString(R.string.update_card))
        viewModel =
            ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)

        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Until onResume runs again, every viewModel?. update in the presenter callbacks is
        // skipped.
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets its view before loadCards, so its callbacks have a target.
        presenter().attachView(this)
        viewModel =
            ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)
        // observeOnce is applied to three of the streams; errorMessageLive below uses a plain
        // observe, so it handles every value for the life of the view.
        viewModel?.messageLive?.let { messageLive ->
            messageLive.observeOnce(
                viewLifecycleOwner,
                VerifyPaymentObserver(this@UpdateCardDataFragment)
            )
        }
        viewModel?.isLoadingLive?.let { isLoadingLive ->
            isLoadingLive.observeOnce(
                viewLifecycleOwner,
                CaptchaRequestObserver(this@UpdateCardDataFragment)
            )
        }
        viewModel?.cardNumberLive?.let { cardNumberLive ->
            cardNumberLive.observeOnce(
                viewLifecycleOwner,
                UpdateCardTabObserver(this@UpdateCardDataFragment)
            )
        }
        // the captcha typed on the first page goes with its reference; the saved card comes back
        viewModel?.errorMessageLive?.observe(viewLifecycleOwner) { text ->
            viewLifecycleOwner.lifecycleScope.launch { CaptchaSubmitLambda(this@UpdateCardDataFragment, text)() }
        }
        loadCards()
    }

    fun loadCards() {
        // Scoped to the view lifecycle, so the request is dropped if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            this@UpdateCardDataFragment.presenter().loadCards()
        }
    }


    @Keep
    companion object {
        /**
         * Stores isLogin in the arguments bundle under "isLogin", so it survives fragment
         * recreation.
         */
        fun newInstance(isLogin: Boolean): UpdateCardDataFragment {
            val bundle = Bundle()
            bundle.putBoolean("isLogin", isLogin)
            val fragment = UpdateCardDataFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
