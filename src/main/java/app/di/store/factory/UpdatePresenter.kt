/*
 * Presenter contract that prefixes a submitted mobile number with its calling code.
 */
package app.di.store.factory

import ui.mvp.Presenter

interface UpdatePresenter : Presenter<UpdateView> {
    suspend fun submitMobile(mobile: String)
}
