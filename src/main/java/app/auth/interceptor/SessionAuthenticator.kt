/*
 * Responds to 401 responses by fetching a fresh token from SessionRepository and returning a copy
 * of the failed request with the new header, which OkHttp then retries. Returning null tells
 * OkHttp to stop and hand the 401 back to the caller. authenticate picks the token kind from the
 * method's Auth annotation, attachAuth makes the same logged-in/forced choice as AuthInterceptor,
 * and withAuthHeader builds the retried request. @Synchronized lets only one thread fetch a token
 * at a time.
 */
package app.auth.interceptor

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import app.network.calls.SessionRepository
import com.api.db.AppDatabase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Invocation

@Singleton
class SessionAuthenticator @Inject constructor(
    private val sessionApiHandler: SessionRepository,
    private val appDatabase: AppDatabase
) : Authenticator {

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        // Count this response and all prior ones; give up once a retry already happened
        var responseCount = 1
        var prior = response.priorResponse
        while (prior != null) {
            responseCount++
            prior = prior.priorResponse
        }
        // A first 401 has no priorResponse, so the count is 1 and a retry is built. A 401 that
        // comes back from that retry has one prior response, so the count is 2 and null is
        // returned.
        if (responseCount >= 2) {
            return null
        }

        val request = response.request

        // Only 401s from Retrofit calls, which carry an Invocation tag, are retried. Any other
        // code or untagged request gets null.
        return if (response.code == 401 && request.tag(Invocation::class.java) != null) {
            val auth = request.tag(Invocation::class.java)!!
                .method().getAnnotation(Auth::class.java)
            when (auth?.type) {
                AuthHeader.AUTHENTICATION -> attachAuth(auth, request)
                // runBlocking blocks this OkHttp thread until the token fetch ends. A null token
                // skips the let, so there is no retry.
                AuthHeader.SESSION -> runBlocking {
                    sessionApiHandler.fetchSessionToken(false)
                }?.let { request.withAuthHeader(AuthHeader.SESSION, it) }
                else -> null
            }
        } else {
            null
        }
    }

    private fun attachAuth(auth: Auth, request: Request): Request? {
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


    /**
     * A null token gives a null request, which authenticate passes on as "no retry". Only the
     * AUTHENTICATION header gets the "Bearer " prefix, matching the header format in
     * AuthInterceptor.
     */
    private fun Request.withAuthHeader(header: AuthHeader, token: String?): Request? {
        return token?.let {
            var tkn = it
            if (header == AuthHeader.AUTHENTICATION) tkn = "Bearer $tkn"
            val builder = this.newBuilder()
            builder.header(header.value, tkn)
            builder.build()
        }
    }
}
