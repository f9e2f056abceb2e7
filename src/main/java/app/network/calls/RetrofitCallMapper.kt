/*
 * Passes a Retrofit response to parseErrorResponse on the FeedbackRepository's Retrofit instance
 * and returns the result.
 */
package app.network.calls

import app.content.util.parseErrorResponse
import retrofit2.Response

class RetrofitCallMapper(private val repository: FeedbackRepository) : (Response<*>) -> Any? {
    override fun invoke(response: Response<*>): Any? {
        return repository.retrofit.parseErrorResponse(response)
    }
}
