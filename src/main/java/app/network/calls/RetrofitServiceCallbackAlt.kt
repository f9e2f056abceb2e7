/*
 * Maps a Retrofit response to a BackendResponseError or null, using the Retrofit instance held by
 * the given FeedbackRepository.
 */
package app.network.calls

import app.content.util.AppUtils
import retrofit2.Response

class RetrofitServiceCallbackAlt(
    private val onResponse: FeedbackRepository
) : ((Response<*>) -> BackendResponseError?) {
    override fun invoke(response: Response<*>): BackendResponseError? {
        return AppUtils.parseErrorResponse(onResponse.retrofit, response)
    }
}
