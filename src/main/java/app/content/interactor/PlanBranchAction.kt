/*
 * Chooses which suspend callback receives a result: if plans.isNull() holds, the error goes to
 * onSingle; otherwise the plans go to onMultiple and the error is dropped.
 */
package app.content.interactor

import com.api.model.plan.Plan
import app.sdk.network.ApiError
import app.content.util.isNull

internal class PlanBranchAction(
    private val plans: List<Plan>,
    private val onSingle: suspend (ApiError) -> Unit,
    private val onMultiple: suspend (List<Plan>) -> Unit
) {
    suspend operator fun invoke(item: ApiError) {
        if (plans.isNull()) onSingle(item)
        else onMultiple(plans)
    }
}
