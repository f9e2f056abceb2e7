/*
 * Parses an error response with the owner's Retrofit, read on every call so it uses the instance
 * ApiRepository.service may have rebuilt.
 */
package app.network.calls

import app.content.util.AppUtils
import app.sdk.network.ApiError
import retrofit2.Response

class RepositoryRetrofitCall(private val owner: ApiRepository) : (Response<*>?) -> ApiError? {
    override fun invoke(response: Response<*>?): ApiError? = AppUtils.parseErrorResponse(owner.retrofit, response)
}
