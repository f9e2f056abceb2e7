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
    // Every failure is returned as a NetworkResponse, since Throwable is caught and never
    // rethrown.
    return try {
        val response: SubscriberApi = api.apiService
        NetworkResponse.Success(response.getParentalControl()!!)
    } catch (throwable: Throwable) {
        // IOException maps to NetworkError, HttpException to Failed with its status code, anything
        // else to UnknownError.
        when (throwable) {
            is IOException -> NetworkResponse.NetworkError(throwable)
            is HttpException -> {
                val response = throwable
                // Decode the HTTP error body into an ApiError
                val errorBody = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOfNulls(0)
                )
                // response() can be null, which passes a null error body; Failed still carries the
                // HTTP code.
                val error = convertOrNull(errorBody, response.response()?.errorBody())
                NetworkResponse.Failed(response.code(), error)
            }
            else -> NetworkResponse.UnknownError(throwable)
        }
    }
}
