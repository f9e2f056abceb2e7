/*
 * Turns a Retrofit error response into the parsed error form, using the Retrofit held by the
 * owning AppServices at call time.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.content.util.AppUtils
import retrofit2.Response

class RetrofitServiceCall(private val owner: AppServices) : (Response<*>) -> Any? {
    override fun invoke(response: Response<*>): Any? = AppUtils.parseErrorResponse(owner.retrofit, response)
}
