package app.platform.client.core.base.di.factory

import ui.mvp.View2

/**
 * The stock screen, a plain host for a fragment opened for a result; it builds its content in
 * init once the presenter is attached.
 */
interface StockView : View2 {
    fun init()
}
