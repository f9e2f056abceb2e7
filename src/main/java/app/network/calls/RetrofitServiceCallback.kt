/*
 * Maps a Retrofit response to a BackendResponseError or null, parsed with the Retrofit instance of
 * the given RemoteRepository.
 */
package app.network.calls

import app.content.util.AppUtils
import retrofit2.Response

class RetrofitServiceCallback(
    private val onResponse: RemoteRepository
) : ((Response<*>) -> BackendResponseError?) {
    override fun invoke(response: Response<*>): BackendResponseError? {
        return AppUtils.parseErrorResponse(onResponse.retrofit, response)
    }
}
