/*
 * Requests a DRM token from the content server and passes its value to a success callback. The
 * DrmTokenApi service is built lazily on first use from the app config in PrefManager, and it may
 * replace the Retrofit instance with one aimed at that base URL. submitRequest checks its ids,
 * sends the call and parses any error body with that same Retrofit.
 */
package app.network.calls

import app.api.service.DrmTokenApi
import app.content.util.AppUtils
import app.content.util.hasValue
import app.content.util.enqueueCall
import app.sdk.network.ApiError
import com.api.db.PrefManager
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Provider

class ApiRepository @Inject constructor(val prefManager: PrefManager, retrofitProvider: Provider<Retrofit>) {

    /**
     * The setter stays private because only the service initializer replaces this; reads made
     * before service is first touched still see the injected instance.
     */
    internal var retrofit = retrofitProvider.get()
        private set

    internal val service by lazy {
        with(prefManager) {
            // Point Retrofit at the configured VCMS base URL and provider end point when one is set
            appConfig?.providerDetails?.baseUrls?.vCMS?.let { vcmsUrl ->
                retrofit = retrofit.newBuilder()
                    .baseUrl("$vcmsUrl${appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                    .build()
            }
        }
        retrofit.create(DrmTokenApi::class.java)
    }

    fun submitRequest(spvId: String?, cpvId: String?, contentId: String?, assetId: String?, offline: String, success: ((fairPlayCertificate: String) -> Unit), error: ((error: ApiError) -> Unit)) {
        // If any id check fails, the error callback gets an ApiError with code 0 and no request is
        // sent.
        if (spvId.hasValue() && cpvId.hasValue() && contentId.hasValue() && assetId.hasValue()) {
            // secLevel must be set by now, or the !! throws before the call is enqueued.
            service.requestDrmTokenByScheme(spvId!!, cpvId!!, contentId!!, assetId!!, prefManager.secLevel!!, offline)
                    .enqueueCall(success = {
                        it?.value?.let(success)
                    }, error = error, parseError = { AppUtils.parseErrorResponse(retrofit, it) })
        } else error.invoke(ApiError(0, "Parameter is missing"))
    }

}
