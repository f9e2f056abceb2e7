/*
 * Adapts an untyped list callback by casting the list to List<Plan> and passing it to
 * SplashRepositoryImpl.syncSubscribedPlans.
 */
package app.injection.dialog

import com.api.model.plan.Plan

internal class UpdateListCoroutine(private val parent: SplashRepositoryImpl) : (List<Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(list: List<Any?>) = parent.syncSubscribedPlans(list as List<Plan>)
}
