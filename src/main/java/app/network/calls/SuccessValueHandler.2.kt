/*
 * Reads result.data as a Success and always invokes callback with its value, or with null.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.Success

class SuccessValueHandler(private val callback: (String?) -> Unit) :
    (ApiResult<*>) -> Unit {

    override fun invoke(result: ApiResult<*>) {
        callback((result.data as Success?)?.value)
    }

}
