/*
 * Forwards each ApiError unchanged to the wrapped callback, as a function object.
 */
package app.payment.presenter

import app.sdk.network.ApiError

class AcquisitionConsumer(private val callback: (ApiError) -> Unit) : (ApiError) -> Unit {
    override operator fun invoke(acquisition: ApiError) {
        callback(acquisition)
    }
}
