/*
 * Serializes a JSONObject into an application/json body, sends it through
 * updateParentalControlSettings and maps the outcome onto NetworkResponse. Coroutine cancellation
 * is the only exception passed through rather than converted.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.content.util.AppUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import retrofit2.Retrofit
import org.json.JSONObject
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class PostJsonRequest(
    private val retrofit: Retrofit,
    private val appServices: AppServices,
    private val json: JSONObject
) {
    suspend fun execute(): NetworkResponse<Any, ApiError> {
        try {
            // toString runs at execute time, so any edits made to the JSONObject after
            // construction are included in the body.
            val requestBody: RequestBody =
                json.toString().toRequestBody("application/json".toMediaType())
            return NetworkResponse.Success(appServices.apiService.updateParentalControlSettings(requestBody))
        } catch (ex: IOException) {
            return NetworkResponse.NetworkError(ex)
        } catch (ex: HttpException) {
            // Parse the HTTP error body into an ApiError
            val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf<Annotation>())
            // The error body is decoded into an ApiError with the Retrofit converter, next to the
            // HTTP status code. With no raw response, null is passed on.
            return NetworkResponse.Failed(ex.code(), convertOrNull(converter, ex.response()?.errorBody()))
        } catch (ex: CancellationException) {
            // Rethrown so that a cancelled coroutine stops instead of being reported as
            // UnknownError. This catch has to stay above the Throwable catch, or it would never be
            // reached.
            throw ex
        } catch (ex: Throwable) {
            return NetworkResponse.UnknownError(ex)
        }
    }
}
