package app.network.calls

import app.content.util.AppUtils

/**
 * Parses the error body with repository's Retrofit instance; the result may be null.
 */
class EndpointRequestWrapper(private val repository: ProfileRepository) :
    (l.z) -> APiAuthenticationError? {
    override fun invoke(errorResponse: l.z) =
        AppUtils.parseErrorResponse<APiAuthenticationError>(
            repository.retrofit,
            errorResponse
        )
}
