/*
 * Runs one suspending deleteSubscriber call with the stored JSONObject and turns every outcome
 * into a NetworkResponse rather than an exception: Success for a returned body, NetworkError for
 * IOException, Failed with the status code and converted ApiError for HttpException, and
 * UnknownError for anything else.
 */
package app.network.calls

import com.app.network.calls.AppServices
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import app.content.util.AppUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts the given JSON body to the API and wraps the outcome in a NetworkResponse.
 */
class PostJsonSuspendLambda(
    private val retrofit: Retrofit,
    private val appServices: AppServices,
    private val body: JSONObject
) {
    suspend fun invoke(): NetworkResponse<Any, ApiError> {
        return try {
            // The local body shadows the constructor field, so this.body is needed to reach the
            // JSON; for example, a JSONObject holding id 5 is sent as the text {"id":5} with
            // content type application/json.
            val body = appServices
                .apiService
                .deleteSubscriber(
                    body = this.body.toString().toRequestBody("application/json".toMediaType())
                )
            NetworkResponse.Success(body = body)
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> NetworkResponse.NetworkError(exception = throwable)
                is HttpException -> {
                    val converter = retrofit.nextResponseBodyConverter<ApiError>(
                        null, ApiError::class.java, arrayOfNulls<Annotation>(0)
                    )
                    // response() may be null, so errorBody can be null here and reaches
                    // convertOrNull as null.
                    val errorResponse = throwable.response()?.errorBody()
                    val apiErrorConvert = convertOrNull(converter, errorResponse)
                    NetworkResponse.Failed(code = throwable.code(), body = apiErrorConvert)
                }
                else -> NetworkResponse.UnknownError(throwable = throwable)
            }
        }
    }
}
