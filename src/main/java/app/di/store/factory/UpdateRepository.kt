/*
 * Repository contract that resolves a mobile number's calling-code prefix and reports the result
 * through success or error callbacks.
 */
package app.di.store.factory

import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface UpdateRepository : Cancellable<UpdatePresenter> {

    suspend fun resolveCallingCode(
        mobile: String,
        onSuccess: (String) -> Unit,
        onError: (ApiError) -> Unit,
    )
}
