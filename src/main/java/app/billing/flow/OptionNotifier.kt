/*
 * Function object passing every ApiError straight to the wrapped callback.
 */
package app.billing.flow

import app.sdk.network.ApiError

class OptionNotifier(val callback: (option: ApiError) -> Unit): (ApiError) -> Unit {
    override fun invoke(option: ApiError) {
        callback.invoke(option)
    }
}
