package app.browse

import app.sdk.network.ApiError

/**
 * success is fixed at construction, so every call takes the same branch; null callbacks do
 * nothing.
 */
class BranchCallbackLambda(
        private val success:Boolean,
        private val onSuccess: (() -> Unit)?,
        private val onFailure: (() -> Unit)?
){
    // The received error is ignored; the captured flag picks the callback.
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(state: ApiError?){
        if (success) {
            onSuccess?.invoke()
        } else {
            onFailure?.invoke()
        }
    }
}
