/*
 * Lists the UI calls a profile screen offers: loading and progress states, messages, profile and
 * plan lists, errors, and look-up results.
 */
package app.inject.providers

import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import app.sdk.network.ApiError
import ui.mvp.View2

interface ProfileScreen : View2 {
    fun onSaveComplete()
    fun showMessage(message: String)
    fun clearForm()
    fun showProfileUpdated()
    fun setLoadingState(value: String, flag: Boolean)
    fun showProfiles(values: List<Profile>, flag: Boolean)
    /**
     * Only the error is required; value, lookUpType and flag default to null, so callers can pass
     * just the error.
     */
    fun showError(error: ApiError, value: String? = null, lookUpType: LookUpType? = null, flag: Boolean? = null)
    fun onLookUpSuccess(success: Success, lookUpType: LookUpType, value: String?)
    fun showLoading()
    fun hideLoading()
    fun showPlans(values: List<Plan>?, v: Int)
    fun showEmptyState()
    fun showPlanList(values: List<Plan>?)
}
