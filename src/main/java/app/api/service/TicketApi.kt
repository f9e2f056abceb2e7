/*
 * Declares the Retrofit endpoints for support requests: listing, reading, creating and updating
 * tickets, uploading and fetching attachments, and posting feedback. All methods but
 * submitFeedback return a Call that wraps the body in ApiResult and is sent only when the caller
 * executes or enqueues it. All but submitFeedback also use the SESSION header.
 */
package app.api.service

import com.api.model.Success
import com.api.model.ticket.Attachment
import com.api.model.ticket.TicketData
import com.api.model.ticket.ViewTicket

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import app.sdk.network.ApiResult

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface TicketApi {
    /**
     * A null requeststatus is omitted from the query instead of being sent empty.
     */
    @GET("subscriber/v1/request")
    @Auth(type = AuthHeader.SESSION)
    fun getTickets(
        @Query("page") page: Int,
        @Query("requeststatus") requeststatus: String? = null
    ): Call<ApiResult<TicketData>>

    @GET("subscriber/v1/request/{requestId}")
    @Auth(type = AuthHeader.SESSION)
    fun getTicket(
        @Path("requestId")
        requestId: String
    ): Call<ApiResult<ViewTicket>>

    /**
     * The only suspend method here: it sends at once, returns Success and throws on a non-2xx
     * status.
     */
    @POST("subscriber/v1/feedback")
    @Headers("Content-Type: application/json")
    @Auth
    suspend fun submitFeedback(
        @Body body: RequestBody
    ): Success

    /**
     * The header's Content-Type overrides the RequestBody's own media type, the same as in
     * updateTicket.
     */
    @POST("subscriber/v1/request")
    @Headers("Content-Type:application/json")
    @Auth(type = AuthHeader.SESSION)
    fun createTicket(
        @Body requestBody: RequestBody
    ): Call<ApiResult<Success>>

    /**
     * The caller supplies the upload target, and a relative URL is resolved against the base URL.
     */
    @POST
    @Multipart
    @Auth(type = AuthHeader.SESSION)
    fun uploadTicketAttachment(
        @Part part: MultipartBody.Part,
        @Url url: String
    ): Call<ApiResult<Success>>

    @PUT("subscriber/v1/request/{requestId}")
    @Headers("Content-Type:application/json")
    @Auth(type = AuthHeader.SESSION)
    fun updateTicket(
        @Path("requestId")
        requestId: String,
        @Body requestBody: RequestBody
    ): Call<ApiResult<Success>>


    /**
     * A null messageId or attachmentId is left out of the query.
     */
    @GET("subscriber/v1/request/comment/attachment/{requestid}")
    @Auth(type = AuthHeader.SESSION)
    fun getTicketAttachment(
        @Path("requestid")
        requestId: String?,
        @Query("messageid")
        messageId: String? = null,
        @Query("attachmentid")
        attachmentId: String? = null
    ): Call<ApiResult<Attachment>>
}
