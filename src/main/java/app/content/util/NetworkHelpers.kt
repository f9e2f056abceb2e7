package app.content.util

import app.sdk.network.ApiError
import app.sdk.network.CallbackHandler
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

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
