/*
 * Calls confirmEmail with the given map and folds every outcome into a NetworkResponse: the result
 * as Success, an IOException as NetworkError, an HttpException as Failed with its status code and
 * decoded ApiError, and any other throwable as UnknownError.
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

suspend fun confirmEmailCall(
    retrofit: Retrofit,
    api: AppServices,
    hash: HashMap<String, String>
): NetworkResponse<Any, ApiError> {
    return try {
        NetworkResponse.Success(api.apiService.confirmEmail(hash))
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
                // With a null skipPast, nextResponseBodyConverter searches Retrofit's converter
                // factories from the first one for one that reads ApiError; the body passed on is
                // null when the exception carries no response.
                val error = convertOrNull(errorBody, throwable.response()?.errorBody())
                NetworkResponse.Failed(throwable.code(), error)
            }
            else -> NetworkResponse.UnknownError(throwable)
        }
    }
}
