/*
 * Fetches one page of bills, with the page number in the query string and an @Auth annotation that
 * names SESSION.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.SESSION
import com.api.model.PagedResponse
import com.api.model.bill.Bill
import retrofit2.http.GET
import retrofit2.http.Query

interface BillApi {

  @Auth(type = SESSION)
  @GET("subscriberv2/v1/bill")
  suspend fun getBill(@Query("page") page: Int): PagedResponse<Bill>
}
