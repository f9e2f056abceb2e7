/*
 * Hands result.value to callback as a Subscriber; a null value skips the callback, and any other
 * type throws ClassCastException.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.subscriber.Subscriber

class SubscriberBodyHandler(private val callback: (Subscriber) -> Unit) :
    (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        (result.value as Subscriber?)?.let(callback)
    }

}
