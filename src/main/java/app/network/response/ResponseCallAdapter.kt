/*
 * Wraps each Retrofit Call<S> in a ResponseCall that carries the error body converter, so callers
 * get NetworkResponse<S, E>.
 */
package app.network.response

import okhttp3.ResponseBody
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class ResponseCallAdapter<S : Any, E : Any>(
    private val responseType: Type?,
    private val errorBodyConverter: Converter<ResponseBody, E>,
) : CallAdapter<S, Call<NetworkResponse<S, E>>> {

    /**
     * responseType must be non-null here, or the !! throws.
     */
    override fun responseType(): Type {
        return responseType!!
    }

    override fun adapt(call: Call<S>): Call<NetworkResponse<S, E>> {
        return ResponseCall(call, errorBodyConverter)
    }
}
