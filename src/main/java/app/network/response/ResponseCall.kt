/*
 * Adapts a Retrofit Call<S> into a Call<NetworkResponse<S, E>>. Both enqueue and execute run the
 * delegate and turn its response or failure into a NetworkResponse, which is always wrapped in
 * Response.success. The other Call methods forward to the delegate, and clone wraps a cloned
 * delegate with the same error converter.
 */
package app.network.response

import java.io.IOException
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

/**
 * Wraps a call so that every outcome is delivered as a successful [NetworkResponse].
 */
internal class ResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>,
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
        delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                // Both successful and error HTTP responses arrive here, and toNetworkResponse
                // chooses between Success and Failed.
                callback.onResponse(this@ResponseCall, Response.success(response.toNetworkResponse()))
            }

            override fun onFailure(call: Call<S>, throwable: Throwable) {
                // An IOException, such as a timeout or no connection, becomes NetworkError; any
                // other throwable becomes UnknownError.
                val networkResponse = when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    else -> NetworkResponse.UnknownError(throwable)
                }
                callback.onResponse(this@ResponseCall, Response.success(networkResponse))
            }
        })
    }

    /**
     * Only IOException is caught here, so any other exception from the delegate reaches the
     * caller.
     */
    override fun execute(): Response<NetworkResponse<S, E>> = Response.success(
        try {
            delegate.execute().toNetworkResponse()
        } catch (e: IOException) {
            NetworkResponse.NetworkError(e)
        }
    )

    private fun Response<S>.toNetworkResponse(): NetworkResponse<S, E> {
        val body = body()
        // A successful code with a null body, for example 204, falls through and becomes
        // Failed(204, ...).
        if (isSuccessful && body != null) return NetworkResponse.Success(body)
        val errorBody = errorBody()?.let {
            try {
                errorConverter.convert(it)
            } catch (e: Exception) {
                // A conversion exception leaves the error body null instead of failing the whole
                // call.
                null
            }
        }
        return NetworkResponse.Failed(code(), errorBody)
    }

    override fun isExecuted() = delegate.isExecuted

    /**
     * A fresh delegate clone is needed because a Retrofit call can run only once.
     */
    override fun clone() = ResponseCall(delegate.clone(), errorConverter)

    override fun isCanceled() = delegate.isCanceled

    override fun cancel() = delegate.cancel()

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
