/*
 * Manages subscriber profiles and their PINs. Every call names SESSION in @Auth. Methods returning
 * Call are unsent until executed or enqueued, while suspend methods either return bodies or wrap
 * them in NetworkResponse with ApiError. getProfilesAsync and getProfiles request the same path,
 * one as a Call wrapped in ApiResult and one as a plain suspend result.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import com.api.model.Success
import com.api.model.subscriber.Pin
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.UpdateSubscriber
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProfileApi {

  @Auth(type = SESSION)
  @GET("subscriberv2/v1/profile")
  fun getProfilesAsync(): Call<ApiResult<ProfileList>>

  @Auth(type = SESSION)
  @GET("subscriberv2/v1/profile")
  suspend fun getProfiles(): ProfileList

  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriberv2/v1/profile")
  fun createProfile(@FieldMap fields: Map<String, String>): Call<ApiResult<Success>>

  /**
   * The Pin body is serialized by the client's configured converter. A null resetSession leaves
   * the resetsession query parameter out entirely.
   */
  @Auth(type = SESSION)
  @Headers("Content-Type:application/json")
  @PUT("subscriberv2/v1/profile/{profileId}")
  fun updateProfile(
    @Path("profileId") profileId: String,
    @Body updateProfilePinRequest: Pin,
    @Query("resetsession") resetSession: String?
  ): Call<ApiResult<Success>>

  @Auth(type = SESSION)
  @DELETE("subscriberv2/v1/profile/{profileId}")
  fun deleteProfile(@Path("profileId") profileId: String): Call<ApiResult<Success>>

  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriberv2/v1/profile/resetpin")
  suspend fun resetProfilePin(@Field("profileid") profileid: String): NetworkResponse<Success, ApiError>

  /**
   * Sends only otp and pin, with no profile id, unlike resetProfilePin, which posts the profileid
   * field.
   */
  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriberv2/v1/profile/confirmresetpin")
  suspend fun confirmProfilePinReset(
    @Field("otp") otp: String,
    @Field("pin") pin: String
  ): NetworkResponse<Success, ApiError>

  /**
   * Sends the UpdateSubscriber body as JSON with a PUT to the subscriber path, not to a profile
   * path.
   */
  @Auth(type = SESSION)
  @Headers("Content-Type:application/json")
  @PUT("subscriberv2/v1/subscriber")
  fun updateSubscriber(
    @Body updateSubscriberRequest: UpdateSubscriber
  ): Call<ApiResult<Success>>
}
