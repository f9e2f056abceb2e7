package app.network.calls

import app.content.util.AppUtils
import retrofit2.Response

class RepositoryRetrofitCall(private val owner: ApiRepository) : (Response<*>) -> Any? {
    /**
     * Reads owner.retrofit when invoked, so it sees the VCMS-rebuilt instance once the service
     * exists.
     */
    override fun invoke(response: Response<*>): Any? = AppUtils.parseErrorResponse(owner.retrofit, response)
}
