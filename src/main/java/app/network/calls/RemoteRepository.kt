package app.network.calls

import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Each fetch wraps one getApiService() call and turns its outcome into a NetworkResponse, so
 * callers branch on the result type instead of catching exceptions.
 */
class RemoteRepository {

    /**
     * The retrofit argument is used only to build the ApiError converter when an HTTP error needs
     * decoding.
     */
    private suspend fun fetchAuthorizeStream(retrofit: Retrofit): NetworkResponse<Any?> {

        return try {

                NetworkResponse.Success(getApiService().authorizeStream())

        } catch (throwable: Throwable) {
            // Retrofit's HttpException is not an IOException, so a non-2xx reply always reaches
            // its own branch. Connection, timeout and read failures land in the IOException
            // branch.
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    // With an empty annotation array, Retrofit picks the first registered
                    // converter factory that can produce ApiError.
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )

                    // response() may be null, and so may its errorBody(). Either null is passed
                    // straight to convertOrNull.
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    // code() is the HTTP status, such as 404 or 500. It is kept even when
                    // errorResponse is null.
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    // Any other Throwable, such as a RuntimeException from the service call,
                    // becomes UnknownError rather than propagating.
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }


    /**
     * Same error mapping as fetchAuthorizeStream. Only the service call and its arguments differ.
     */
    private suspend fun fetchContentListing(retrofit: Retrofit, content_listing_params: Map<String, String>): NetworkResponse<Any?> {

        return try {

                NetworkResponse.Success(getApiService().getContentListing(content_listing_params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.

                        responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    private suspend fun fetchContentByList(
        retrofit: Retrofit,
        get_content_by_list_url: List<String>,
        content_by_list_params: Map<String, String>): NetworkResponse<Any?> {

        return try {
            // The call completes before Success is built, so any failure skips Success and goes to
            // the catch.
            val call = getApiService().getContentByList(get_content_by_list_url, content_by_list_params)

                NetworkResponse.Success(call)



        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * Sends the same getContentByList request with the same arguments and mapping as
     * fetchContentByList.
     */
    private suspend fun fetchContentByListRetry(
            retrofit: Retrofit,
            get_content_by_list_url: List<String>, content_by_list_params: Map<String, String>): NetworkResponse<Any?> {

        return try {

                NetworkResponse.Success(getApiService().getContentByList(get_content_by_list_url, content_by_list_params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.
                        responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * startStreamStreamId and startStreamparams go to startStream unchanged.
     */
    private suspend fun fetchStartStream(retrofit: Retrofit, startStreamStreamId: String, startStreamparams: Map<String, String>): NetworkResponse<Any?> {

        return try {

                NetworkResponse.Success(getApiService().startStream(startStreamStreamId, startStreamparams))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    private suspend fun fetchContent(retrofit: Retrofit, params: Map<String, String>): NetworkResponse<Any?> {

        return try {
                NetworkResponse.Success(getApiService().getContent(params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

}
