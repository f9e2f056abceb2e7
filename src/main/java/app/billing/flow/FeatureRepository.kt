/*
 * Holds the injected PrefManager that FeatureAccessPresenter reads the app config from. Its cancel
 * does nothing.
 */
package app.billing.flow

import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class FeatureRepository @Inject
constructor(val prefManager: PrefManager) : BaseCancellable<FeatureAccess>(), Cancellable<FeatureAccess> {

    override fun cancel() {}
}
