package app.network.response

import java.io.IOException

/**
 * Generic type of response from server
 *
 * @param T type of successfully parsed response payload
 * @param U type of unsuccessfully parsed response payload, usually error payload
 */
sealed class NetworkResponse<out T : Any, out U : Any> {
    /**
     * Success response with body
     * @param T the type of the response object
     * @param body the response body
     */
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()

    /**
     * Failure response with body
     * @param U the type of the error response
     * @param code the HTTP status code
     * @param body the deserialized error body
     */
    data class Failed<U : Any>(val code: Int, val body: U?) : NetworkResponse<Nothing, U>()

    /**
     * Network error
     * @param exception the IOException that caused the error
     */
    data class NetworkError(val exception: IOException) : NetworkResponse<Nothing, Nothing>()

    /**
     * Unknown error
     * @param throwable the unexpected throwable
     */
    data class UnknownError(val throwable: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
