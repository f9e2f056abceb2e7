/*
 * Same pass-through as SuccessCallbackAdapter: each Success reaches the wrapped callback
 * unchanged.
 */
package app.network.calls

import com.api.model.Success

class SuccessCallbackAdapterAlt(private val callback: (Success) -> Unit) : (Success) -> Unit
{
    override fun invoke(p1: Success) { callback(p1) }
}
