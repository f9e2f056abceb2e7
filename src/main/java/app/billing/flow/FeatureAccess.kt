/*
 * Presenter contract exposing two feature flags to a FeatureAccessView.
 */
package app.billing.flow

import ui.mvp.Presenter

interface FeatureAccess : Presenter<FeatureAccessView> {
    fun hasMyPlans(): Boolean
    fun hasMyDevices(): Boolean
}
