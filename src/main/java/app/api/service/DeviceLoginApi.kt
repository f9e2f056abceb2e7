/*
 * Handles device registration and login. Both calls return a NetworkResponse that pairs Success
 * with ApiError. Only login carries @Auth, with forced = true.
 */
package app.api.service

import app.auth.annotation.Auth
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.model.Success
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface DeviceLoginApi {

  /**
   * Sends hash and resetsession in the query string and the raw RequestBody as the body.
   * providerId is percent-encoded into the path.
   */
  @POST("subscriberv2/v1/device/register/{providerId}")
  suspend fun registerDevice(
    @Path("providerId") providerId: String?,
    @Query("hash") hash: String,
    @Query("resetsession") resetSession: String,
    @Body request: RequestBody
  ): NetworkResponse<Success, ApiError>

  @Auth(forced = true)
  @GET("subscriberv2/v1/login")
  suspend fun login(
    @QueryMap queryMap: Map<String, String>
  ): NetworkResponse<Success, ApiError>

}
