/*
 * Runs the phone settings screen as the BillingView of a PaymentContract presenter. onViewCreated
 * registers the plan result listener, attaches the presenter and calls init. init sets the two
 * switches, builds the plan list and wires each entry to a child fragment or dialog, hiding
 * account-only entries when the isLogin argument is false. loadPlans reloads the plans after
 * successful actions, subscription results and updateMethod calls, and the result and error
 * callbacks first stop the loading dialog through setRefreshing(false). onDestroyView dismisses
 * whatever dialog the dialog field holds.
 */
package com.melvebex.vlive.android.ui.setting

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.flow.PaymentContract
import app.billing.flow.BillingView
import app.content.util.hideView
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.plans.adapter.PlanListAdapter
import app.sdk.network.ApiError
import app.setting.actions.ChangePlanCoroutine
import app.setting.actions.LoadSubscriptionAction
import app.setting.actions.NotificationToggleListener
import app.setting.actions.PlanActionHandler
import app.setting.actions.PlanResultListener
import app.setting.actions.SettingToggleListener
import app.setting.actions.SubscriberObserver
import app.setting.actions.initialSubscriptionLoader
import app.ui.common.FragmentNavigator
import com.api.db.PrefManager
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.payment.dialog.CancellationDialog
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog
import com.melvebex.vlive.android.ui.setting.logout.LogoutDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
import com.melvebex.vlive.android.ui.setting.tab.mydevice.MyDeviceFragment
import com.streamnxt.plus.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.melvebex.vlive.android.R as ViewR

/**
 * Settings screen of phones: account, my plans, devices, bills, purchases, parental lock, app
 * preferences and logout. Plan actions, toggles and dialogs are handled by the listeners in
 * app.setting.actions.
 */
class MobileSettingFragment : VLiveFragment<PaymentContract>(), BillingView {

    /**
     * Supplies the switch states, the plan adapter's settings and the cancellation reasons.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var subscriber: Subscriber

    // The dialog on screen, kept so the listeners that open it can close it.
    var dialog: Dialog? = null

    /**
     * Null until init builds it. The calls on it are null-safe, so plan callbacks that arrive
     * before init change nothing.
     */
    var planAdapter: PlanListAdapter? = null

    companion object {
        /**
         * isLoggedIn is stored as the "isLogin" argument, which init reads to hide account-only
         * entries.
         */
        fun newInstance(isLoggedIn: Boolean): MobileSettingFragment {
            return MobileSettingFragment().apply {
                arguments = bundleOf("isLogin" to isLoggedIn)
            }
        }

        /**
         * Both static helpers and the instance presenterOf return the same presenter().
         */
        fun presenterOf(fragment: MobileSettingFragment): PaymentContract = fragment.presenter()

        fun getPresenter3(fragment: MobileSettingFragment): PaymentContract = fragment.presenter()
    }

    fun presenterOf(): PaymentContract = presenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mobile_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered on the parent fragment manager under this key and lives as
        // long as this fragment's lifecycle.
        setFragmentResultListener("plan_result_listener_request_key", PlanResultListener(this))
        presenter().attachView(this)
        // init is private and is called directly here, after the presenter is attached.
        init()
    }

    private fun init() {
        val root = requireView()
        // A missing argument counts as logged out.
        val isLoggedIn = arguments?.getBoolean("isLogin") ?: false

        root.findViewById<SwitchCompat>(ViewR.id.switchNotification)?.apply {
            // isChecked is set before the listener is attached, so the initial state does not fire
            // NotificationToggleListener; the theme switch follows the same order.
            isChecked = prefManager.notification_status
            setOnCheckedChangeListener(NotificationToggleListener(this@MobileSettingFragment))
        }
        root.findViewById<SwitchCompat>(ViewR.id.switchTheme)?.apply {
            // Only MODE_NIGHT_YES shows as on; any other stored mode, including follow-system,
            // shows as off.
            isChecked = prefManager.theme == AppCompatDelegate.MODE_NIGHT_YES
            setOnCheckedChangeListener(SettingToggleListener(this@MobileSettingFragment))
        }

        planAdapter = PlanListAdapter(false, layoutInflater, null, prefManager, null).apply {
            onPlanSelected = PlanActionHandler(this@MobileSettingFragment)
            setOnLoadMoreListener(LoadSubscriptionAction(this@MobileSettingFragment))
        }
        root.findViewById<RecyclerView>(ViewR.id.recyclerViePlans)?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = planAdapter
            // The adapter is attached only when the plan list view exists in the layout.
            planAdapter?.attachRecyclerView(recyclerView)
        }

        root.findViewById<View>(ViewR.id.showDeviceList)?.setOnClickListener {
            openChild(MyDeviceFragment())
        }
        root.findViewById<View>(ViewR.id.showBillList)?.setOnClickListener {
            // One fragment serves both bills and purchases; is_bill picks which, true here and
            // false for purchases.
            openChild(PurchaseOrBillFragment().apply { arguments = bundleOf("is_bill" to true) })
        }
        root.findViewById<View>(ViewR.id.showPurchaseList)?.setOnClickListener {
            openChild(PurchaseOrBillFragment().apply { arguments = bundleOf("is_bill" to false) })
        }
        root.findViewById<View>(ViewR.id.textParentallock)?.setOnClickListener {
            openChild(ParentalControlFragment().apply { arguments = bundleOf("restart_app" to false) })
        }
        root.findViewById<View>(ViewR.id.imageProfileEdit)?.setOnClickListener {
            openChild(ProfileFragment())
        }
        root.findViewById<View>(ViewR.id.setting)?.setOnClickListener {
            openChild(AppSettingFragment())
        }
        root.findViewById<View>(ViewR.id.buttonChangePassword)?.setOnClickListener {
            // The dialogs are tagged with localized strings, so their tags follow the app
            // language.
            ChangePasswordDialog().show(childFragmentManager, getString(R.string.password))
        }
        // the account is deleted from the profile screen, with its OTP
        root.findViewById<View>(ViewR.id.textDeleteAccount)?.setOnClickListener {
            openChild(ProfileFragment())
        }
        root.findViewById<View>(ViewR.id.buttonLogout)?.setOnClickListener {
            LogoutDialog().show(childFragmentManager, getString(R.string.logout))
        }

        // These views are only hidden, not disabled; the click listeners above stay set on them.
        if (!isLoggedIn) {
            hideView(root.findViewById<View>(ViewR.id.myPlansGroup))
            hideView(root.findViewById<View>(ViewR.id.groupMyDevice))
            hideView(root.findViewById<View>(ViewR.id.groupMyBill))
            hideView(root.findViewById<View>(ViewR.id.groupPurchase))
            hideView(root.findViewById<View>(ViewR.id.textParentallock))
            hideView(root.findViewById<View>(ViewR.id.textTitleparentalDes))
            hideView(root.findViewById<View>(ViewR.id.buttonLogout))
            hideView(root.findViewById<View>(ViewR.id.buttonChangePassword))
        }
    }

    private fun openChild(fragment: androidx.fragment.app.Fragment) {
        // Every child screen is added to the activity's mainContainer under the name
        // "mobile_settings".
        FragmentNavigator.addFragment(activity, fragment, R.id.mainContainer, true, true, "mobile_settings")
    }

    /**
     * The first page of subscribed plans is loaded once the subscriber is known.
     */
    fun loadPlans() {
        // launchWhenStarted waits until the view's lifecycle is at least STARTED, and the
        // coroutine is cancelled with the view. Calling this after onDestroyView throws, because
        // viewLifecycleOwner needs a view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            initialSubscriptionLoader(this@MobileSettingFragment)
        }
    }

    override fun observeSubscriber(subscriber: LiveData<Subscriber?>) {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        subscriber.observe(viewLifecycleOwner, SubscriberObserver(this))
    }

    override fun showPlans(plans: List<Plan>?, message: Int) {
        setRefreshing(false)
        // The loader is stopped even when the view is already gone.
        val root = view ?: return
        // Null and empty lists both show the no-data text.
        if (plans.isNullOrEmpty()) {
            root.findViewById<AppCompatTextView>(ViewR.id.text_no_data_found)?.showWithAnimation()
        } else {
            hideView(root.findViewById<AppCompatTextView>(ViewR.id.text_no_data_found))
            planAdapter?.setItems(plans)
        }
    }

    override fun showFeaturedPlans(plans: List<Plan>?) {
        // Featured plans share the same plan list, with a message of 0.
        showPlans(plans, 0)
    }

    override fun showTitle(title: String) {
        // uppercase() uses locale-independent rules, so the title looks the same whatever the
        // device language.
        view?.findViewById<AppCompatTextView>(ViewR.id.textSelectedLanguage)?.text = title.uppercase()
    }

    override fun updateMethod(type: String, update: Boolean) {
        // Plans reload only when update is true.
        if (update) loadPlans()
    }

    override fun showSuccess(success: Success) {
        setRefreshing(false)
        success.message?.let { requireContext().showToastMessage(it) }
        // After the toast, the plans are reloaded so they show the change.
        loadPlans()
    }

    /**
     * Cancelling asks for the reason first (the config's reasons, each with whether it needs a
     * comment); the cancellation is sent with it.
     */
    fun showCancellationReasons(plan: Plan) {
        // LinkedHashMap keeps the config's order. When two entries share a key, the later value
        // wins but the key keeps its first position: [{A: x}, {B: y}, {A: z}] gives {A: z, B: y}.
        // A null config or list gives an empty map.
        val reasons = LinkedHashMap<String, String>()
        prefManager.appConfig?.cancellationReasons?.forEach { reasons.putAll(it) }
        CancellationDialog.newInstance(object : CancellationDialog.OnReasonSelectedListener {
            override fun onReasonSelected(reason: String) {
                // Runs in the fragment's lifecycleScope, not the view's, so it is cancelled only
                // when the fragment itself is destroyed.
                lifecycleScope.launch { ChangePlanCoroutine(plan, this@MobileSettingFragment, reason).execute() }
            }
        }, reasons).show(childFragmentManager, getString(R.string.reason))
    }

    override fun showCount(count: Int) {
        view?.findViewById<AppCompatTextView>(ViewR.id.textDownloadQuality)?.setText(count)
    }

    override fun showErrorMessage(errorMessage: String) {
        setRefreshing(false)
        context.showToastMessage(errorMessage)
    }

    override fun showEmpty() {
        setRefreshing(false)
        view?.findViewById<AppCompatTextView>(ViewR.id.text_no_data_found)?.showWithAnimation()
    }

    override fun setEnabled(isTrialEligible: Boolean) {
        // The subscribe button is enabled only for users who are eligible for a trial.
        view?.findViewById<View>(ViewR.id.buttonSubscribeNow)?.isEnabled = isTrialEligible
    }

    /**
     * Whatever the subscription or purpose, the loader stops and the plans reload.
     */
    override suspend fun onSubscriptionResult(subscription: Subscription?, purpose: TransactionPurpose) {
        setRefreshing(false)
        loadPlans()
    }

    override fun setRecurring(isRecurring: Boolean?) {
    }

    override fun showProfiles(countries: List<Profile>, auto: Boolean?, location: Boolean?) {
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // Shows the shared loading dialog for true and dismisses it for false; the result
        // callbacks call this with false.
        if (isRefreshing) loadDialog.show() else loadDialog.dismiss()
    }

    override fun onProfileSaved(profile: Profile, result: Success) {
        setRefreshing(false)
        result.message?.let { context.showToastMessage(it) }
    }

    override fun showResultDialog(success: Success, dialog: Dialog) {
        setRefreshing(false)
        // The given dialog is closed before the message shows.
        dialog.dismiss()
        success.message?.let { context.showToastMessage(it) }
    }

    override fun navigateTo(error: ApiError, message: String?, type: LookUpType?, result: Boolean?) {
        setRefreshing(false)
        // When there is no message, the error's reason is shown instead.
        context.showToastMessage(message ?: error.reason)
    }

    override fun onLookUpSuccess(success: Success, type: LookUpType) {
        setRefreshing(false)
        success.message?.let { context.showToastMessage(it) }
    }

    override fun onDestroyView() {
        // Dismissed and dropped together with the view, so a dialog opened for the old view is
        // neither left on screen nor kept referenced.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}
