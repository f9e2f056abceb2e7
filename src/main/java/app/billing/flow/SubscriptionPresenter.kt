package app.billing.flow

import android.app.Dialog
import app.analytics.tracking.TrackerWrapper
import ui.mvp.BasePresenter
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class SubscriptionPresenter @Inject constructor(
        private val repository: CheckoutModel,
        private val appDatabase: AppDatabase,
        private val prefManager: PrefManager) : BasePresenter<BillingView>(),
        PaymentContract {

    /**
     * After this, every callback's view?. call does nothing, so results that arrive after
     * detaching are dropped.
     */
    override fun detachView() {
        view = null
    }

    /**
     * Each feature flag defaults to true when the config or the flag is missing.
     */
    override fun hasMyPlans(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyPlans ?: true
    }

    override fun hasMyBilling(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyBills ?: true
    }

    override fun hasMyPurchases(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyPurchases ?: true
    }

    override fun hasMyDevices(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyDevices ?: true
    }

    override fun hasMultiProfiles(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMultiProfiles
                ?: true
    }

    /**
     * Unlike the other flags, this one defaults to false when missing.
     */
    override fun hasAgeRange(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.ageRange
                ?: false
    }

    override suspend fun refreshPlans(pinEnabled: Boolean) {
        view?.showLoading()
        repository.subscriberApiHandler.fetchPlansWithResult({ response ->

            view?.let { view ->
                view.hideLoading()
                view.updateMethod(response.value, pinEnabled)
            }

        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    override suspend fun loadPlans(page: Int, map: Map<String, String>?,
                                   isRefresh: Boolean) {
        // Launched rather than called, so this returns at once and the fetch below starts without
        // waiting for the loading indicator.
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }

        val appConfig = repository.prefManager.appConfig
        // defaultPageSize is null when no config is stored, and it is passed through as is.
        repository.subscriptionApiHandler.fetchPlans(page, appConfig?.defaultPageSize,
                map, { plans ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.showPlans(plans, isRefresh, page)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.showPlansError(error, isRefresh)
            }
        })

    }

    override suspend fun purchasePlan(plan: Plan) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        // Throws if the plan has no id, and then no request is sent.
        val planid = plan.planid!!
        // The same call with "CANCEL" is used by selectPlan. Only the status string and the
        // success callback differ.
        repository.subscriptionApiHandler.cancelPlan(planid, "ACTIVE", {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.onPlanUpdated()
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.informUser(error)
            }
        })
    }

    override suspend fun selectPlan(plan: Plan) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        val planid = plan.planid!!
        // Unlike purchasePlan, the success response is passed on to the view.
        repository.subscriptionApiHandler.cancelPlan(planid, "CANCEL", { response ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.onPlanCancelled(response)
            }

        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.informUser(error)
            }
        })
    }

    override suspend fun verifyLookUp(lookUpType: LookUpType, emailPhone: String,
                                      countryCode: String) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        repository.subscriberApiHandler.verifyLookUp(lookUpType, emailPhone, countryCode,
                { success ->
                    CoroutineScope(Dispatchers.Main).launch {
                        view?.hideLoading()
                        view?.onLookUpVerified(lookUpType, emailPhone, success)
                    }
                },
                { error ->
                    view?.let { view ->
                        view.hideLoading()
                        view.informUser(error)
                    }
                })
    }

    override suspend fun sendPayment(purpose: TransactionPurpose,
                                     paymentMode: String,
                                     profileid: String?, lookUpId: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }

        repository.subscriptionApiHandler.sendPayment(purpose, paymentMode, profileid,
                lookUpId, { response ->

            CoroutineScope(Dispatchers.Main).launch {

                // Neither branch here calls hideLoading. Only the report callbacks reach the view.
                view?.reportSuccess(response, purpose)
            }

        }, { error ->

            CoroutineScope(Dispatchers.Main).launch {
                view?.reportFailure(error)
            }

        })

    }

    override suspend
    fun submitTransaction(purpose: TransactionPurpose, paymentMode: String, country: String?, language: String?,
                          address: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        repository.subscriptionApiHandler.subscribe(purpose, paymentMode, country,
                language, address, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.onSubscribed()
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.informUser(error)
            }
        })
    }

    override suspend fun loadCountries(invoker: suspend (List<Country>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }
        repository.subscriberApiHandler.fetchCountries({ countries ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                // invoker is a suspend function, so it runs inside the Main coroutine, after the
                // loading indicator is hidden.
                invoker(countries)
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    override fun lookUp(lookUpType: LookUpType, emailPhone: String, isEdit: Boolean) {

        CoroutineScope(Dispatchers.Main).launch {
            view?.showLoading()
        }

        // Only one of email or mobileno is set. Every LookUpType other than EMAIL is treated as a
        // phone number.
        val updateSubscriber = UpdateSubscriber()

        when (lookUpType) {
            LookUpType.EMAIL -> {
                updateSubscriber.email = emailPhone

            }
            else -> {
                updateSubscriber.mobileno = emailPhone
            }
        }

        repository.profileApiHandler.updateSubscriber(updateSubscriber, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.onComplete()
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                // The entered value and isEdit are passed back so the view can show the error
                // against the input that caused it.
                view.showLookUpError(error, emailPhone, lookUpType, isEdit)
            }

        })
    }

    /**
     * Reads the same stored wifiStatus flag that setLoading writes.
     */
    override fun isTrialEligible(): Boolean {
        return repository.prefManager.wifiStatus
    }

    /**
     * The subscriber id is null when no subscriber is stored, and that null is passed to both
     * calls unchanged.
     */
    override fun clearState() {
        repository.firebaseContract.clearPendingTransactions()
        repository.firebaseContract.setPurchaseConfirmed(
                repository.subscriberRepository.subscriber?.subscriberId)
        repository.firebaseContract.addSubscriberByIp(
                repository.subscriberRepository.subscriber?.subscriberId)
        repository.firebaseContract.clearTransactions()
    }

    /**
     * Runs the first two steps of clearState only.
     */
    override fun refreshScreen() {
        repository.firebaseContract.clearPendingTransactions()
        repository.firebaseContract.setPurchaseConfirmed(
                repository.subscriberRepository.subscriber?.subscriberId)
    }

    override fun updateToggles(showMore: Boolean?, reload: Boolean?) {
        view?.showLoading()
        repository.profileApiHandler.fetchPlans({ list ->
            view?.let { view ->
                view.hideLoading()
                view.showList(list, showMore, reload)
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    override fun setLoading(isLoadingEnabled: Boolean) {
        repository.prefManager.updateWifiStatus(isLoadingEnabled)

    }

    override fun showMessage(profileId: String) {
        view?.showLoading()
        repository.profileApiHandler.fetchProfileById(profileId, {
            view?.let { view ->
                view.hideLoading()
                // Logged only when the fetch succeeds.
                TrackerWrapper.getInstance()?.tracker?.logProfile(profileId)
                view.setRecurring(false)
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    /**
     * Returns the subscriber's logged-in state.
     */
    override fun isLoading(): Boolean {
        return repository.subscriberRepository.isLoggedIn
    }

    override fun dismissDialog() {
        view?.showLanguage(repository.prefManager.languageCode)
    }

    override suspend fun confirmDialog(token: String, confirmationToken: String, dialog: Dialog) {
        view?.showLoading()
        repository.profileApiHandler.confirm(token, confirmationToken, { response ->
            view?.let { view ->
                view.hideLoading()
                // The dialog is handed to the view unchanged along with the response.
                view.updateBottomSheet(response, dialog)
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    /**
     * The tab position is stored as prefManager.theme, which getSelectedTab reads back.
     */
    override fun selectTab(position: Int) {
        repository.prefManager.theme = position
    }

    override fun getSelectedTab(): Int {
        return repository.prefManager.theme
    }

    override fun getSubscriber(): Subscriber? {
        return repository.subscriberRepository.subscriber
    }

    /**
     * Returns the subscriber id, or null when no subscriber is stored.
     */
    override fun getCountryCode(): String? {
        return repository.subscriberRepository.subscriber?.subscriberId
    }

    /**
     * Returns null when no subscriber is stored.
     */
    override fun getToken(): String? {
        return repository.subscriberRepository.subscriber?.setpassword
    }


    /**
     * The base class must set the view first, because the observe call below goes through
     * this.view and is skipped while it is null.
     */
    override fun attachView(view: BillingView) {
        super.attachView(view)
        this.view?.observeSubscriber(repository.subscriberRepository.subscriberLiveData)
    }

    override suspend fun validateCode(code: String) {
        view?.showLoading()
        repository.subscriberApiHandler.validateCode(code, { response ->
            view?.let { view ->
                view.hideLoading()
                view.showInvalidCode(response.value)
            }

        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    override suspend fun saveProfile(profile: Profile) {
        view?.showLoading()
        repository.profileApiHandler.updateProfile(profile.profileId,
                { response ->
                    view?.let { view ->
                        view.hideLoading()
                        view.onProfileSaved(profile, response)
                    }

                }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }
        })
    }

    override fun updateProfile(profile: Profile, pin: String) {
        view?.showLoading()
        // Storing the job replaces any earlier reference in repository.profilePinJob.
        repository.profilePinJob = repository.profileApiHandler.setProfilePin(profile, pin, {
            view?.let { view ->
                view.hideLoading()

                // Logged only on success, before the view is told the pin was set.
                TrackerWrapper.getInstance()?.tracker?.logContentProgress(profile.profileId)

                view.setRecurring(true)
            }
        }, { error ->
            view?.let { view ->
                view.hideLoading()
                view.informUser(error)
            }

        })
    }

    override fun hideProgress() {
        // Passes the stored downloadVideoQuality to the view.
        view?.showCount(repository.prefManager.downloadVideoQuality)
    }

}
