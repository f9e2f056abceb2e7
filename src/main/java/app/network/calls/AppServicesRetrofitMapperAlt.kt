/*
 * Does the same as AppServicesRetrofitMapper: passes the Retrofit Response and the AppServices
 * Retrofit instance to parseErrorResponse and returns that nullable result.
 */
package app.network.calls

import com.app.network.calls.AppServices
import retrofit2.Response
import app.content.util.AppUtils.parseErrorResponse

class AppServicesRetrofitMapperAlt(private val source: AppServices) : (Response<*>) -> Any?
{
    override fun invoke(body: Response<*>): Any? { return parseErrorResponse(source.retrofit, body) }
}
