/*
 * Uploads each file of a ticket reply, collects the returned file names into a JSON array, then
 * posts the reply with that array under "filename". Each upload call and the reply call are stored
 * on the repository's uploadCall and replyCall fields, so the repository's onDetach can cancel
 * them. If any upload fails, the reply is skipped and the error goes to onError.
 */
package app.injection.list

import app.sdk.network.ApiError
import app.content.util.isNull
import app.content.util.AppUtils.buildJsonArray
import com.api.model.Success
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import org.json.JSONObject

class SendTicketFiles(
    private val files: List<File>,
    private val json: JSONObject,
    private val repository: TicketRepository,
    private val ticketId: String,
    private val onSuccess: (Success) -> Unit,
    private val onError: (ApiError) -> Unit

) {
    fun send() {
        val filenameArray = buildJsonArray {
        }
        // Set by any failed upload; a later failure overwrites an earlier one, so onError reports
        // at most one error.
        var failure: ApiError? = null

        files.forEach { file ->
            repository.uploadCall = repository.ticketApiHandler.uploadImage(file, { fileName ->
                filenameArray.put(fileName.value)
            }, { fileUploadError ->
                failure = fileUploadError
            })
        }
        // The reply is sent only if no upload callback has set failure by this point.
        if (failure.isNull()) {
            json.put("filename", filenameArray)
            val feedbackCalls = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            repository.replyCall = repository.ticketApiHandler.replyToTicket(ticketId, feedbackCalls, {
              onSuccess(it)
            }, {
              onError(it)
            })

        } else {
            failure?.let { onError(it) }
        }
    }
}
