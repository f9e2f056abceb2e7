package app.auth.interceptor

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import com.api.db.AppDatabase
import com.api.db.PrefManager
import i.b0
import i.g0
import i.l0.g.f_2
import i.u
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import l.m

@Singleton
class AuthInterceptor @Inject constructor(
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,

    ) : u {
    @Throws(IOException::class)
    override fun intercept(chain: u.a): g0 {
        val realChain = chain as f_2
        val originalRequest = realChain.f
        // The Auth annotation is read from the request's entry keyed by m's class. With no entry,
        // or no annotation, the request goes out unchanged.
        val request = m::class.java.cast(originalRequest.e[m::class.java])?.let {
            val auth = it.a.getAnnotation(Auth::class.java)
            when (auth?.type) {
                AuthHeader.AUTHENTICATION -> {
                    // Logged-in users get the session token unless the annotation sets forced.
                    // Everyone else gets the device token with a "Bearer " prefix.
                    val request = if (appDatabase.isLoggedIn() && !auth.forced) {
                        val request = b0.a(originalRequest)
                        request.c(
                            AuthHeader.SESSION.value,
                            prefManager.sessionJWT.toString()
                        )
                        request.a()
                    } else {
                        val request = b0.a(originalRequest)
                        request.c(
                            AuthHeader.AUTHENTICATION.value, "Bearer ${prefManager.deviceJWT}"
                        )
                        request.a()

                    }

                    // This branch returns directly, so the request it builds never reaches the
                    // fallback below.
                    return realChain.b(request, realChain.b, realChain.c, realChain.d_4)
                }

                AuthHeader.SESSION -> {
                    val request = b0.a(originalRequest)
                    request.c(AuthHeader.SESSION.value, prefManager.sessionJWT.toString())
                    request.a()
                }

                else -> {
                    null
                }
            }
        }

        // SESSION requests carry the header built above. Other types fall back to the original
        // request.
        return realChain.b(request ?: originalRequest, realChain.b, realChain.c, realChain.d_4)
    }
}
