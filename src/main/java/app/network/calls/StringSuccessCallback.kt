/*
 * Passes the response value to the success lambda, and ignores a null response or value by
 * returning Unit.
 */
package app.network.calls

import com.api.model.ApiSuccess

class StringSuccessCallback(private val onSuccess: ((fairPlayCertificate: String) -> Unit)) : (ApiSuccess?) -> Unit {
    override fun invoke(response: ApiSuccess?) = response?.value?.let(onSuccess) ?: Unit
}
