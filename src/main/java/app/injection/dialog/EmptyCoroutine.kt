package app.injection.dialog

import app.sdk.network.ApiError

/**
 * Matches the onError callback type where no handling is wanted.
 */
class EmptyCoroutine : (ApiError) -> Unit {
    // The error is ignored.
    override fun invoke(error: ApiError) {}
}
