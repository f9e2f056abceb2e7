/*
 * Unwraps an ApiResult and passes its Attachment to the callback.
 */
package app.network.calls

import app.sdk.network.ApiResult
import com.api.model.ticket.Attachment

class AttachmentCallback(private val attachmentCallback: (Attachment) -> Unit) :
    (ApiResult<Attachment>) -> Unit {
    override fun invoke(result: ApiResult<Attachment>) {
        // When the value is null, the callback is not called.
        result.value?.let(attachmentCallback)
    }
}
