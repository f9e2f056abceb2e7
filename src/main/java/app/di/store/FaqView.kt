/*
 * Screen callbacks the FAQ presenter uses for setup, loading, results and errors.
 */
package app.di.store

import app.sdk.network.ApiError
import ui.mvp.View2
import com.api.model.FaqList

interface FaqView : View2 {
    fun showLoading()
    fun showFaqs(faqList: FaqList)
    fun showError(error: ApiError)
    fun hideLoading()
    fun init()
}
