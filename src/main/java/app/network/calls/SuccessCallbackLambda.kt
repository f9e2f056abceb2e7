/*
 * Forwards each Success value unchanged to the wrapped onSuccess callback.
 */
package app.network.calls

import com.api.model.Success

class SuccessCallbackLambda(
    private val onSuccess: (Success) -> Unit
) : (Success) -> Unit {

    override operator fun invoke(success: Success) {
        onSuccess(success)
    }
}
