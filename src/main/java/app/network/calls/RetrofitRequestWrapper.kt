package app.network.calls

import app.content.util.AppUtils

/**
 * Parses the error body with the Retrofit instance held by client; the result may be null.
 */
class RetrofitRequestWrapper(private val client: AppServices) :
    (l.z) -> APiAuthenticationError? {
    override fun invoke(errorResponse: l.z) =
        AppUtils.parseErrorResponse<APiAuthenticationError>(
            client.retrofit,
            errorResponse
        )
}
