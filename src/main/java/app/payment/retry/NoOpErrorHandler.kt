/*
 * Error callback that ignores every error, for callers needing no handling.
 */
package app.payment.retry

import app.sdk.network.ApiError

object NoOpErrorHandler : (ApiError) -> Unit { override fun invoke(error: ApiError) {} }
