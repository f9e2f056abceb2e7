/*
 * Declares the callbacks a billing screen implements so that its presenter, typed as
 * Presenter<BillingView> in PaymentContract, can push results to it. These results include plans,
 * counts, titles, errors, profiles, lookup outcomes and subscription results.
 */
package app.billing.flow

import android.app.Dialog
import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.View2

interface BillingView : View2 {

    /**
     * The plans list may be null, so implementations must still handle the message when no list
     * arrives.
     */
    fun showPlans(plans: List<Plan>?, message: Int)

    fun showTitle(title: String)

    fun updateMethod(type: String, update: Boolean)

    fun showSuccess(success: Success)

    fun showCount(count: Int)

    fun showFeaturedPlans(plans: List<Plan>?)

    fun showErrorMessage(errorMessage: String)

    fun showEmpty()

    fun setEnabled(isTrialEligible: Boolean)

    /**
     * This is suspending, so the presenter must call it from a coroutine, and the view may do its
     * own async work here.
     */
    suspend fun onSubscriptionResult(subscription: Subscription?, purpose: TransactionPurpose)

    fun setRecurring(isRecurring: Boolean?)

    fun showProfiles(countries: List<Profile>, auto: Boolean?, location: Boolean?)

    fun setRefreshing(isRefreshing: Boolean)

    fun onProfileSaved(profile: Profile, result: Success)

    fun showResultDialog(success: Success, dialog: Dialog)

    fun navigateTo(error: ApiError, message: String?, type: LookUpType?, result: Boolean?)

    fun onLookUpSuccess(success: Success, type: LookUpType)

    /**
     * Takes a LiveData rather than a snapshot, so the view can observe later subscriber changes,
     * including null.
     */
    fun observeSubscriber(subscriber: LiveData<Subscriber?>)

}
