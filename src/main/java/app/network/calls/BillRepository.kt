/*
 * Fetches one page of bills through a lazily built BillApi service and reports the result through
 * suspend callbacks. The first read of apiService may replace the shared retrofit field with a
 * copy pointed at a provider-specific base url. fetchBills makes the request on the IO dispatcher,
 * maps the outcome to a NetworkResponse, and then picks a callback.
 */
package app.network.calls

import android.content.Context
import app.api.service.BillApi
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.db.PrefManager
import com.api.model.bill.Bill
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

@Singleton
class BillRepository @Inject constructor(mContext: Context, retrofitProvider: Provider<Retrofit>,
        val prefManager: PrefManager) {

    /**
     * Reassigned at most once, on the first apiService access and only when a vSMS url is
     * configured.
     */
    var retrofit: Retrofit = retrofitProvider.get()
    // points retrofit at the provider's VSMS base url when one is configured
    val apiService: Lazy<BillApi> = lazy {

        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let {
            // With base B and endpoint E the url is B then E then a slash; with no endpoint it is
            // B alone.
            this.retrofit = this.retrofit.newBuilder()
                .baseUrl("$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                .build()
        }
        this.retrofit.create(BillApi::class.java)

    }


    suspend fun fetchBills(page: Int?, onSuccess: suspend (List<Bill>) -> Unit, onError: suspend (ApiError) -> Unit) {
        // taken before the service is created, so error bodies use the original converters
        val currentRetrofit = retrofit
        val networkResponse = withContext(Dispatchers.IO) {
            try {
                // A null page asks for page 1.
                NetworkResponse.Success(apiService.value.getBill(page ?: 1))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    is HttpException -> {
                        val code = throwable.code()
                        // Passing null as skipPast starts the converter search at the first
                        // registered factory.
                        val converter = currentRetrofit.nextResponseBodyConverter<ApiError>(
                            null, ApiError::class.java, arrayOf())
                        NetworkResponse.Failed(code, convertErrorBody(converter, throwable.response()?.errorBody()))
                    }
                    else -> NetworkResponse.UnknownError(throwable)
                }
            }
        }
        // This runs after withContext has returned, so the callbacks run in the caller's context;
        // a Failed result with no parsed body calls neither callback.
        when (networkResponse) {
            is NetworkResponse.Success -> {
                onSuccess(networkResponse.body.data)
            }
            is NetworkResponse.Failed -> networkResponse.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> onError(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> {
                // Uses a fixed message when the throwable carries none.
                onError(ApiError(0, (networkResponse.throwable?.message) ?: "Please try again.."))
            }
        }
    }

}
