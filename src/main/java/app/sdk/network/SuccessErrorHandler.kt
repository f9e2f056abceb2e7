package app.sdk.network

import l.b_2
import l.z

/**
 * Holds a call with handlers for success, errors and error parsing.
 */
class SuccessErrorHandler<T>(
    val call: b_2<T>,
    val success: (T?) -> Unit,
    val error: (ApiError) -> Unit,
    val parseError: (z<*>?) -> ApiError?
) : CallHandler<T>
