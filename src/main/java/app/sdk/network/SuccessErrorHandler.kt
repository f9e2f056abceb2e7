package app.sdk.network

import retrofit2.Call
import retrofit2.Response

/**
 * Holds a call with handlers for success, errors and error parsing.
 */
class SuccessErrorHandler<T>(
    val call: Call<T>,
    val success: (T?) -> Unit,
    val error: (ApiError) -> Unit,
    val parseError: (Response<*>?) -> ApiError?
) : CallHandler<T>
