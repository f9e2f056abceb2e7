/*
 * Forwards each ApiError unchanged to the wrapped error lambda as a function object.
 */
package app.network.calls

import app.sdk.network.ApiError

class ExecuteErrorCallback(private val onError: ((error: ApiError) -> Unit)) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) = onError(error)
}
