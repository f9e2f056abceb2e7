package app.content.util

import app.network.calls.convertOrNull
import app.network.response.NetworkResponse
import app.sdk.network.ApiError
import app.sdk.network.CallbackHandler
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.CancellationException

/*
 * Request helpers that the repositories call by name and that stood nowhere in the tree.
 */

/** The API error of a failed response: the same as [AppUtils.parseErrorResponse]. */
fun parseError(retrofit: Retrofit, response: Response<*>?): ApiError? =
    AppUtils.parseErrorResponse(retrofit, response)

/**
 * Enqueues the call: a successful body goes to success, a 401 to unauthorized (with a handler
 * that can retry the call), any other failure to error, with the API error that parseError reads
 * from the response. The same as [enqueueCall], with a non-null body and an ApiError receiver.
 */
fun <T> Call<T>.enqueue(
    success: (T) -> Unit,
    unauthorized: (CallbackHandler<T>, ApiError) -> Unit,
    error: ApiError.() -> Unit,
    parseError: (Response<*>?) -> ApiError?
) = enqueueCall({ it?.let(success) }, unauthorized, { it.error() }, parseError)

/** True when the text is neither null nor empty. */
fun String?.hasValue(): Boolean = !isNullOrEmpty()

/**
 * Runs a suspending request and wraps its outcome: the body as Success, an HTTP error as Failed
 * with its status code and the ApiError read from its error body, an IOException as NetworkError,
 * anything else as UnknownError. Only cancellation is rethrown.
 */
suspend fun <T : Any> safeApiCall(retrofit: Retrofit, request: suspend () -> T): NetworkResponse<T, ApiError> =
    try {
        NetworkResponse.Success(request())
    } catch (throwable: Throwable) {
        when (throwable) {
            is CancellationException -> throw throwable
            is IOException -> NetworkResponse.NetworkError(throwable)
            is HttpException -> {
                // Passing null as skipPast makes Retrofit search its converter factories from the
                // first one for a converter that can read ApiError.
                val converter = retrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, arrayOf())
                NetworkResponse.Failed(throwable.code(), convertOrNull(converter, throwable.response()?.errorBody()))
            }
            else -> NetworkResponse.UnknownError(throwable)
        }
    }
