/*
 * Maps a nullable Retrofit error response to an APiAuthenticationError by handing it, together
 * with the AppServices client's Retrofit instance, to AppUtils.parseErrorResponse.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.AppUtils

class RetrofitRequestWrapper(private val client: AppServices) :
    (retrofit2.Response<*>?) -> APiAuthenticationError? {
    override fun invoke(errorResponse: retrofit2.Response<*>?) =
        AppUtils.parseErrorResponse(
            client.retrofit,
            errorResponse
        )
}
