package app.auth.interceptor

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import app.network.calls.SessionRepository
import com.api.db.AppDatabase
import i.b0
import i.b_2
import i.g0
import i.j0
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import l.m

@Singleton
class SessionAuthenticator @Inject constructor(
    private val sessionApiHandler: SessionRepository,
    private val appDatabase: AppDatabase
) : b_2 {

    /**
     * Synchronized so concurrent 401s fetch tokens one at a time.
     */
    @Synchronized
    override fun a(route: j0?, response: g0): b0? {
        // Count this response and all prior ones; give up once a retry already happened
        var responseCount = 1
        var prior = response.j
        while (prior != null) {
            responseCount++
            prior = prior.j
        }
        // A first 401 has no prior response, so the count is 1 and one retry is allowed. If that
        // retry fails too, the count is 2 and null stops the loop.
        if (responseCount >= 2) {
            return null
        }

        val request = response.a_4

        // Only 401 responses whose request carries the annotation entry are retried.
        return if (response.c == 401 && request.e[m::class.java] != null) {
            val auth = m::class.java.cast(request.e[m::class.java])
                .a.getAnnotation(Auth::class.java)
            when (auth?.type) {
                AuthHeader.AUTHENTICATION -> attachAuth(auth, request)
                AuthHeader.SESSION -> runBlocking {
                    sessionApiHandler.fetchSessionToken(false)
                }?.let { request.withAuthHeader(AuthHeader.SESSION, it) }
                else -> null
            }
        } else {
            null
        }
    }

    private fun attachAuth(auth: Auth, request: b0): b0? {
        // This uses the same choice as AuthInterceptor, so the new token replaces the header that
        // was sent.
        return if (appDatabase.isLoggedIn() && !auth.forced) {
            runBlocking {
                sessionApiHandler.fetchSessionToken(false)
            }.let { request.withAuthHeader(AuthHeader.SESSION, it) }
        } else {
            runBlocking {
                sessionApiHandler.fetchDeviceToken(false)
            }.let { request.withAuthHeader(AuthHeader.AUTHENTICATION, it) }
        }
    }


    private fun b0.withAuthHeader(header: AuthHeader, token: String?): b0? {
        // A null token gives null, so the failed response is returned without a retry.
        return token?.let {
            var tkn = it
            if (header == AuthHeader.AUTHENTICATION) tkn = "Bearer $tkn"
            val builder = b0.a(this)
            builder.c(header.value, tkn)
            builder.a()
        }
    }
}
