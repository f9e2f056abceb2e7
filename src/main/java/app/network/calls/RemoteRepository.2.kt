package app.network.calls

import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

class RemoteRepository {

    private val apiService by lazy { RetrofitBuilder.contentapi }

    private val prefs = MyPreferences().apply { this.context = App.getInstance() }

    // Runs the request in its own scope and maps any failure to a NetworkResponse error type
    private suspend inline fun <T> safeApiCall(
        retrofit: Retrofit, crossinline request: suspend () -> T
    ): NetworkResponse<T, ApiError> = coroutineScope {
        try {
            NetworkResponse.Success2(request())
        } catch (throwable: Throwable) {

            // HTTP errors keep their status code, I/O failures become NetworkError, and any other
            // throwable, such as a parsing failure, falls through to UnknownError.
            when (throwable) {
                is IOException -> NetworkResponse.NetworkError(throwable)
                is HttpException -> {
                    val code = throwable.code()
                    val errorResponse = throwable.response()?.errorBody()
                    // Passing null as skipPast makes Retrofit search its converter factories from
                    // the first one for a converter that can read ApiError.
                    val converter: Converter<ResponseBody, ApiError> = retrofit
                        .nextResponseBodyConverter(null, ApiError::class.java, arrayOf())
                    NetworkResponse.Failed(code, AppUtils.convertOrNull(converter, errorResponse))
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }
        }
    }



    suspend fun deleteStream(id: String): BaseResponse<APICallBack?>? {

        // The Retrofit given here is used only to decode error bodies; the request itself goes
        // through apiService.
        return safeApiCall(RetrofitBuilder.mapiService) {
            apiService.deleteStream(id)
        }.value

    }
    suspend fun getContentById(id: String, params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<APICallBack?>? {
        return safeApiCall(RetrofitBuilder.mapiService) {
            apiService.getContentById(id,params)
        }.value

    }

    suspend fun getContentDetails(id: String,params: Map<String, @JvmSuppressWildcards Any>): BaseResponse<APICallBack?>? {

        return safeApiCall(RetrofitBuilder.mapiService) {
            apiService.getContentDetails(id,params)
        }.value
    }


    suspend fun getContentListing(params2: HashMap<String, @JvmSuppressWildcards Any>): BaseResponse<APICallBack?>? {
        return safeApiCall(RetrofitBuilder.mapiService) {
            apiService.getContentListing(params2)
        }.value

    }

    suspend fun getCurrent(retrofit: Retrofit): BaseResponse<APICallBack?>? {
      // Error bodies for this call are decoded with the deckingconfig converters.
      val res=  safeApiCall(RetrofitBuilder.deckingconfig) {
            apiService.refreshDeckingConfig()
        }.value
        return res

    }


    suspend fun search(id:String,lang: String,lang2: String): BaseResponse<APICallBack?>? {
        val resp=  safeApiCall(RetrofitBuilder.mapiService) {
            // The app language is read from prefs on each call, so a changed setting applies to
            // the next search.
            apiService.requestStream(id,lang, lang2,prefs.appLanguage)
        }.value
        return resp
    }
}
