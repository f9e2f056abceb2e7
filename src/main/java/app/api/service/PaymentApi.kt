/*
 * Declares the payment flow: listing gateways for a plan, initialising a payment, polling its
 * status, fetching a gateway access token, submitting reference data and checking out card
 * details. Every call names SESSION in @Auth. Calls that return Call are unsent until the caller
 * runs them. Suspend calls return parsed bodies, and initPaymentWithResult wraps its result
 * together with an error type.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import com.api.model.ApiErrorResponse
import com.api.model.PagedResponse
import com.api.model.Success
import com.api.model.payment.CardDetails
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface PaymentApi {

  @Auth(type = SESSION)
  @GET("subscriber/v1/gateway")
  fun getGateways(@Query("planid") planId: String): Call<PagedResponse<Gateway>>

  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriber/v1/payment/init/{gatewayId}")
  fun initPayment(
    @Path("gatewayId") gatewayId: String,
    @FieldMap paymentInfo: Map<String, String>,
  ): Call<ApiResult<PaymentInit>>

  /**
   * Sends the same form request as initPayment, but as a suspend call whose NetworkResponse pairs
   * the result with ApiErrorResponse.
   */
  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriber/v1/payment/init/{gatewayId}")
  suspend fun initPaymentWithResult(
    @Path("gatewayId") gatewayId: String,
    @FieldMap paymentInfo: Map<String, String>,
  ): NetworkResponse<ApiResult<PaymentInit>, ApiErrorResponse>

  @Auth(type = SESSION)
  @GET("subscriber/v1/payment/{paymentId}")
  suspend fun getPaymentStatus(@Path("paymentId") paymentId: String): PaymentStatus

  /**
   * The Content-Type header states that the body is JSON. The path starts with pgclienthandler/v1
   * instead of subscriber/v1.
   */
  @Auth(type = SESSION)
  @Headers("Content-Type: application/json")
  @POST("pgclienthandler/v1/{gatewayid}/accesstoken")
  suspend fun requestAccessToken(
    @Path("gatewayid") gatewayId: String,
    @Body request: RequestBody
  ): Success

  /**
   * The whole target URL comes from the caller; submitGatewayCallback posts the same two fields to
   * a fixed callback/v1/{gatewayid} path.
   */
  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST
  suspend fun submitPaymentReference(
    @Url url: String,
    @Field("referenceid") referenceId: String,
    @Field("referencedata") referenceData: String
  ): PaymentStatus

  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("callback/v1/{gatewayid}")
  suspend fun submitGatewayCallback(
    @Path("gatewayid") gatewayId: String,
    @Field("referenceid") referenceId: String,
    @Field("referencedata") referenceData: String
  ): PaymentStatus

  /**
   * The keys and values are inserted without encoding, so the literal brackets stay in
   * "captcha[text]" and the caller must percent-encode both captcha values.
   */
  @Auth(type = SESSION)
  @GET("subscriber/v1/carddetails/checkout")
  suspend fun getCardDetails(
    @Query("captcha[text]", encoded = true) captchaText: String,
    @Query("captcha[referenceid]", encoded = true) captchaReferenceId: String
  ): CardDetails

}
