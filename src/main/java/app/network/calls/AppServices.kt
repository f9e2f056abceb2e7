/*
 * Extension functions on AppServices call its apiService and turn each outcome into a
 * NetworkResponse. Every private request helper follows one pattern: a returned value becomes
 * Success, an IOException becomes NetworkError, an HttpException becomes Failed with the status
 * code and a parsed ApiError body, and anything else becomes UnknownError. The two public
 * parental-control functions run their request on Dispatchers.IO and pass the result to deliver,
 * which reduces the four outcomes to either the success callback or the error callback. The small
 * function-type classes adapt lambdas to callback shapes or fill a JSONObject before it is sent.
 */
package app.network.calls

import com.app.network.calls.AppServices
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.sdk.network.CallHandler
import app.network.response.NetworkResponse
import com.api.model.Success
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//region private methods

private suspend fun AppServices.fetchCountryList(retrofit: Retrofit): NetworkResponse<Any, ApiError> {
    /*
     * Prepare the call
     */

    return try {
        val apiService = this.apiService
        // Uses the configured countryListUrl when appConfig and that field are both non-null.
        // Otherwise it uses the backend.url system property, or the built-in base when that
        // property is unset, and appends the country file path to it.
        val endpoint: String = (prefManager.appConfig)?.countryListUrl
            ?: (System.getProperty("backend.url") ?: "https://files.example/") + "COMMONFILES/country-phone.json"
        val response = apiService.fetchCountries(endpoint)
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        // HttpException is not an IOException, so each failure lands in exactly one branch.
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                // A null skipPast makes Retrofit search all of its converter factories for one
                // that can read ApiError from the error body.
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                // A response without an error body is passed along here as null; deliver later
                // swaps a null Failed body for a generic ApiError with code 0.
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}

/**
 * Serializes the JSON object to a string and sends it as an application/json body for the given
 * profileId, then classifies the outcome like the other helpers.
 */
private suspend fun AppServices.postJsonRequest2(
    retrofit: Retrofit,
    profileId: String,
    json: JSONObject
): NetworkResponse<Any, ApiError> {
    return try {
        val apiService = this.apiService
        val body: RequestBody =
            json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val response = apiService.updateProfileParentalControl(profileId,body)
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }
}

/**
 * Same error mapping as fetchCountryList, applied to getCountryInformation with no request
 * arguments.
 */
private suspend fun AppServices.fetchDefault(retrofit: Retrofit): NetworkResponse<Any, ApiError> {
    /*
     * Prepare the call
     */
    return try {
        val apiService = this.apiService
        val response = apiService.getCountryInformation()
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}

/**
 * Sends the map to requestPasswordReset as is; the keys and values are not checked before the
 * call.
 */
private suspend fun AppServices.postMapRequest2(
    retrofit: Retrofit,
    map: HashMap<String, String>
): NetworkResponse<Any, ApiError> {

    /*
     * Prepare the call
     */
    return try {
        val apiService = this.apiService
        val response = apiService.requestPasswordReset(map)
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}

/**
 * Forwards the map to resetParentalControl and maps failures the same way as the other helpers.
 */
private suspend fun AppServices.submitMapRequest(retrofit: Retrofit, map: HashMap<String, String>) : NetworkResponse<Any, ApiError>{
    /*
     * Prepare the call
     */
    return try {
        val apiService = this.apiService
        val response = apiService.resetParentalControl(map)
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}

/**
 * Despite its name, this makes a single getCaptcha call and wraps whatever it returns.
 */
private suspend fun AppServices.fetchAll(retrofit: Retrofit): NetworkResponse<Any, ApiError> {
    /*
     * Prepare the call
     */
    return try {
        val apiService = this.apiService
        val response = apiService.getCaptcha()
        NetworkResponse.Success(response)
    } catch (e: Throwable) {
        when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val code = e.code()
                val converter = retrofit.nextResponseBodyConverter<ApiError>(
                    null,
                    ApiError::class.java,
                    arrayOf<Annotation>()
                )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(code, errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }

}


//endregion

//region parental control

/** Sets a profile's rating (PUT parentalcontrol/{profileid}). */
suspend fun AppServices.updateProfileParentalControl(
    profileId: String, rating: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit
) = deliver(withContext(Dispatchers.IO) {
    // also() runs the builder on the new object, so a rating of "PG13" produces the body
    // {"pgratting":"PG13"} before it is posted for profileId.
    postJsonRequest2(retrofit, profileId, JSONObject().also(PgGrattingJsonBuilder(rating)))
}, onSuccess, onError)

/** Turns parental control ENABLED or DISABLED (PUT parentalcontrol), with the PIN where one was entered. */
suspend fun AppServices.updateParentalControlSettings(
    status: String, pin: String?, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit
) = deliver(withContext(Dispatchers.IO) {
    // The receiver AppServices and the built JSON object are passed to PostJsonRequest, and the
    // result of execute() goes to deliver in the same way as the profile call.
    PostJsonRequest(retrofit, this@updateParentalControlSettings, JSONObject().also(ParentalControlBodyBuilder(status, pin))).execute()
}, onSuccess, onError)

/**
 * deliver runs after withContext returns, so the callbacks are invoked in the caller's coroutine
 * context, not on the IO dispatcher. A network failure reaches onError as code -1. A Failed
 * response without a body, or any other error, reaches it as code 0; for other errors the
 * throwable's message is used when there is one.
 */
private fun deliver(response: NetworkResponse<Any, ApiError>, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
    when (response) {
        is NetworkResponse.Success -> onSuccess(response.body as Success)
        is NetworkResponse.Failed -> onError(response.body ?: ApiError(0, "Please try again.."))
        is NetworkResponse.NetworkError -> onError(ApiError(-1, "No Internet connection"))
        is NetworkResponse.UnknownError -> onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
    }
}
//endregion

//region SuccessCallbackWrapper
private class SuccessCallbackWrapper2(private val callback: (Success) -> Unit) :
    (ApiResult<Success>) -> Unit {
    /**
     * Adapts a plain Success lambda to the ApiResult callback shape.
     */
    override fun invoke(result: ApiResult<Success>) {
        // When result.value is null the wrapped callback is never called, so the caller gets no
        // notification for that result.
        result.value?.let { callback.invoke(it) }
    }
}
//endregion

//region ApiErrorCallbackWrapper
private class ApiErrorCallbackWrapper(private val callback: (ApiError) -> Unit) :
    (CallHandler<*>, ApiError) -> Unit {
    /**
     * The CallHandler argument is dropped; only the ApiError reaches the wrapped lambda.
     */
    override fun invoke(probablyCaller: CallHandler<*>, apiError: ApiError) =
        callback.invoke(apiError)
}
//endregion

//region JsonBuilder

private class PgGrattingJsonBuilder(private val pgratting: String) :
    (JSONObject) -> Unit {
    /**
     * Writes the rating under the "pgratting" key; JSONObject.put replaces any existing value for
     * that key, so a JSON object built more than once still holds a single rating.
     */
    override fun invoke(json: JSONObject) {
        json.put("pgratting", pgratting)
    }
}
//endregion
