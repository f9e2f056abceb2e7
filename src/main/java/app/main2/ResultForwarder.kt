/*
 * Error callback that passes each ApiError to the owner's showMessage.
 */
package app.main2

import app.sdk.network.ApiError

class ResultForwarder(
    private val owner: BaseMainActivity
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        owner.showMessage(error)
    }
}
