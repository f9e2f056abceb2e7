/*
 * Declares what a payment screen's presenter offers its BillingView. This covers plan loading and
 * selection, transactions and payments, lookups, promo codes, profiles, countries, tabs, dialogs
 * and loading state. Eleven members are suspending and must be called from a coroutine; the rest,
 * such as state queries, toggles and lookUp, are plain calls.
 */
package app.billing.flow

import android.app.Dialog
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface PaymentContract : Presenter<BillingView> {
    suspend fun refreshPlans(update: Boolean)

    /**
     * comment defaults to null, so callers may pass only the plan. Overrides inherit this default
     * and cannot redeclare it.
     */
    suspend fun selectPlan(plan: Plan, comment: String? = null)

    suspend fun purchasePlan(plan: Plan)

    /**
     * The filter map may be null.
     */
    suspend fun loadPlans(typeId: Int, filter: Map<String, String>?, forceReload: Boolean)

    fun isTrialEligible(): Boolean

    fun hasMyPlans(): Boolean

    fun hasMyDevices(): Boolean

    fun getToken(): String?

    fun getSelectedTab(): Int

    fun selectTab(tabIndex: Int)

    fun getSubscriber(): Subscriber?

    fun isRegistered(): Boolean

    fun isSandbox(): Boolean

    fun isPaymentEnabled(): Boolean

    fun isSubscribed(): Boolean

    fun setLoading(isLoading: Boolean)

    fun isLoading(): Boolean

    /**
     * Takes the same arguments as sendPayment plus stripeToken. Every argument after accountNumber
     * may be null, so implementations must cope with missing payment details.
     */
    suspend fun submitTransaction(transType: TransactionPurpose,
                                  accountNumber: String,
                                  paymentMethod: String?,
                                  phone: String?,
                                  stripeToken: String?)

    fun refreshScreen()

    suspend fun sendPayment(transType: TransactionPurpose,
                            accountNumber: String,
                            paymentMethod: String?,
                            phone: String?)

    suspend fun verifyLookUp(lookUpType: LookUpType,
                             startDate: String,
                             endDate: String)

    fun lookUp(lookUpType: LookUpType, account: String, update: Boolean)

    /**
     * Returns the countries through a suspending callback rather than a return value, so the
     * callback itself may suspend.
     */
    suspend fun loadCountries(callback: suspend (request: List<Country>) -> Unit)

    suspend fun saveProfile(profile: Profile)

    suspend fun validateCode(promoCode: String)

    fun clearState()

    /**
     * Both toggles are nullable, so a caller can pass null for either one.
     */
    fun updateToggles(isChecked: Boolean?, autoRenewal: Boolean?)

    fun updateProfile(profile: Profile, receiptUrl: String)

    fun getCountryCode(): String?

    fun dismissDialog()

    suspend fun confirmDialog(message: String, canResume: String, dialog: Dialog)

    fun showMessage(msg: String)

    fun hideProgress()
}
