/*
 * View side of FeatureAccess; FeatureAccessPresenter calls init when attaching it.
 */
package app.billing.flow

import ui.mvp.View2

interface FeatureAccessView : View2 {
    fun init()
}
