/*
 * Wraps four plan-and-subscription calls on PlanApi so that each runs on the IO dispatcher and
 * reports through one of two suspend callbacks instead of throwing. Every method follows the same
 * path: it builds the request, catches any throwable and sorts it into a NetworkResponse case,
 * then maps that case to onSuccess or to onError with an ApiError. The shared retrofit instance is
 * taken once per repository and may be replaced the first time api is used, and the error
 * converters read that same instance. fetchPlans also asks AvailabilityRepository for purchases
 * first, and it writes results and error flags into UserAvailabilityCheck.
 */
package app.network.calls

import app.network.calls.convertOrNull
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.api.service.PlanApi
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Success
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.google.gson.JsonObject
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit

class SubscriptionRepository @Inject constructor(
    private val prefManager: PrefManager,
    retrofitProvider: Provider<Retrofit>,
    private val appDatabase: AppDatabase,
    private val userAvailability: UserAvailabilityCheck,
    private val availabilityRepository: AvailabilityRepository,
) {
    /**
     * This is a var because the lazy api initializer may swap it for a rebuilt copy. Each call
     * reaches api before any HttpException can arise, so the error converters below read the same
     * instance that made the request.
     */
    private var retrofit = retrofitProvider.get()
    /**
     * This is resolved once, on first use, so later changes to appConfig do not reach this
     * repository's api.
     */
    private val api: PlanApi by lazy {

        // Rebuild retrofit against the configured VSMS base url and endpoint, if present
        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let {
            // The base URL is vSMS followed by endPoint plus a slash. For example, vSMS "base/"
            // with endPoint "v2" gives "base/v2/", and a missing endPoint leaves just "base/".
            // Without vSMS the injected retrofit is used unchanged.
            retrofit = retrofit.newBuilder()
                .baseUrl("$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                .build()
        }

        retrofit.create(PlanApi::class.java)
    }

    suspend fun subscribe(
        purpose: TransactionPurpose,
        planId: String,
        region: String?,
        paymentToken: String?,
        promoCode: String?,
        onSuccess: suspend (Subscription) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // The request and the error sorting run on Dispatchers.IO, while the when branches below,
        // and so both callbacks, run back in the caller's coroutine context.
        when (val response = withContext(Dispatchers.IO) {
            try {
                // With no configured path the fallback is "subscriberv2/v1", since removeSuffix
                // strips the trailing slash.
                val url = prefManager.appConfig?.apiUtilities?.createSubscription ?: "subscriberv2/v1/".removeSuffix("/")
                val response = api.createSubscription(url, purpose, planId, region, paymentToken, promoCode)
                NetworkResponse.Success(response)
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> {
                        NetworkResponse.NetworkError(throwable)
                    }
                    is HttpException -> {
                        // The HTTP error body is decoded into ApiError with the retrofit
                        // converter. convertOrNull's result is nullable, which the Failed branch
                        // checks.
                        val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf())
                        val error = convertOrNull(converter, throwable.response()?.errorBody())
                        NetworkResponse.Failed(throwable.code(), error)
                    }
                    else -> {
                        NetworkResponse.UnknownError(throwable)
                    }
                }
            }
        }) {
            is NetworkResponse.Success -> onSuccess.invoke(response.body)
            is NetworkResponse.Failed -> {
                // When no ApiError was decoded, neither callback runs for this failure.
                response.body?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                // Callers can tell the cases apart by code: -1 for an IOException, 0 for any other
                // non-HTTP throwable, and otherwise the server's own ApiError.
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                // This falls back to a fixed message when the throwable carries none.
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    suspend fun fetchPlans(
        page: Int? = null,
        pageSize: Int? = null,
        params: Map<String, String>?,
        onSuccess: suspend (List<Plan>) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // the purchases held load beside the subscriptions (a sign-in's too): the details' checks read both
        availabilityRepository.fetchPurchases(onPurchases = {}, onError = {})
        // fetchPurchases is given empty callbacks, so its outcome does not affect whether the plan
        // request below is made.
        when (val response = withContext(Dispatchers.IO) {
            try {
                // Copying into a new mutable map leaves the caller's map untouched and turns a
                // null params into an empty map.
                val subscriptionParams = params?.toMutableMap() ?: mutableMapOf()

                // This is set after copying, so it overrides any displaylanguage the caller
                // passed.
                subscriptionParams["displaylanguage"] = prefManager.appLanguage
                val response = api.getSubscriptions(page, pageSize, subscriptionParams)
                NetworkResponse.Success(response)
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> {
                        NetworkResponse.NetworkError(throwable)
                    }
                    is HttpException -> {
                        val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf())
                        val error = convertOrNull(converter, throwable.response()?.errorBody())
                        NetworkResponse.Failed(throwable.code(), error)
                    }
                    else -> {
                        NetworkResponse.UnknownError(throwable)
                    }
                }
            }
        }) {
            is NetworkResponse.Success -> {
                val list = response.body.data
                // The list is stored on userAvailability before onSuccess runs, so code triggered
                // by the callback already sees it.
                userAvailability.subscribedPlan = list
                onSuccess.invoke(list)
            }
            is NetworkResponse.Failed -> {
                response.body?.code.also { code ->
                    when(code) {
                        // Only these four server codes, and only for a logged-in user, set
                        // isSubscriptionOrPurchaseCalled. Any other code or a null body leaves the
                        // flag as it is, and onError still follows when a body exists.
                        2001, 2027, 7109, 6220 -> if (appDatabase.isLoggedIn()) userAvailability.isSubscriptionOrPurchaseCalled = true
                    }
                }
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

    suspend fun precheckSubscription(
        purpose: TransactionPurpose,
        planId: String,
        region: String?,
        paymentToken: String?,
        onSuccess: suspend (Subscription) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        when (val response = withContext(Dispatchers.IO) {
            try {
                // This uses the same fallback path as subscribe when subscriptionPrecheck is not
                // configured.
                val url = prefManager.appConfig?.apiUtilities?.subscriptionPrecheck ?: "subscriberv2/v1/".removeSuffix("/")
                val response = api.precheckSubscription(url, purpose, planId, region, paymentToken)
                NetworkResponse.Success(response)
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> {
                        NetworkResponse.NetworkError(throwable)
                    }
                    is HttpException -> {
                        val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf())
                        val error = convertOrNull(converter, throwable.response()?.errorBody())
                        NetworkResponse.Failed(throwable.code(), error)
                    }
                    else -> {
                        NetworkResponse.UnknownError(throwable)
                    }
                }
            }
        }) {
            is NetworkResponse.Success -> {
                onSuccess.invoke(response.body)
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

    suspend fun updateSubscription(
        id: String,
        planStatus: String,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit,
        comment: String? = null
    ) {
        when (val response = withContext(Dispatchers.IO) {
            try {
                // When updateSubscription is not configured, this also falls back to
                // "subscriberv2/v1".
                val url = prefManager.appConfig?.apiUtilities?.updateSubscription ?: "subscriberv2/v1/".removeSuffix("/")
                // The body is {"planstatus": planStatus}, plus "comment" only when comment is
                // non-null and non-empty, so an empty string is left out just like null.
                val body = JsonObject().apply {
                    addProperty("planstatus", planStatus)
                    if (comment.isNullOrEmpty().not()) {
                        addProperty("comment", comment)
                    }
                }
                // The id goes to the api separately from the JSON body, and a successful response
                // is passed straight to onSuccess with no local state changed.
                NetworkResponse.Success(api.updateSubscription(url, id, body))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> {
                        NetworkResponse.NetworkError(throwable)
                    }
                    is HttpException -> {
                        val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf())
                        val error = convertOrNull(converter, throwable.response()?.errorBody())
                        NetworkResponse.Failed(throwable.code(), error)
                    }
                    else -> {
                        NetworkResponse.UnknownError(throwable)
                    }
                }
            }
        }) {
            is NetworkResponse.Success -> onSuccess.invoke(response.body)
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
}
