/*
 * Sends a string map through apiService.resendVerification and reports the result as a
 * NetworkResponse, never as a thrown exception, so callers handle each outcome by type.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.content.util.AppUtils
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.HttpException

class PutMapRequest(
    private val retrofit: Retrofit,
    private val appServices: AppServices,
    private val map: HashMap<String, String>
) {
    suspend fun execute(): NetworkResponse<Any, ApiError> {
        try {
            return NetworkResponse.Success(appServices.apiService.resendVerification(map))
        } catch (ex: IOException) {
            // Connection-level failures map to NetworkError and keep the original exception.
            return NetworkResponse.NetworkError(ex)
        } catch (ex: HttpException) {
            // Parse the HTTP error body into an ApiError
            val converter = retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf<Annotation>())
            // A non-2xx HTTP reply yields Failed with the code. The ApiError is parsed from the
            // error body, which is null if the exception has no response.
            return NetworkResponse.Failed(ex.code(), convertOrNull(converter, ex.response()?.errorBody()))
        } catch (ex: Throwable) {
            return NetworkResponse.UnknownError(ex)
        }
    }
}
