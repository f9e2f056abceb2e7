/*
 * Unwraps an ApiResult and hands its value to the callback as a FaqList.
 */
package app.network.calls

import com.api.model.FaqList
import app.sdk.network.ApiResult

class FaqListCallbackAdapter(private val callback: (FaqList) -> Unit) : (ApiResult<*>) -> Unit
{
    override fun invoke(p1: ApiResult<*>)
    {
        // A null value skips the callback; a value of another type throws ClassCastException.
        val result = p1.value as FaqList?
        result?.let { callback(it) }
    }
}
