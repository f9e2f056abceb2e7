/*
 * Claims only return types shaped as Call<NetworkResponse<S, E>>. It returns null for anything
 * else, so Retrofit tries the other factories. S becomes the success type, and Retrofit's next
 * converter for E decodes error bodies.
 */
package app.network.response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Provides [ResponseCallAdapter] for calls returning [NetworkResponse].
 */
class ResponseCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        if (Call::class.java != getRawType(returnType)) {
            return null
        }

        // A raw Call with no type argument fails with an error here rather than being skipped.
        val callType = getParameterUpperBound(0, returnType as? ParameterizedType ?: error("return type must be parameterized as Call<NetworkResponse<<Foo>> or Call<NetworkResponse<out Foo>>"))

        if (NetworkResponse::class.java != getRawType(callType)) {
            return null
        }

        val responseType = getParameterUpperBound(0, callType as? ParameterizedType ?: error("Response must be parameterized as NetworkResponse<Foo> or NetworkResponse<out Foo>"))

        // E is the second type argument, so NetworkResponse<User, ApiError> gives ApiError.
        val errorBodyType = getParameterUpperBound(1, callType)
        val errorBodyConverter = retrofit.nextResponseBodyConverter<Any>(
            null,
            errorBodyType,
            annotations,
        )
        return ResponseCallAdapter<Any, Any>(responseType, errorBodyConverter)
    }
}
