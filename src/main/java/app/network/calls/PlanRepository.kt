/*
 * Fetches plans from PlanApi, turning each Retrofit outcome into a NetworkResponse and then into
 * either a plan list for onSuccess or an ApiError for onError. Both fetch methods make the call on
 * Dispatchers.IO and invoke the callbacks afterwards in the caller's coroutine context. The api is
 * built lazily on first use, which may replace the shared retrofit field with one pointed at the
 * configured base url, so that rebuild happens inside the first fetch.
 */
package app.network.calls

import app.api.service.PlanApi
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.util.toParamMap
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.PagedResponse
import com.api.model.plan.Plan
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit

@Singleton
class PlanRepository @Inject constructor(retrofitProvider: Provider<Retrofit>,
                                         val prefManager: PrefManager,
                                         val appDatabase: AppDatabase,
) {
    /**
     * Taken once from the provider; apiLazy replaces it at most once, on first api access.
     */
    private var retrofit = retrofitProvider.get()

    // Rebuilds retrofit against the configured VSMS base url before the api is first created
    private val apiLazy = lazy {
        // Without a vSMS url the provider's retrofit is used unchanged; with base B and endPoint E
        // the base url becomes "BE/", and without an endPoint it is just B.
        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let {
            retrofit = retrofit.newBuilder()
                    .baseUrl("$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                    .build()
        }
        // Created once; every later fetch reuses this api.
        retrofit.create(PlanApi::class.java)
    }

    private val api: PlanApi by apiLazy


    suspend fun fetchPlans(
            queryMap: Map<String, String>?,
            planList: ArrayList<String>?,
            lastRequestContentID: Int?,
            limit: Int?,
            availabilityset: ArrayList<String>?,
            onSuccess: suspend (List<Plan>) -> Unit,
            onError: suspend (ApiError) -> Unit
    ) {
        // Copies the caller's map so it is not mutated, starting empty when null; the two keys set
        // next overwrite any caller values with the same names.
        val fullQueryMap = queryMap?.toMutableMap() ?: mutableMapOf()
        fullQueryMap["displaylanguage"] = prefManager.appLanguage
        fullQueryMap["planvisibility"] = Choice.YES.name

        // Captured before api is touched, so on the first call this is the instance from before
        // any rebuild; it is used only for its error-body converter.
        val callRetrofit = retrofit
        onSuccess(withContext(Dispatchers.IO) {
            try {
                val plans =
                        if (appDatabase.isLoggedIn())
                            api.getPlans(
                                    planList.toParamMap("planlist"),
                                    lastRequestContentID,
                                    limit,
                                    availabilityset.toParamMap("availabilityset"),
                                    fullQueryMap
                            )
                        else
                            api.getPlansAuthenticated(
                                    planList.toParamMap("planlist"),
                                    lastRequestContentID,
                                    limit,
                                    availabilityset.toParamMap("availabilityset"),
                                    fullQueryMap
                            )
                NetworkResponse.Success(plans)
            } catch (throwable: Throwable) {
                // IOException maps to NetworkError, HttpException maps to Failed with its status
                // code, and anything else maps to UnknownError.
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    is HttpException -> {
                        val code = throwable.code()
                        // Parses the HTTP error body into an ApiError; when there is no error
                        // body, Failed carries a null body.
                        val converter = callRetrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, arrayOf())
                        NetworkResponse.Failed(code, throwable.response()?.errorBody()?.let { converter.convert(it) })
                    }
                    else -> NetworkResponse.UnknownError(throwable)
                }
            }
        }.run {
            // Every failure branch returns from fetchPlans after onError, so onSuccess runs only
            // on success; a Failed with a null body returns without calling either callback.
            when (this) {
                is NetworkResponse.Success<*> -> (body as PagedResponse<Plan>).data
                is NetworkResponse.Failed -> return onError(body ?: return)
                is NetworkResponse.NetworkError -> return onError(ApiError(-1, "No Internet connection"))
                is NetworkResponse.UnknownError -> {
                    // A throwable without a message falls back to the generic retry text.
                    return onError(ApiError(0, throwable?.message
                            ?: "Please try again.."))
                }
            }
        })
    }

    /**
     * Loads one plan by id in the app language and reports it as a single-element list, with the
     * same error mapping as fetchPlans.
     */
    suspend fun fetchPlan(
            planId: String?,
            onSuccess: suspend (List<Plan>) -> Unit,
            onError: suspend (ApiError) -> Unit
    ) {
        val callRetrofit = retrofit
        onSuccess(withContext(Dispatchers.IO) {
            try {
                // A null planId throws inside the try, so it reaches onError as an UnknownError
                // instead of escaping.
                NetworkResponse.Success(api.getPlan(planId!!, prefManager.appLanguage))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    is HttpException -> {
                        val code = throwable.code()
                        val converter = callRetrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, arrayOf())
                        NetworkResponse.Failed(code, throwable.response()?.errorBody()?.let { converter.convert(it) })
                    }
                    else -> NetworkResponse.UnknownError(throwable)
                }
            }
        }.run {
            // Wraps the single plan in a list so both fetch methods share the onSuccess signature.
            when (this) {
                is NetworkResponse.Success<*> -> listOf(body as Plan)
                is NetworkResponse.Failed -> return onError(body ?: return)
                is NetworkResponse.NetworkError -> return onError(ApiError(-1, "No Internet connection"))
                is NetworkResponse.UnknownError -> {
                    return onError(ApiError(0, throwable?.message
                            ?: "Please try again.."))
                }
            }
        })
    }
}
