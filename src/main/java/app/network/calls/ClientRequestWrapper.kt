/*
 * Converts a nullable Retrofit error response into an APiAuthenticationError by passing it and the
 * RemoteRepository's Retrofit instance to AppUtils.parseErrorResponse.
 */
package app.network.calls

import app.content.util.AppUtils

class ClientRequestWrapper(private val apiClient: RemoteRepository) :
    (retrofit2.Response<*>?) -> APiAuthenticationError? {
    override fun invoke(errorResponse: retrofit2.Response<*>?) =
        AppUtils.parseErrorResponse(
            apiClient.retrofit,
            errorResponse
        )
}
