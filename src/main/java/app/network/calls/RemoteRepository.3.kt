package app.network.calls

import app.api.service.ContentApi
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

class RemoteRepository {

    /**
     * retrofitHelper does not make the request; it only supplies the error-body converter.
     */
    suspend fun postMapCall(
        retrofitHelper: Retrofit,
        params: HashMap<String, Any>
    ): NetworkResponse<Any> {
        // The service is created inside the try, so a failure there is also passed to
        // handleFailure.
        return try {

            val apiService: ContentApi = contentApi()
            NetworkResponse.Success2(apiService.getEpg(params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    suspend fun postPairCall(
        retrofitHelper: Retrofit,
        startTime: String,
        endTime: String
    ): NetworkResponse<Any> {
        return try {

            val apiService: ContentApi = contentApi()
            NetworkResponse.Success2(apiService.getEpgBetween(startTime, endTime))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    suspend fun postStringMapCall(
        retrofitHelper: Retrofit,
        contentId: String,
        params: Map<String, Any>
    ): NetworkResponse<Any> {
        return try {

            val apiService: ContentApi = contentApi()
            NetworkResponse.Success2(apiService.getRelatedContent(contentId, params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    suspend fun postMapOnlyCall(
        retrofitHelper: Retrofit,
        params: Map<String, Any>
    ): NetworkResponse<Any> {
        return try {

            val apiService: ContentApi = contentApi()
            NetworkResponse.Success2(apiService.getContentCatalog(params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    // Maps a failed call to the matching error response; HTTP errors get their body parsed as ApiError
    private fun handleFailure(retrofitHelper: Retrofit, e: Throwable): NetworkResponse<Any> {
        // Any other Throwable, coroutine cancellation included, becomes UnknownError rather than
        // being rethrown.
        return when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                // A null skipPast makes Retrofit search all of its converter factories from the
                // first; no annotations are needed to choose one.
                val converter: Converter<ResponseBody, ApiError> =
                    retrofitHelper.nextResponseBodyConverter(
                        null, ApiError::class.java, arrayOfNulls<Annotation>(0)
                    )
                // The safe call means a missing response or error body reaches convertOrNull as
                // null.
                val errorResponse = AppUtils.convertOrNull(converter, e.response()?.errorBody())
                // The HTTP status code is returned alongside whatever the body conversion yields.
                NetworkResponse.Failed(e.code(), errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}
