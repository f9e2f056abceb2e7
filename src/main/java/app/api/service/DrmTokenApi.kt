/*
 * Builds form-encoded requests to a single DRM token endpoint, and each returns an unsent Call.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import com.api.model.ApiSuccess
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DrmTokenApi {

  @Auth(type = SESSION)
  @POST("subscriber/v1/content/drmtoken")
  @FormUrlEncoded
  fun requestDrmToken(
    @Field("streammode") streamMode: String,
    @Field("contentid") contentId: String,
    @Field("packageid") packageId: String,
    @Field("availabilityid") availabilityId: String,
    @Field("seclevel") seclevel: String,
    @Field("offline") offline: String,
  ): Call<ApiSuccess>

  /**
   * Posts the same fields as requestDrmToken except that drmscheme takes the place of streammode.
   * The offline and seclevel flags are sent as strings, not booleans.
   */
  @Auth(type = SESSION)
  @POST("subscriber/v1/content/drmtoken")
  @FormUrlEncoded
  fun requestDrmTokenByScheme(
    @Field("contentid") contentId: String,
    @Field("packageid") packageId: String,
    @Field("drmscheme") drmScheme: String,
    @Field("availabilityid") availabilityId: String,
    @Field("seclevel") seclevel: String,
    @Field("offline") offline: String,
  ): Call<ApiSuccess>
}
