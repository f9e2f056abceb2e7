package app.setting.plan

import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

// Hands the plan's id to the fragment's presenter, if the plan has one.
suspend fun planAction(plan: Plan, fragment: PlansFragment) {
    // A null planid returns silently; callers get no sign nothing happened.
    plan.planid?.let { fragment.presenterOf().restoreSubscription(it) }
}
