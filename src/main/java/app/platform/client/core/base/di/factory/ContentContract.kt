package app.platform.client.core.base.di.factory

import ui.mvp.Presenter

/**
 * Presenter of the stock screen; it has no work of its own beyond starting the view.
 */
interface ContentContract : Presenter<StockView>
