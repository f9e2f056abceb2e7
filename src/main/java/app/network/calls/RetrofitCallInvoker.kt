/*
 * Parses a Retrofit error response with the owner AppServices' Retrofit, which is looked up again
 * on every invocation.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.AppUtils
import retrofit2.Response

class RetrofitCallInvoker(private val owner: AppServices) : (Response<*>) -> Any? {
    override fun invoke(response: Response<*>): Any? = AppUtils.parseErrorResponse(owner.retrofit, response)
}
