/*
 * Sends purchase and purchase-precheck requests through a lazily built Retrofit PurchaseApi and
 * reports each outcome to caller-supplied suspend callbacks. The first access to apiService may
 * replace the retrofit field with one aimed at the configured VSMS URL. Each request method builds
 * a query map and runs the call on the IO dispatcher. It folds every thrown error into a
 * NetworkResponse variant, then calls onSuccess or onError on the caller's context.
 */
package app.network.calls

import app.api.service.PurchaseApi
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.network.calls.convertErrorBody
import com.api.db.PrefManager
import com.api.model.payment.PurchaseInfo
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit

class PurchaseRepository @Inject constructor(
    private val prefManager: PrefManager,
    retrofitProvider: Provider<Retrofit>
) {

    /**
     * Starts as the injected instance and is reassigned inside the apiService initializer when a
     * VSMS base URL is configured.
     */
    private var retrofit = retrofitProvider.get()

    /**
     * Built once, on first access. For example, vSMS "host/" with endPoint "v2" gives the base URL
     * "host/v2/"; with no endPoint, the vSMS value is used as is.
     */
    private val apiService: Lazy<PurchaseApi> = lazy {
        // Rebuild Retrofit against the VSMS base URL when the config provides one
        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let {
            retrofit = retrofit.newBuilder()
                .baseUrl("$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                .build()
        }
        retrofit.create(PurchaseApi::class.java)
    }



    suspend fun createPurchase(
        objectId: String,
        availabilityId: String,
        priceClassId: String?,
        couponId: String?,
        onSuccess: suspend (PurchaseInfo) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // The optional IDs become query entries only when they are non-null.
        val options = mutableMapOf("objectid" to objectId, "availabilityid" to availabilityId)
        priceClassId?.let { options["priceclassid"] = it }
        couponId?.let { options["couponid"] = it }
        // Error bodies are parsed with the Retrofit instance current at call time
        val currentRetrofit = retrofit
        // Callbacks run after withContext returns. A Failed result with a null body calls neither
        // callback, NetworkError reports code -1, and UnknownError reports code 0.
        when (val result = withContext(Dispatchers.IO) {
            try {
                val api = apiService.value
                // With no configured path the fallback is "subscriberv2/v1", because removeSuffix
                // drops the trailing slash.
                val url = prefManager.appConfig?.apiUtilities?.createPurchase ?: "subscriberv2/v1/".removeSuffix("/")
                NetworkResponse.Success(api.getPurchaseInfo(url, options))
            } catch (e: Throwable) {
                // IOException maps to NetworkError, HttpException to Failed with its status code
                // and decoded body, and anything else to UnknownError.
                when (e) {
                    is IOException -> NetworkResponse.NetworkError(e)
                    is HttpException -> {
                        // Passing null as skipPast makes Retrofit return the first registered
                        // converter that can produce ApiError.
                        val converter = currentRetrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, emptyArray())
                        NetworkResponse.Failed(e.code(), convertErrorBody(converter, e.response()?.errorBody()))
                    }
                    else -> NetworkResponse.UnknownError(e)
                }
            }
        }) {
            is NetworkResponse.Success -> onSuccess(result.body)
            is NetworkResponse.Failed -> (result.body as ApiError?)?.let { onError(it) }
            is NetworkResponse.NetworkError -> onError(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
        }
    }




    suspend fun purchasePrecheck(
        objectId: String,
        availabilityId: String,
        priceClassId: String?,
        couponId: String?,
        onSuccess: suspend (PurchaseInfo) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        val options = mutableMapOf("objectid" to objectId, "availabilityid" to availabilityId)
        priceClassId?.let { options["priceclassid"] = it }
        couponId?.let { options["couponid"] = it }
        // Apart from this language entry and the getPurchasePrecheck call with its own configured
        // path, this mirrors createPurchase.
        options["displaylanguage"] = prefManager.appLanguage
        // Error bodies are parsed with the Retrofit instance current at call time
        val currentRetrofit = retrofit
        when (val result = (withContext(Dispatchers.IO) {
            try {
                val api = apiService.value
                val url = prefManager.appConfig?.apiUtilities?.purchasePrecheck ?: "subscriberv2/v1/".removeSuffix("/")
                NetworkResponse.Success(api.getPurchasePrecheck(url, options))
            } catch (e: Throwable) {
                when (e) {
                    is IOException -> NetworkResponse.NetworkError(e)
                    is HttpException -> {
                        val converter = currentRetrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, emptyArray())
                        NetworkResponse.Failed(e.code(), convertErrorBody(converter, e.response()?.errorBody()))
                    }
                    else -> NetworkResponse.UnknownError(e)
                }
            }
        })) {
            is NetworkResponse.Success -> onSuccess(result.body)
            is NetworkResponse.Failed -> (result.body as ApiError?)?.let { onError(it) }
            is NetworkResponse.NetworkError -> onError(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
        }
    }
}
