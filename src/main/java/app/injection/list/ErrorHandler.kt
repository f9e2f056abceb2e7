/*
 * Wraps an error callback as a function that forwards each ApiError unchanged.
 */
package app.injection.list

import app.sdk.network.ApiError

class ErrorHandler(
    private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {
    override fun invoke(err: ApiError) = onError(err)
}
