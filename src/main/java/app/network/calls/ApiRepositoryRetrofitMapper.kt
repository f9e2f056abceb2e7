/*
 * Maps a Retrofit Response by passing it to parseErrorResponse with the repository's Retrofit
 * instance and returning that untyped, nullable result.
 */
package app.network.calls

import retrofit2.Response
import app.content.util.AppUtils.parseErrorResponse

class ApiRepositoryRetrofitMapper(private val source: ApiRepository) : (Response<*>) -> Any?
{
    override fun invoke(body: Response<*>): Any? { return parseErrorResponse(source.retrofit, body) }
}
