/*
 * Source of FAQ content and FAQ settings, with fetchFaqs answering asynchronously through separate
 * success and error callbacks.
 */
package app.di.store

import app.sdk.network.ApiError
import ui.mvp.Cancellable
import com.api.model.FaqList

interface FaqRepository : Cancellable<FaqPresenter> {
    fun isAnyDownloaded(): Boolean
    fun getFaqWebPageUrl(): String?
    fun fetchFaqs(success: (FaqList) -> Unit,
                  error: (ApiError) -> Unit)

    fun getSupportMail(): String?
}
