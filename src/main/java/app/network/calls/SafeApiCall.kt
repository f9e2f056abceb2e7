/*
 * Fetches parental control data with no arguments and returns a NetworkResponse instead of
 * throwing: Success, NetworkError on an IOException, Failed with the HTTP code and decoded
 * ApiError on an HttpException, and otherwise UnknownError.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.api.service.SubscriberApi
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

suspend fun safeApiCall(
    retrofit: Retrofit,
    api: AppServices
): NetworkResponse<Any, ApiError> {
    return try {
        // A null result makes !! throw NullPointerException, which the else branch turns into
        // UnknownError rather than a Success holding null.
        NetworkResponse.Success(api.apiService.getParentalControl()!!)
    } catch (throwable: Throwable) {
        when (throwable) {
            is IOException -> NetworkResponse.NetworkError(throwable)
            is HttpException -> {
                // Decode the HTTP error body into an ApiError
                val errorBody = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOfNulls(0)
                )
                val error = convertOrNull(errorBody, throwable.response()?.errorBody())
                NetworkResponse.Failed(throwable.code(), error)
            }
            else -> NetworkResponse.UnknownError(throwable)
        }
    }
}
