/*
 * Requests purchase information and a purchase precheck under a path prefix that the caller
 * chooses, sending the fields as a form body or as query parameters.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import com.api.model.payment.PurchaseInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PurchaseApi {

  /**
   * With encoded = true, slashes in apiPath are kept, so "subscriber/v1" yields
   * subscriber/v1/purchase; without it the slash would become %2F.
   */
  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("{apipath}/purchase")
  suspend fun getPurchaseInfo(
    @Path("apipath",encoded = true) apiPath: String,
    @FieldMap fields: MutableMap<String, String>
  ): PurchaseInfo

  @Auth(type = SESSION)
  @GET("{apipath}/purchase/precheck")
  suspend fun getPurchasePrecheck(
    @Path("apipath", encoded = true) apiPath: String,
    @QueryMap fields: MutableMap<String, String>
  ): PurchaseInfo

}
