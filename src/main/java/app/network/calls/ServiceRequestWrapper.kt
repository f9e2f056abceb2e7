package app.network.calls

import app.content.util.AppUtils

/**
 * Parses the error body with apiClient's Retrofit instance; the result may be null.
 */
class ServiceRequestWrapper(private val apiClient: RemoteRepository) :
    (l.z) -> APiAuthenticationError? {
    override fun invoke(errorResponse: l.z) =
        AppUtils.parseErrorResponse<APiAuthenticationError>(
            apiClient.retrofit,
            errorResponse
        )
}
