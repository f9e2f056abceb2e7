package app.network.calls

import app.sdk.network.ApiError

/**
 * The API error the request wrappers parse from an error body (AppUtils.parseErrorResponse).
 */
typealias APiAuthenticationError = ApiError
