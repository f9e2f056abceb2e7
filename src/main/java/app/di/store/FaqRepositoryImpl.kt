/*
 * Serves FAQ data from the stored app config, the database and the network. The page URL and
 * support mail are read from the config's provider details. The FAQ list is fetched through the
 * config API service using a URL chosen per language, after a connectivity check.
 */
package app.di.store

import app.sdk.network.ApiError
import app.content.util.AppUtils
import app.network.calls.DeckConfigRepository
import app.network.calls.FaqListCallbackAdapter
import ui.mvp.BaseCancellable
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.FaqList
import javax.inject.Inject

class FaqRepositoryImpl @Inject constructor(
    private val configApiHandler: DeckConfigRepository,
    private val appDatabase: AppDatabase,
    private val prefManager: PrefManager
) : BaseCancellable<FaqPresenter>(), FaqRepository {
    override fun cancel() {}

    override fun isAnyDownloaded(): Boolean = appDatabase.isAnyDownloaded()

    /**
     * Looked up by the current language code only, with no default fallback; null when the config
     * or the entry is missing.
     */
    override fun getFaqWebPageUrl(): String? =
        prefManager.appConfig?.providerDetails?.faqWebPageUrl?.get(
            prefManager.languageCode
        )

    override fun fetchFaqs(success: (FaqList) -> Unit, error: (ApiError) -> Unit) {
        // Falls back to the "default" entry when there is no url for the current language
        val url = prefManager.appConfig?.providerDetails?.faqUrl?.get(
            prefManager.languageCode
        ) ?: prefManager.appConfig?.providerDetails?.faqUrl?.get("default")
        // When offline, fails at once with code -1 and sends no request.
        if (!AppUtils.isNetworkConnected(configApiHandler.mContext)) {
            error.invoke(ApiError(-1, "No Internet connection"))
            return
        }
        // A null result invokes neither callback. Failures are mapped through parseErrorResponse
        // using the config API's Retrofit instance.
        AppUtils.requestWithDefaults(
            configApiHandler.apiService.getFaq(url),
            success = { result -> result?.let(FaqListCallbackAdapter { success.invoke(it) }) },
            error = error,
            errorMapper = { AppUtils.parseErrorResponse(configApiHandler.retrofit, it) }
        )
    }

    override fun getSupportMail(): String? = prefManager.appConfig?.providerDetails?.supportMail
}
