/*
 * Fetches availability listings and purchases over Retrofit and turns each HTTP result into either
 * a success callback or an ApiError callback. Every request runs on Dispatchers.IO, and its
 * exceptions are mapped to NetworkResponse variants before the result is handled. Listing results
 * are post-processed the same way in every case: FREE and PLAN entries are kept as returned, and
 * every other entry is re-fetched one by one in parallel. Results are stored on
 * UserAvailabilityCheck before the caller's callback runs. The shared retrofit field can be
 * swapped for a provider-specific host the first time availabilityApi is used.
 */
package app.network.calls

import app.api.service.AvailabilityApi
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.AvailabilityData
import com.api.model.Purchase
import com.api.model.content.PriceModel
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit

class AvailabilityRepository @Inject constructor(
    retrofitProvider:Provider<Retrofit>,
    val prefManager: PrefManager,
    val appDatabase: AppDatabase,
    val userAvailability: UserAvailabilityCheck
){
    /**
     * Mutable because the availabilityApi initializer may replace it; fetchAvailability and the
     * error-body converters read whichever instance is current at call time.
     */
    var retrofit =retrofitProvider.get()
    /**
     * Lazy, so the host switch and service creation happen once, on first access, and later
     * changes to appConfig are not picked up.
     */
    internal val availabilityApi: AvailabilityApi by lazy {


        // switch to the provider's availability host when one is configured
        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let {
            // The base URL is vSMS followed by the optional endPoint plus a slash, e.g. vSMS "H"
            // with endPoint "E" gives "HE/". Without an endPoint, vSMS is used unchanged.
            retrofit = retrofit.newBuilder().baseUrl(
                "$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}"
            ).build()


        }
        retrofit.create(AvailabilityApi::class.java)
    }

    /**
     * Looks up a single availability by id; any non-success outcome from fetchResult becomes null,
     * so callers cannot tell the failure kinds apart.
     */
    internal suspend fun fetchAvailability(
        availabilityId: String?
    ):AvailabilityData?{

        val res = withContext(
            Dispatchers.IO) {
            fetchResult(availabilityId, retrofit) }

        return when(res){
            is NetworkResponse.Failed -> null
            is NetworkResponse.NetworkError -> null
            is NetworkResponse.Success -> res.body as AvailabilityData
            is NetworkResponse.UnknownError -> null
        }
    }



    /**
     * Requests one page with the given query params, picking the endpoint by login state, then
     * enriches and reports the listings through onPage or reports an ApiError through onError.
     */
    suspend fun fetchAvailabilityPages(
       params:Map<String,String>,
        onPage: suspend (List<AvailabilityData>) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {

        val apiResult =  withContext(Dispatchers.IO) {
                try {
                    val data = if(appDatabase.isLoggedIn()) {
                            availabilityApi.getAuthorizedAvailabilities(params)
                    } else {
                        availabilityApi.getAvailabilities(params)
                    }
                    NetworkResponse.Success(data)
                } catch (throwable: Throwable) {
                    // IOException maps to NetworkError, HttpException maps to Failed with its
                    // status code and the error body parsed as ApiError (possibly null), and
                    // anything else maps to UnknownError.
                    when (throwable) {
                        is IOException -> NetworkResponse.NetworkError(throwable)
                        is HttpException -> {
                           val code = throwable.code()
                            val errorResponse = convertOrNull(
                                retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf()),
                                throwable.response()?.errorBody()
                            )
                            NetworkResponse.Failed(code,errorResponse)
                        }
                        else -> {
                            NetworkResponse.UnknownError(throwable)
                        }
                    }
                }
            }
        when(apiResult) {
            is NetworkResponse.Success -> {
                val data = apiResult.body

             // coroutineScope waits for every async child, so the list keeps the input order.
             // Example: [FREE a, paid b whose lookup fails, PLAN c] yields [a, c], because null
             // lookups are filtered out.
             val availability =   coroutineScope {
                    data.data.map{
                        async{
                            if(it.pricemodel==PriceModel.FREE || it.pricemodel==PriceModel.PLAN) it
                            else
                            fetchAvailability(it.availabilityid)
                        }
                    }.awaitAll().toList().filterNotNull()
                }
                // Saved before onPage runs, so the callback can already read the updated
                // availability.
                userAvailability.setAvailability(availability)
                onPage(availability)

            }
            is NetworkResponse.Failed -> {
                // A failure without a parseable error body is reported with a generic error.
                val data =apiResult.body?:ApiError(0,"Please try again..")
                onError(data)

            }
            is NetworkResponse.UnknownError ->onError(
                ApiError(
                0,apiResult.throwable?.message?:"Please try again.."
            )
            )

            is NetworkResponse.NetworkError ->onError(
                ApiError(
                    -1,"No Internet connection"
                )
            )
        }


    }

    /**
     * Builds query params from the given filter, or from a default AvailabilityData when it is
     * null, and always asks for page 1 at the configured page size.
     */
    suspend fun searchAvailability(
        data: AvailabilityData?,
        onPage: suspend (List<AvailabilityData>) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
            val param = (data?:AvailabilityData()).createParams().toMutableMap().apply {
                this["page"] ="1"
                // The page size is only added when appConfig provides one; otherwise the server's
                // default applies.
                prefManager.appConfig?.defaultPageSize?.let { this["pagesize"] =it.toInt().toString() }

            }
            // Same request and exception mapping as fetchAvailabilityPages, applied to the search
            // params.
            val apiResult =  withContext(Dispatchers.IO) {
                    try {
                        val data = if(appDatabase.isLoggedIn()) {
                                availabilityApi.getAuthorizedAvailabilities(param)
                        } else {
                            availabilityApi.getAvailabilities(param)
                        }
                        NetworkResponse.Success(data)
                    } catch (throwable: Throwable) {
                        when (throwable) {
                            is IOException -> NetworkResponse.NetworkError(throwable)
                            is HttpException -> {
                                val code = throwable.code()
                                val errorResponse = convertOrNull(
                                    retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf()),
                                    throwable.response()?.errorBody()
                                )
                                NetworkResponse.Failed(code,errorResponse)
                            }
                            else -> {
                                NetworkResponse.UnknownError(throwable)
                            }
                        }
                    }
                }
            when(apiResult) {
                is NetworkResponse.Success -> {
                    val data = apiResult.body
                    val totalCount = data.totalCount
                    val defaultPage = prefManager.appConfig?.defaultPageSize
                // more results than one page holds: request them all at once
                if(totalCount>(defaultPage?:0)) {
                    // Page stays at "1", so the second request returns everything from the start
                    // in one response.
                    param["pagesize"] = (totalCount).toString()
                    // Results and errors from the second request go straight to the same
                    // callbacks, so onPage is called only once per search.
                    fetchAvailabilityPages(param,onPage,onError)
                }

                else{
                    // Same enrichment as in fetchAvailabilityPages: FREE and PLAN entries are
                    // kept, the rest are re-fetched by id in parallel, and failed lookups are
                    // dropped.
                    val availability =   coroutineScope {
                        data.data.map{
                            async{
                                if(it.pricemodel==PriceModel.FREE || it.pricemodel==PriceModel.PLAN) it
                                else
                                    fetchAvailability(it.availabilityid)
                            }
                        }.awaitAll().toList().filterNotNull()
                    }
                    userAvailability.setAvailability(availability)
                     onPage(availability)
                }

                }
                is NetworkResponse.Failed -> {
                    val data =apiResult.body?:ApiError(0,"Please try again..")
                    onError(data)

                }
                is NetworkResponse.UnknownError ->onError(
                    ApiError(
                        0,apiResult.throwable?.message?:"Please try again.."
                    )
                )

                is NetworkResponse.NetworkError ->onError(
                    ApiError(
                        -1,"No Internet connection"
                    )
                )
            }

    }

    /**
     * Loads purchases for purchaseId, using 1 when none is given, and caches the list on
     * userAvailability before handing it to onPurchases.
     */
    suspend fun fetchPurchases(
        purchaseId:Int ?=null,
        onPurchases: suspend (List<Purchase>) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
        val apiResult = withContext(Dispatchers.IO) {
                try {
                    val data = availabilityApi.getPurchases(
                        purchaseId?:1
                    )
                    NetworkResponse.Success(data)
                } catch (throwable: Throwable) {
                    when (throwable) {
                        is IOException -> NetworkResponse.NetworkError(throwable)
                        is HttpException -> {
                            val code = throwable.code()
                            val errorResponse = convertOrNull(
                                retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf()),
                                throwable.response()?.errorBody()
                            )
                            NetworkResponse.Failed(code,errorResponse)
                        }
                        else -> {
                            NetworkResponse.UnknownError(throwable)
                        }
                    }
                }
            }
        when(apiResult) {
            is NetworkResponse.Success -> {
                val data = apiResult.body
                userAvailability.purchaseList = data.data
                onPurchases(data.data)

            }
            is NetworkResponse.Failed -> {
                apiResult.body?.let {
                    // For these specific server codes, the subscription/purchase flag is set, but
                    // only for a logged-in user. onError is still called either way.
                    if(it.code in listOf(2001,2027,7109,6220)){
                        if(appDatabase.isLoggedIn())
                            userAvailability.isSubscriptionOrPurchaseCalled=true
                    }
                    onError(it)
                } ?: onError(ApiError(0,"Please try again.."))
            }
            is NetworkResponse.UnknownError ->onError(
                ApiError(
                    0,apiResult.throwable?.message?:"Please try again.."
                )
            )

            is NetworkResponse.NetworkError ->onError(
                ApiError(
                    -1,"No Internet connection"
                )
            )
        }


    }

}
