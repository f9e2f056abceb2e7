/*
 * Maps a Retrofit Response to whatever AppUtils.parseErrorResponse returns, using the Retrofit
 * instance held by the repository.
 */
package app.network.calls

import retrofit2.Response
import app.network.calls.RemoteRepository as ContentRepository
import app.content.util.AppUtils

class ResponseMapperLambda(
    private val retrofitHolder: ContentRepository
) : (Response<*>) -> Any? {

    override operator fun invoke(response: Response<*>): Any? {
        return AppUtils.parseErrorResponse(
            retrofit = retrofitHolder.retrofit,
            response = response
        )
    }
}
