/*
 * Sends a JSONObject as a JSON request body to hasShownGuide and maps the outcome to a
 * NetworkResponse: Success with the result, NetworkError for an IOException, Failed with the HTTP
 * code and decoded ApiError for an HttpException, and UnknownError otherwise.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

suspend fun jsonBodyApiCall(
    retrofit: Retrofit,
    api: AppServices,
    requestBody: JSONObject
): NetworkResponse<Any, ApiError> {
    return try {
        // String templating calls JSONObject.toString(), so an object holding otp 1234 is sent as
        // {"otp":"1234"}; because the body is built inside the try, a failure here is mapped to a
        // response rather than thrown.
        val body = "$requestBody".toRequestBody("application/json".toMediaTypeOrNull())
        NetworkResponse.Success(api.apiService.hasShownGuide(body))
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
