package com.melvebex.api.coroutines

/**
 * Result of a call made through [fetch]: the value it returned, or the exception it threw.
 */
sealed class Response<out T> {
    class Success<out T>(val value: T) : Response<T>()
    class Failure(val error: Throwable) : Response<Nothing>()
}

/**
 * Runs the call and wraps its outcome, so a failed request does not throw out of the caller.
 */
suspend fun <T> fetch(call: suspend () -> T): Response<T> =
    try {
        Response.Success(call())
    } catch (e: Exception) {
        Response.Failure(e)
    }
