/*
 * Adds auth headers to outgoing requests according to the Auth annotation on the Retrofit service
 * method that produced each request. The method is found through the request's Invocation tag, and
 * the annotation's type picks which header to set and which token from PrefManager to use. The
 * AUTHENTICATION case sends the request from inside the lambda. The SESSION case hands a rebuilt
 * request to the final proceed.
 */
package app.auth.interceptor

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import com.api.db.AppDatabase
import com.api.db.PrefManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Invocation

@Singleton
class AuthInterceptor @Inject constructor(
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,

    ) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        val originalRequest = realChain.request()
        // The Auth annotation is read from the request's tag keyed by Invocation's class. With no entry,
        // or no annotation, the request goes out unchanged.
        val request = originalRequest.tag(Invocation::class.java)?.let {
            val auth = it.method().getAnnotation(Auth::class.java)
            when (auth?.type) {
                AuthHeader.AUTHENTICATION -> {
                    // A logged-in user gets the session JWT under the SESSION header unless the
                    // annotation is forced. Otherwise, including when forced, the device JWT goes
                    // under the AUTHENTICATION header with a "Bearer " prefix.
                    val request = if (appDatabase.isLoggedIn() && !auth.forced) {
                        val request = originalRequest.newBuilder()
                        request.header(
                            AuthHeader.SESSION.value,
                            prefManager.sessionJWT.toString()
                        )
                        request.build()
                    } else {
                        val request = originalRequest.newBuilder()
                        request.header(
                            AuthHeader.AUTHENTICATION.value, "Bearer ${prefManager.deviceJWT}"
                        )
                        request.build()

                    }

                    // This is a non-local return from intercept out of the let lambda, so this
                    // branch never reaches the proceed at the end.
                    return realChain.proceed(request)
                }

                AuthHeader.SESSION -> {
                    val request = originalRequest.newBuilder()
                    request.header(AuthHeader.SESSION.value, prefManager.sessionJWT.toString())
                    request.build()
                }

                else -> {
                    // A null here makes the final proceed send originalRequest unchanged.
                    null
                }
            }
        }

        return realChain.proceed(request ?: originalRequest)
    }
}
