/*
 * Presents billing, plan, profile and lookup actions to a nullable BillingView, which attachView
 * sets and detachView clears. Most actions follow one pattern: turn the view's refreshing state
 * on, call a handler on the injected CheckoutModel with a success and an error callback, then turn
 * refreshing off and pass the result or error.reason to the view. Some callbacks post that work to
 * Dispatchers.Main in a new CoroutineScope, while others touch the view on whatever thread the
 * handler calls back on. Feature flags and small settings are read from and written to
 * repository.prefManager, and subscriber data comes from appDatabase.
 */
package app.billing.flow

import android.app.Dialog
import app.billing.flow.BillingView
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

/**
 * appDatabase and prefManager are injected here, but the feature and settings methods below read
 * through repository.prefManager instead of this prefManager.
 */
class SubscriptionPresenter @Inject constructor(
        private val repository: CheckoutModel,
        internal val appDatabase: AppDatabase,
        internal val prefManager: PrefManager) : BasePresenter<BillingView>(),
        PaymentContract {

    override fun detachView() {
        view = null
    }

    override fun hasMyPlans(): Boolean {
        // Each flag method falls back to a default when appConfig or featureEnabled is null, so a
        // missing config enables the feature.
        return repository.prefManager.appConfig?.featureEnabled?.hasMyPlans ?: true
    }

    override fun isPaymentEnabled(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyBills ?: true
    }

    override fun isSandbox(): Boolean {
        // Returns the hasMyPurchases flag, or true when the config is absent.
        return repository.prefManager.appConfig?.featureEnabled?.hasMyPurchases ?: true
    }

    override fun hasMyDevices(): Boolean {
        return repository.prefManager.appConfig?.featureEnabled?.hasMyDevices ?: true
    }

    override fun isRegistered(): Boolean {
        // Returns the hasMultiProfiles flag, or true when the config is absent.
        return repository.prefManager.appConfig?.featureEnabled?.hasMultiProfiles
                ?: true
    }

    override fun isSubscribed(): Boolean {
        // This is the only flag here whose default is false, so it is off until a config says
        // otherwise.
        return repository.prefManager.appConfig?.featureEnabled?.ageRange
                ?: false
    }

    override suspend fun refreshPlans(pinEnabled: Boolean) {
        // Runs on the caller's thread, unlike the posted spinner updates in the methods that
        // follow.
        view?.setRefreshing(true)
        repository.subscriberApiHandler.deleteAccount({ response ->

            view?.let { view ->
                view.setRefreshing(false)
                // The response value and the caller's pinEnabled go to the view together, so the
                // view gets both in one call.
                view.updateMethod(response.value, pinEnabled)
            }

        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override suspend fun loadPlans(page: Int, map: Map<String, String>?,
                                   isRefresh: Boolean) {
        // The launch is dispatched, not run in place, so the spinner turns on later even if this
        // is called from the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }

        val appConfig = repository.prefManager.appConfig
        // A null appConfig passes a null page size, leaving the size up to fetchPlans.
        repository.subscriptionApiHandler.fetchPlans(page, appConfig?.defaultPageSize,
                map, { plans ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                // The page number is passed back so the view can tell the first page from a later
                // one.
                view?.showPlans(plans, page)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.showErrorMessage(error.reason)
            }
        })

    }

    override suspend fun purchasePlan(plan: Plan) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }
        // A null planid throws NullPointerException here, before any request is sent.
        val planid = plan.planid!!
        // Sets the plan's status to "ACTIVE". Success passes an empty string and true to
        // updateMethod, the same as submitTransaction.
        repository.subscriptionApiHandler.updateSubscription(planid, "ACTIVE", {
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.updateMethod("", true)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.showErrorMessage(error.reason)
            }
        })
    }

    override suspend fun selectPlan(plan: Plan, comment: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }
        val planid = plan.planid!!
        // Uses the same handler call as purchasePlan but with "CANCEL" and the caller's optional
        // comment as the last argument.
        repository.subscriptionApiHandler.updateSubscription(planid, "CANCEL", { response ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.showSuccess(response)
            }

        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.showErrorMessage(error.reason)
            }
        }, comment)
    }

    override suspend fun verifyLookUp(lookUpType: LookUpType, emailPhone: String,
                                      countryCode: String) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }
        repository.subscriberApiHandler.verifyLookupOtp(lookUpType, emailPhone, countryCode,
                { success ->
                    CoroutineScope(Dispatchers.Main).launch {
                        view?.setRefreshing(false)
                        // The lookUpType is passed back so the view knows whether an email or a
                        // phone number was checked.
                        view?.onLookUpSuccess(success, lookUpType)
                    }
                },
                { error ->
                    view?.let { view ->
                        view.setRefreshing(false)
                        // This error path calls the view directly instead of posting to the main
                        // thread.
                        view.showErrorMessage(error.reason)
                    }
                })
    }

    override suspend fun sendPayment(purpose: TransactionPurpose,
                                     paymentMode: String,
                                     profileid: String?, lookUpId: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }

        // Unlike the other requests, neither callback here changes the refreshing state. They only
        // forward the result or error.
        repository.subscriptionApiHandler.precheckSubscription(purpose, paymentMode, profileid,
                lookUpId, { response ->

            CoroutineScope(Dispatchers.Main).launch {

                // The purpose is passed back with the response so the view can act on it.
                view?.onSubscriptionResult(response, purpose)
            }

        }, { error ->

            CoroutineScope(Dispatchers.Main).launch {
                view?.showErrorMessage(error.reason)
            }

        })

    }

    override suspend
    fun submitTransaction(purpose: TransactionPurpose, paymentMode: String, country: String?, language: String?,
                          address: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }
        repository.subscriptionApiHandler.subscribe(purpose, paymentMode, country,
                language, address, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.updateMethod("", true)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                view?.showErrorMessage(error.reason)
            }
        })
    }

    /**
     * invoker is a suspend function, so it is called inside the launched main-thread coroutine and
     * not straight from the handler callback.
     */
    override suspend fun loadCountries(invoker: suspend (List<Country>) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }
        repository.subscriberApiHandler.fetchCountries({ countries ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setRefreshing(false)
                invoker(countries)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override fun lookUp(lookUpType: LookUpType, emailPhone: String, isEdit: Boolean) {

        CoroutineScope(Dispatchers.Main).launch {
            view?.setRefreshing(true)
        }

        val updateSubscriber = UpdateSubscriber()

        // EMAIL fills only the email field. Every other LookUpType fills only mobileno, so only
        // one contact field is sent.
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
                view?.setRefreshing(false)
                view?.setRefreshing(false)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                // On failure the view gets the error along with the original value, type and
                // isEdit flag, so it can pick where to go next.
                view.navigateTo(error, emailPhone, lookUpType, isEdit)
            }

        })
    }

    override fun isTrialEligible(): Boolean {
        // Reads the same wifiStatus preference that setLoading writes.
        return repository.prefManager.wifiStatus
    }

    override fun clearState() {
        // Drops the notification and topic subscriptions, then adds them again for the subscriber
        // now stored. The order puts unsubscribing before resubscribing.
        repository.firebaseContract.unsubscribeNotifications()
        repository.firebaseContract.unsubscribeTopic(
                appDatabase.getSubscriber()?.subscriberId)
        repository.firebaseContract.subscribeTopic(
                appDatabase.getSubscriber()?.subscriberId)
        repository.firebaseContract.subscribeNotifications()
    }

    override fun refreshScreen() {
        // Does only the first half of clearState and leaves both subscriptions removed.
        repository.firebaseContract.unsubscribeNotifications()
        repository.firebaseContract.unsubscribeTopic(
                appDatabase.getSubscriber()?.subscriberId)
    }

    override fun updateToggles(showMore: Boolean?, reload: Boolean?) {
        view?.setRefreshing(true)
        repository.profileApiHandler.fetchProfileList({ list ->
            view?.let { view ->
                view.setRefreshing(false)
                // showMore and reload are passed to the view unchanged, including when they are
                // null.
                view.showProfiles(list, showMore, reload)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override fun setLoading(isLoadingEnabled: Boolean) {
        // Persists the flag that isTrialEligible later reads back.
        repository.prefManager.updateWifiStatus(isLoadingEnabled)

    }

    override fun showMessage(profileId: String) {
        view?.setRefreshing(true)
        repository.profileApiHandler.fetchProfileById(profileId, {
            view?.let { view ->
                view.setRefreshing(false)
                // The tracker and its instance are each null-checked, so the view still updates
                // when no tracker exists.
                TrackerWrapper.getInstance()?.tracker?.logProfile(profileId)
                view.setRecurring(false)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override fun isLoading(): Boolean {
        // Returns whether the database reports a logged-in user.
        return appDatabase.isLoggedIn()
    }

    override fun dismissDialog() {
        // Passes the stored language code to the view's title.
        view?.showTitle(repository.prefManager.languageCode)
    }

    override suspend fun confirmDialog(token: String, confirmationToken: String, dialog: Dialog) {
        view?.setRefreshing(true)
        // The same dialog object comes back to the view with the response, so the view can fill or
        // close it.
        repository.profileApiHandler.fetchWithCredentials(token, confirmationToken, { response ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showResultDialog(response, dialog)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override fun selectTab(position: Int) {
        // The tab position is stored in the theme preference, and getSelectedTab reads it back
        // from there.
        repository.prefManager.theme = position
    }

    override fun getSelectedTab(): Int {
        return repository.prefManager.theme
    }

    override fun getSubscriber(): Subscriber? {
        return appDatabase.getSubscriber()
    }

    override fun getCountryCode(): String? {
        // Returns the stored subscriber's subscriberId, or null when no subscriber is saved.
        return appDatabase.getSubscriber()?.subscriberId
    }

    override fun getToken(): String? {
        // Returns the stored subscriber's setpassword field, or null when no subscriber is saved.
        return appDatabase.getSubscriber()?.setpassword
    }


    override fun attachView(view: BillingView) {
        super.attachView(view)
        // Runs after super.attachView, using the view field that detachView later sets to null. If
        // that field were still null, the safe call would skip registering the observer.
        this.view?.observeSubscriber(appDatabase.getSubscriberLiveData())
    }

    override suspend fun validateCode(code: String) {
        view?.setRefreshing(true)
        repository.subscriberApiHandler.validateOtp(code, { response ->
            view?.let { view ->
                view.setRefreshing(false)
                // On success the response value is shown through the view's message method, the
                // same one the error path uses.
                view.showErrorMessage(response.value)
            }

        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override suspend fun saveProfile(profile: Profile) {
        view?.setRefreshing(true)
        // Only the profileId goes to the handler. The full profile goes to the view with the
        // response on success.
        repository.profileApiHandler.fetchSuccess(profile.profileId,
                { response ->
                    view?.let { view ->
                        view.setRefreshing(false)
                        view.onProfileSaved(profile, response)
                    }

                }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }
        })
    }

    override fun updateProfile(profile: Profile, pin: String) {
        view?.setRefreshing(true)
        // Storing the job replaces any earlier reference in repository.pendingCaptchaCallback.
        repository.pendingCaptchaCallback = repository.profileApiHandler.setProfilePin(profile, pin, {
            view?.let { view ->
                view.setRefreshing(false)

                // Logs the profile to the tracker before the view sets recurring to true, while
                // showMessage sets it to false.
                TrackerWrapper.getInstance()?.tracker?.logProfile(profile.profileId)

                view.setRecurring(true)
            }
        }, { error ->
            view?.let { view ->
                view.setRefreshing(false)
                view.showErrorMessage(error.reason)
            }

        })
    }

    override fun hideProgress() {
        // Passes the stored download video quality to the view's showCount.
        view?.showCount(repository.prefManager.downloadVideoQuality)
    }

}
