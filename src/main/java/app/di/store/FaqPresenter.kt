/*
 * Operations the FAQ view can ask its presenter for.
 */
package app.di.store

import ui.mvp.Presenter

interface FaqPresenter : Presenter<FaqView> {
    fun isAnyDownloaded(): Boolean
    fun getFaqWebPageUrl(): String?
    fun fetchFaqs()
    fun getSupportMail(): String?
}
