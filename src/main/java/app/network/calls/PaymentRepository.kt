/*
 * Runs payment requests against PaymentApi and reports each outcome through success and error
 * callbacks. Most suspend methods make the call on Dispatchers.IO and sort the result into one
 * NetworkResponse case: success, HTTP failure with a converted error body, I/O error, or any other
 * throwable. The caller's code then maps that case to one callback. initPayment and fetchGateways
 * instead enqueue a Retrofit Call and return it. Every request goes through getApi(), whose first
 * use may replace the shared retrofit field, and the HTTP error converters read that same field
 * afterwards.
 */
package app.network.calls

import com.android.billingclient.api.Purchase
import com.api.db.PrefManager
import com.api.model.ApiErrorResponse
import com.api.model.PagedResponse
import com.api.model.Success
import com.api.model.payment.CardDetails
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.credentials.InAppCredential
import app.api.service.PaymentApi
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import app.content.util.enqueueCall

/**
 * One instance is shared, so every caller uses the same retrofit field and the same lazily created
 * PaymentApi.
 */
@Singleton
class PaymentRepository @Inject constructor(
    retrofitProvider: Provider<Retrofit>,
    private val prefManager: PrefManager
) {

    /**
     * Holds the injected Retrofit at first and is reassigned at most once, inside apiService's
     * initializer. The catch blocks below read this field after getApi() has run, so they convert
     * error bodies with the current instance.
     */
    private lateinit var retrofit: Retrofit

    init {
        retrofit = retrofitProvider.get()
    }

    suspend fun verifyTransaction(ref: String, gatewayId: String, reference: String, onSuccess: (PaymentStatus) -> Unit, onError: (ApiError) -> Unit) {
        val response = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                NetworkResponse.Success(getApi().submitGatewayCallback(ref, gatewayId, reference))
            } catch (exception: IOException) {
                NetworkResponse.NetworkError(exception)
            } catch (exception: HttpException) {
                val code = exception.code()
                // On an HTTP error the status code is kept, and the error body goes to
                // convertOrNull together with an ApiError converter. A null result still becomes
                // Failed, with a null body.
                val errorResponse = convertOrNull(retrofit.responseBodyConverter<ApiError>(
                    ApiError::class.java, arrayOfNulls<Annotation>(0)), exception.response()?.errorBody())

                NetworkResponse.Failed(code, errorResponse)
            } catch (throwable: Throwable) {
                NetworkResponse.UnknownError(throwable)
            }
        }

        // Maps each case to a callback. For example, an IOException becomes ApiError(-1, "No
        // Internet connection"). Any other throwable becomes ApiError(0, …) with its message, or
        // the fallback text when the message is null.
        when (response) {
            is NetworkResponse.Success -> {
                onSuccess(response.body)
            }
            is NetworkResponse.Failed -> {
                // When a Failed response has a null body, neither onSuccess nor onError runs.
                response.body?.let { onError(it) }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    suspend fun fetchPaymentStatus(planId: String, onSuccess: (PaymentStatus) -> Unit, onError: (ApiError) -> Unit) {
        val response = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                // Uses the same request, catch and mapping pattern as verifyTransaction, here for
                // the status of planId.
                NetworkResponse.Success(getApi().getPaymentStatus(planId))
            } catch (exception: IOException) {
                NetworkResponse.NetworkError(exception)
            } catch (exception: HttpException) {
                val code = exception.code()
                val errorResponse = convertOrNull(retrofit.responseBodyConverter<ApiError>(
                    ApiError::class.java, arrayOfNulls<Annotation>(0)), exception.response()?.errorBody())

                NetworkResponse.Failed(code, errorResponse)
            } catch (throwable: Throwable) {
                NetworkResponse.UnknownError(throwable)
            }
        }

        when (response) {
            is NetworkResponse.Success -> {
                onSuccess(response.body)
            }
            is NetworkResponse.Failed -> {
                response.body?.let { onError(it) }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    suspend fun fetchCardDetails(cardId: String?, sessionId: String, onSuccess: (CardDetails) -> Unit, onError: (ApiError) -> Unit) {
        val response = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                // A null cardId makes !! throw inside the try. The Throwable branch catches it, so
                // the caller gets onError with code 0 rather than a crash.
                NetworkResponse.Success(getApi().getCardDetails(cardId!!, sessionId))
            } catch (exception: IOException) {
                NetworkResponse.NetworkError(exception)
            } catch (exception: HttpException) {
                val code = exception.code()
                val errorResponse = convertOrNull(retrofit.responseBodyConverter<ApiError>(
                    ApiError::class.java, arrayOfNulls<Annotation>(0)), exception.response()?.errorBody())

                NetworkResponse.Failed(code, errorResponse)
            } catch (throwable: Throwable) {
                NetworkResponse.UnknownError(throwable)
            }
        }

        when (response) {
            is NetworkResponse.Success -> {
                onSuccess(response.body)
            }
            is NetworkResponse.Failed -> {
                response.body?.let { onError(it) }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    suspend fun submitInAppPurchase(paymentRef: String, receipt: String, credential: InAppCredential, purchase: Purchase?, onSuccess: suspend (PaymentStatus) -> Unit, onError: suspend (ApiErrorResponse) -> Unit) {
        // With org.json, put with a null value removes the key. So when purchase is null,
        // packageName, subscriptionId and packageToken are left out, and transactionpurpose is
        // added only when it is set.
        val json = JSONObject().apply {
            put("amount", credential.amount)
            put("currency", credential.currency)
            put("receipt", credential.receipt)
            credential.transactionPurpose?.let { put("transactionpurpose", it.name) }
            put("packageName", purchase?.packageName)
            // Only the first entry of skus is sent.
            put("subscriptionId", purchase?.skus?.first())
            put("packageToken", purchase?.purchaseToken)
        }

        try {
            val response = AppUtils.runWithContext(Dispatchers.IO) {
                try {
                    // The receipt parameter is sent as its own argument, apart from
                    // credential.receipt inside the JSON string.
                    NetworkResponse.Success(
                        getApi().submitPaymentReference(paymentRef, receipt, json.toString())
                    )
                } catch (exception: IOException) {
                    NetworkResponse.NetworkError(exception)
                } catch (exception: HttpException) {
                    val code = exception.code()
                    // Error bodies here are converted to ApiErrorResponse, matching this method's
                    // onError type, rather than ApiError.
                    val errorResponse = convertOrNull(retrofit.responseBodyConverter<ApiErrorResponse>(
                        ApiErrorResponse::class.java, arrayOfNulls<Annotation>(0)),
                        exception.response()?.errorBody())

                    NetworkResponse.Failed(code, errorResponse)
                } catch (throwable: Throwable) {
                    NetworkResponse.UnknownError(throwable)
                }
            }

            when (response) {
                is NetworkResponse.Success -> {
                    onSuccess(response.body)
                }
                is NetworkResponse.Failed -> {
                    response.body?.let { onError(it) }
                }

                is NetworkResponse.NetworkError -> {
                    // The ApiErrorResponse factories take the place of the literal ApiError codes
                    // used by the other suspend methods.
                    onError(ApiErrorResponse.noInternet())
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiErrorResponse.error(message = response.throwable?.message))
                }
            }
        } catch (exc: Exception) {
            // Any Exception from the block is printed and not rethrown, including one thrown by
            // the suspend callbacks. In that case the caller receives no further signal.
            exc.printStackTrace()
        }
    }

    suspend fun startPayment(planId: String, options: PaymentInitQuery, onSuccess: suspend (PaymentInit) -> Unit, onError: suspend (ApiErrorResponse) -> Unit) {
        // There is no runWithContext or try here, because the API method itself returns a
        // NetworkResponse, and its case is matched directly.
        when (val response = getApi().initPaymentWithResult(planId, options.toMap())) {
            is NetworkResponse.Success -> {
                // A Success whose ApiResult value is null calls neither callback.
                response.body.value?.let { onSuccess(it) }
            }
            is NetworkResponse.Failed -> {
                response.body?.let { onError(it) }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiErrorResponse.noInternet())
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiErrorResponse.error(message = response.throwable?.message))
            }
        }
    }

    /**
     * The Call is returned after it has been enqueued, so a caller can keep it, for example to
     * cancel it. HTTP failures and thrown errors both end in the error callback. For thrown
     * errors, AppUtils.parseErrorResponse turns the throwable into an ApiError using the current
     * retrofit.
     */
    fun initPayment(gatewayId: String, query: PaymentInitQuery, success: (PaymentInit) -> Unit, error: (ApiError) -> Unit): Call<ApiResult<PaymentInit>> =
        getApi().initPayment(gatewayId, query.toMap()).also {
            it.enqueueCall({
                // success runs only when both the ApiResult and its value are non-null.
                it?.value?.let(success)
            }, { _, apiError -> error(apiError) }, { error(it) }) { throwable ->
                AppUtils.parseErrorResponse(retrofit,throwable)
            }
        }

    fun fetchGateways(planId: String, success: (List<Gateway>) -> Unit, error: (ApiError) -> Unit): Call<PagedResponse<Gateway>> =
        getApi().getGateways(planId).also {
            it.enqueueCall({
                // The gateway list reaches success only when the paged response and its data are
                // non-null. The third argument passes error itself rather than wrapping it in a
                // lambda.
                it?.data?.let(success)
            }, { _, apiError -> error(apiError) }, error) { throwable ->
                AppUtils.parseErrorResponse(retrofit,throwable)
            }
        }

    suspend fun applyPromoCode(code: String?, token: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        val json = JSONObject().apply {
            // A null code removes the key, so the request body becomes "{}".
            put("code", code)
        }

        val response = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())

                // The promo code travels as a JSON RequestBody to requestAccessToken, together
                // with the token.
                NetworkResponse.Success(getApi().requestAccessToken(token, body))
            } catch (exception: IOException) {
                NetworkResponse.NetworkError(exception)
            } catch (exception: HttpException) {
                // Inside this branch, code is the HTTP status and shadows the promo code parameter
                // of the same name.
                val code = exception.code()
                val errorResponse = convertOrNull(retrofit.responseBodyConverter<ApiError>(
                    ApiError::class.java, arrayOfNulls<Annotation>(0)), exception.response()?.errorBody())

                NetworkResponse.Failed(code, errorResponse)
            } catch (throwable: Throwable) {
                NetworkResponse.UnknownError(throwable)
            }
        }

        when (response) {
            is NetworkResponse.Success -> {
                onSuccess(response.body)
            }
            is NetworkResponse.Failed -> {
                response.body?.let { onError(it) }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    // Switches to the provider's payment base URL when the app config supplies one
    private val apiService: PaymentApi by lazy {
        // When the app config supplies a vCHARGE base URL, the API is built against that URL.
        // Otherwise the injected Retrofit is used unchanged.
        prefManager.appConfig?.providerDetails?.baseUrls?.vCHARGE?.let {
            // newBuilder keeps the existing Retrofit setup and changes only the base URL.
            // Assigning the result to the field also switches later error conversion to this
            // instance.
            retrofit = retrofit.newBuilder()
                .baseUrl(it)
                .build()
        }

        // The service is created once, and every getApi() call returns this same object.
        retrofit.create(PaymentApi::class.java)
    }

    /**
     * The first call runs the lazy initializer. Kotlin's default lazy mode is synchronized, so
     * concurrent first calls still build the service once.
     */
    fun getApi(): PaymentApi = apiService
}
