/*
 * Wraps the ticket service for rating, ticket lookup, feedback, replies and file uploads. Each
 * call reports its result through success and error callbacks rather than a return value. The
 * service interface is built lazily from an injected Retrofit, and may first be rebased onto a
 * configured base URL. When there is no connection, the callback-style methods report code -1 and
 * return null, and the feedback call reports the same code when it hits an IOException.
 * `submitFeedback` suspends and runs its request on the IO dispatcher.
 */
package app.network.calls

import android.content.Context
import app.api.service.TicketApi
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.ticket.ViewTicket
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import app.content.util.enqueueCall
import app.content.util.execute

@Singleton
class FeedbackRepository @Inject constructor(val prefManager: PrefManager,
                                             val mContext: Context,
                                             retrofitProvider: Provider<Retrofit>) {
    /**
     * Mutable because `apiLazy` may replace it with a rebased copy. Error-body parsing reads this
     * field, so after the first `api` access it uses the rebased instance.
     */
    var retrofit = retrofitProvider.get()
    /**
     * Runs once, on the first `api` read. For example, a vCRM base "B" with endPoint "E" gives
     * base URL "BE/", and a missing endPoint gives "B". Without a vCRM URL, the injected Retrofit
     * is used unchanged.
     */
    val apiLazy: Lazy<TicketApi> = lazy {
        // Point the client at the configured VCRM base url when one is available
        prefManager.appConfig?.providerDetails?.baseUrls?.vCRM?.let { vcrm ->
            retrofit = retrofit.newBuilder()
                .baseUrl("$vcrm${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                .build()
        }
        retrofit.create(TicketApi::class.java)
    }
    val api: TicketApi
        get() = apiLazy.value

    /**
     * Sends the rating body through `createTicket`. `success` fires only when the parsed result
     * carries a non-null value.
     */
    fun postRating(
        requestBody: RequestBody,
        success: (result: Success) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        // Offline, no request is made, the error callback runs synchronously, and null is
        // returned, so callers must handle a null Call.
        if (AppUtils.isNetworkConnected(mContext)) {
            val call = api.createTicket(requestBody)
            // The second handler drops its first argument and forwards only the ApiError. The
            // third hands over the caller's error callback as is. The last turns a raw error body
            // into an ApiError using the current Retrofit.
            call.enqueueCall({
                it?.value?.let { it1 -> success.invoke(it1) }
            }, { _, apiError ->
                error.invoke(apiError)
            }, error) { errorBody ->
                AppUtils.parseErrorResponse(retrofit, errorBody)
            }
            // The queued Call is returned so the caller can cancel it.
            return call
        } else {
            error.invoke(
                ApiError(
                    code = -1,
                    reason = "No Internet connection"
                )
            )
            return null
        }
    }

    /**
     * Fetches one ticket by id and follows the same connectivity, callback and return rules as
     * `postRating`.
     */
    fun getTicket(
        requestId: String,
        success: (result: ViewTicket) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<ViewTicket>>? {
        if (AppUtils.isNetworkConnected(mContext)) {
            val call = api.getTicket(requestId)
            call.enqueueCall({
                it?.value?.let { it1 -> success.invoke(it1) }
            }, { _, apiError ->
                error.invoke(apiError)
            }, error) { errorBody ->
                AppUtils.parseErrorResponse(retrofit, errorBody)
            }
            return call
        } else {
            error.invoke(
                ApiError(
                    code = -1,
                    reason = "No Internet connection"
                )
            )
            return null
        }
    }

    suspend fun submitFeedback(
        rating: String,
        feedback: String,
        onSuccess: (success: Success) -> Unit,
        onError: (error: ApiError) -> Unit,
        requestId: String?
    ) {
        // `queryparams` is stored as a string holding JSON text, not as a nested object. The id is
        // inserted without quotes, so requestId "42" yields the string {"requestId":42}.
        val jsonObject = AppUtils.buildJsonObject {
            put("rating", rating)
            put("feedback", feedback)
            if (AppUtils.isNotNull(requestId)) {
                put("queryparams", "{\"requestId\":${requestId}}")
            }
        }
        // Each failure is mapped to a `NetworkResponse` inside the IO block. Only the final `when`
        // calls back, after `runWithContext` returns.
        when(val networkResponse = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                NetworkResponse.Success(api.submitFeedback(jsonObject.toString().toRequestBody("application/json".toMediaType())))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    is HttpException -> {
                        // A null skipPast makes Retrofit choose the first registered converter
                        // that can read ApiError.
                        val converter = retrofit.nextResponseBodyConverter<ApiError>(
                            null, ApiError::class.java, emptyArray()
                        )
                        // Keeps the HTTP status and the parsed body. If the body cannot be turned
                        // into an ApiError, the branch below substitutes code 0 with a generic
                        // retry message.
                        NetworkResponse.Failed(
                            throwable.code(),
                            convertOrNull(converter, throwable.response()?.errorBody())
                        )
                    }
                    else -> NetworkResponse.UnknownError(throwable)
                }
            }
        }) {
            is NetworkResponse.Success -> onSuccess(networkResponse.body)
            is NetworkResponse.Failed -> onError(networkResponse.body ?: ApiError(code = 0, reason = "Please try again.."))
            is NetworkResponse.NetworkError -> onError(ApiError(code = -1, reason = "No Internet connection"))
            is NetworkResponse.UnknownError -> onError(ApiError(code = 0, reason = networkResponse.throwable?.message ?: "Please try again.."))
        }
    }

    /**
     * Posts a reply body to the ticket with the given id through `updateTicket`, using the same
     * connectivity and callback handling as `postRating`.
     */
    fun replyToTicket(
        requestId: String,
        requestBody: RequestBody,
        success: (result: Success) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        if (AppUtils.isNetworkConnected(mContext)) {
            val call = api.updateTicket(requestId, requestBody)
            call.enqueueCall({
                it?.value?.let { it1 -> success.invoke(it1) }
            }, { _, apiError ->
                error.invoke(apiError)
            }, error) { errorBody ->
                AppUtils.parseErrorResponse(retrofit, errorBody)
            }
            return call
        } else {
            error.invoke(
                ApiError(
                    code = -1,
                    reason = "No Internet connection"
                )
            )
            return null
        }
    }

    fun uploadImage(
        imageFile: File,
        success: (result: Success) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        // The URL is built from the vSMS base, not vCRM, and is passed per call. It is assembled
        // before the connectivity check, so it is built even when offline.
        val url = "${prefManager.appConfig?.providerDetails?.baseUrls?.vSMS}${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}image/v1/upload"

        return if (AppUtils.isNetworkConnected(mContext)) {
            val mimeType = when (imageFile.extension) {
                "jpg" -> "image/jpeg"
                "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "doc" -> "application/msword"
                "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                "pdf" -> "application/pdf"
                "txt" -> "text/plain"
                else -> "*/*"
            }
            val filePart = imageFile.asRequestBody(mimeType.toMediaType())
            // The file is sent under the form field "filename", with its own name as the part's
            // file name.
            val multipartBody = MultipartBody.Part.createFormData(
                "filename",
                imageFile.name,
                filePart
            )

            val call = api.uploadTicketAttachment(multipartBody, url)
            // Unlike the other calls, this one goes through `execute`, and its third handler is a
            // lambda that forwards to `error`.
            call.execute({
                it?.value?.let { it1 -> success.invoke(it1) }
            }, { _, apiError ->
                error.invoke(apiError)
            }, {
                error.invoke(it)
            }) { errorBody ->
                AppUtils.parseErrorResponse(retrofit, errorBody)
            }
            call
        } else {
            error.invoke(
                ApiError(
                    code = -1,
                    reason = "No Internet connection"
                )
            )
            null
        }
    }

}
