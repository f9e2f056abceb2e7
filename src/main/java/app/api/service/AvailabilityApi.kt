/*
 * Declares Retrofit calls that read availability records and paged purchases. Each suspend call
 * returns the parsed body, or throws when the response is not 2xx. The two list calls send the
 * same request and differ only in the @Auth annotation, so the header type is the only thing that
 * separates them.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import com.api.model.AvailabilityData
import com.api.model.PagedResponse
import com.api.model.Purchase
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Query

interface AvailabilityApi {

  /**
   * Retrofit percent-encodes availabilityId before putting it in the path, so a slash in it stays
   * inside one segment.
   */
  @Auth
  @GET("subscriberv2/v1/availability/{availabilityId}")
  suspend fun getAvailability(
    @Path("availabilityId") availabilityId: String?
  ): AvailabilityData

  @Auth
  @GET("subscriberv2/v1/availability/")
  suspend fun getAvailabilities(
    @QueryMap queryMap: Map<String, String>?
  ): PagedResponse<AvailabilityData>

  @Auth(type = SESSION)
  @GET("subscriberv2/v1/availability/")
  suspend fun getAuthorizedAvailabilities(
    @QueryMap queryMap: Map<String, String>?
  ): PagedResponse<AvailabilityData>

  @Auth(type = SESSION)
  @GET("subscriberv2/v1/purchase")
  suspend fun getPurchases(@Query("page") page: Int): PagedResponse<Purchase>
}
