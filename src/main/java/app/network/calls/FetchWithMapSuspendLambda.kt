/*
 * Performs one suspending getOtp call with the stored parameter map and turns every outcome into a
 * NetworkResponse instead of throwing. A returned body becomes Success and an IOException becomes
 * NetworkError. An HttpException keeps its status code and has its error body converted to
 * ApiError through the Retrofit instance's converters. Any other Throwable becomes UnknownError.
 */
package app.network.calls

import com.app.network.calls.AppServices
import java.io.IOException
import java.util.HashMap
import retrofit2.HttpException
import retrofit2.Retrofit
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.content.util.AppUtils

/**
 * Sends the given parameters to the API and wraps the outcome in a NetworkResponse.
 */
class FetchWithMapSuspendLambda(
    private val retrofit: Retrofit,
    private val appServices: AppServices,
    private val params: HashMap<String, String>
) {
    suspend fun invoke(): NetworkResponse<Any, ApiError> {
        return try {
            val body = appServices.apiService.getOtp(params)
            NetworkResponse.Success(body = body)
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> NetworkResponse.NetworkError(exception = throwable)
                is HttpException -> {
                    // A null skipPast makes Retrofit search its converter list from the start for
                    // one that can produce ApiError, with no annotations.
                    val converter = retrofit.nextResponseBodyConverter<ApiError>(
                        null, ApiError::class.java, arrayOfNulls<Annotation>(0)
                    )
                    val errorResponse = throwable.response()?.errorBody()
                    val apiErrorConvert = convertOrNull(converter, errorResponse)
                    NetworkResponse.Failed(code = throwable.code(), body = apiErrorConvert)
                }
                else -> NetworkResponse.UnknownError(throwable = throwable)
            }
        }
    }
}
