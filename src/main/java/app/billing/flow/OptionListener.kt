/*
 * Wraps a lambda as an ApiError function, forwarding each call unchanged.
 */
package app.billing.flow

import app.sdk.network.ApiError

class OptionListener(val callback: (option: ApiError) -> Unit): (ApiError) -> Unit {
    override fun invoke(option: ApiError) {
        callback.invoke(option)
    }
}
