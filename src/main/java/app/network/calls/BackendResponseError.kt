package app.network.calls

import app.sdk.network.ApiError

/**
 * The API error the service callbacks parse from an error body (AppUtils.parseErrorResponse).
 */
typealias BackendResponseError = ApiError
