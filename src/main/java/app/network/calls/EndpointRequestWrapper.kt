/*
 * Converts a non-null Retrofit error response into an APiAuthenticationError by passing it and the
 * ProfileRepository's Retrofit instance to AppUtils.parseErrorResponse.
 */
package app.network.calls

import app.content.util.AppUtils

class EndpointRequestWrapper(private val repository: ProfileRepository) :
    (retrofit2.Response<*>) -> APiAuthenticationError? {
    override fun invoke(errorResponse: retrofit2.Response<*>) =
        AppUtils.parseErrorResponse(
            repository.retrofit,
            errorResponse
        )
}
