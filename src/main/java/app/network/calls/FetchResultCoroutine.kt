/*
 * Fetches availability and turns every thrown outcome into a NetworkResponse. A body becomes
 * Success, an IOException becomes NetworkError and an HttpException becomes Failed with its status
 * code. Anything else becomes UnknownError.
 */
package app.network.calls

import app.network.calls.convertOrNull
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

suspend fun AvailabilityRepository.fetchResult(availabilityEndpoint: String?, retrofit: Retrofit): NetworkResponse<Any, ApiError> =
        try {
            NetworkResponse.Success(availabilityApi.getAvailability(availabilityEndpoint))
        } catch (e: Throwable) {
            when (e) {
                is IOException -> NetworkResponse.NetworkError(e)
                is HttpException -> {
                    // A null skipPast makes Retrofit pick the first registered converter that can
                    // build an ApiError from the error body.
                    NetworkResponse.Failed(e.code(), retrofit.nextResponseBodyConverter<ApiError>(null, ApiError::class.java, arrayOf()).convertOrNull(e.response()?.errorBody()))
                }
                else -> NetworkResponse.UnknownError(e)
            }
        }
