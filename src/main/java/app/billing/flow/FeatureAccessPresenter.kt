/*
 * Answers feature-flag questions by reading the app config through the injected repository's
 * PrefManager. It ties the repository's lifetime to the view: attaching runs the view's init, and
 * detaching cancels the repository.
 */
package app.billing.flow

import javax.inject.Inject
import ui.mvp.BasePresenter

class FeatureAccessPresenter @Inject
constructor(val repository: FeatureRepository) : BasePresenter<FeatureAccessView>(), FeatureAccess {

    // Defaults to enabled when the config or the flag is missing.
    override fun hasMyPlans(): Boolean {
        // Starts true and changes only if the whole config, featureEnabled and hasMyPlans chain is
        // non-null. For example, a stored hasMyPlans = false returns false.
        var featureEnabled = true
        val config = repository.prefManager.appConfig
        if (config != null) {
            val features = config.featureEnabled
            if (features != null) {
                val hasMyPlans = features.hasMyPlans
                if (hasMyPlans != null) {
                    featureEnabled = hasMyPlans
                }
            }
        }
        return featureEnabled
    }

    // Defaults to enabled when the config or the flag is missing.
    override fun hasMyDevices(): Boolean {
        // Same chain as hasMyPlans but reads hasMyDevices. A config that lacks featureEnabled
        // returns true.
        var featureEnabled = true
        val config = repository.prefManager.appConfig
        if (config != null) {
            val features = config.featureEnabled
            if (features != null) {
                val hasMyDevices = features.hasMyDevices
                if (hasMyDevices != null) {
                    featureEnabled = hasMyDevices
                }
            }
        }
        return featureEnabled
    }

    override fun attachView(view: FeatureAccessView) {
        super.attachView(view)
        // Runs after super.attachView and uses the nullable view property, so init is called only
        // when a view is set there.
        this.view?.init()
    }

    override fun detachView() {
        super.detachView()
        // Cancelling on detach makes the repository's lifetime follow the attached view's.
        repository.cancel()
    }

}
