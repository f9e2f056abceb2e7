/*
 * Receives fragment results. Only for the plan request key with a RESULT_OK status does it reload
 * subscription plans, starting from page 1, on an IO coroutine scope.
 */
package app.setting.actions

import kotlinx.coroutines.launch
import android.app.Activity
import android.os.Bundle
import app.content.util.AppUtils
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope

class PlanResultListener(private val fragment: MobileSettingFragment) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        // A bundle without result_status reads as 0, which is not RESULT_OK (-1), so such results
        // are ignored.
        if ("plan_result_listener_request_key" == requestKey && bundle.getInt("result_status") == Activity.RESULT_OK) {
            createCoroutineScope(Dispatchers.IO).launch {
                MobileSettingFragment.presenterOf(fragment).loadPlans(1, Plan().createListSubscriptionParams(), false)
            }
        }
    }
}
