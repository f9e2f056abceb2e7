/*
 * Attaching a view hands it to BasePresenter, then calls init on view unless null.
 */
package app.platform.client.core.base.di.factory

import javax.inject.Inject
import ui.mvp.BasePresenter

class StockPresenter @Inject constructor() : BasePresenter<StockView>(), ContentContract {
    override fun attachView(view: StockView) {
        super.attachView(view)
        this.view?.init()
    }
}
