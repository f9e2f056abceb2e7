/*
 * Passes every ApiError it receives straight through to the wrapped callback.
 */
package app.payment.presenter

import app.sdk.network.ApiError

class AcquisitionHandler(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override operator fun invoke(acquisition: ApiError) {
        callback(acquisition)
    }
}
