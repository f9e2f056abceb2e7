/*
 * Error callback that accepts an ApiError and does nothing with it.
 */
package app.network.calls

import app.sdk.network.ApiError

object IgnoreErrorHandler : (ApiError) -> Unit {
    override fun invoke(apiError: ApiError) {
    }
}
