/*
 * Wraps the profile endpoints of ProfileApi behind success and error callbacks. Callback methods
 * check connectivity first and hand a Retrofit Call to the shared enqueue helper, while suspend
 * methods fold a NetworkResponse into the same two callbacks. Network loss is reported as ApiError
 * code -1, and a failure with no body or message as code 0 with a retry message. The ProfileApi
 * instance is created on first use, and that step may replace the retrofit field used later for
 * error parsing.
 */
package app.network.calls

import android.content.Context
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import app.network.calls.convertErrorBody
import app.content.util.enqueue
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.parseError
import kotlinx.coroutines.withContext
import app.api.service.ProfileApi
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Success
import com.api.model.subscriber.Pin
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.UpdateSubscriber
import kotlinx.coroutines.Dispatchers
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.HttpException

@Singleton
class ProfileRepository @Inject() constructor(
    private val mContext: Context,
    retrofitProvider: Provider<Retrofit>,
    internal val appDatabase: AppDatabase,
    private val prefManager: PrefManager
) {

    /**
     * This runs on first access of apiService, not at construction. If a VSMS base URL is
     * configured, the retrofit field is replaced by a copy whose base URL is that URL, then the
     * endpoint, then a slash. For example, base "A/" with endpoint "v2" gives "A/v2/", and with no
     * endpoint it gives just "A/".
     */
    private val apiServiceLazy by lazy {
        // Point the client at the configured VSMS base URL when one is set
        prefManager.appConfig?.providerDetails?.baseUrls?.vSMS?.let { vsms ->
            retrofit = retrofit.newBuilder()
                .baseUrl("$vsms${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                .build()
        }
        retrofit.create(ProfileApi::class.java)
    }

    /**
     * This is mutable so the lazy initializer can swap in the rebuilt client, and the parseError
     * handlers read its current value.
     */
    internal var retrofit = retrofitProvider.get()

    private val apiService get() = apiServiceLazy

    /**
     * Sends the PIN, which may be null, for the profile's id through updateProfile. When offline,
     * the error callback runs at once and null is returned without a request. Otherwise the
     * enqueued Call is returned so the caller can cancel it, and success fires only when the
     * result has a value.
     */
    fun setProfilePin(
        profile: Profile,
        pin: String?,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit,
        source: String? = null
    ): Call<ApiResult<Success>>? {
        if (!isNetworkConnected(mContext)) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }
        val call = apiService.updateProfile(profile.profileId, Pin(pin), source)
        call.enqueue(
            { it.value?.let(success) },
            { _, apiError -> error(apiError) },
            { error(this) },
            { parseError(retrofit, it) }
        )
        return call
    }

    /**
     * Confirms a PIN reset through confirmProfilePinReset, which returns a NetworkResponse
     * directly. A Failed response with no parsed body becomes code 0, and an UnknownError uses the
     * throwable's message when one exists.
     */
    suspend fun fetchWithCredentials(
        profileId: String, pin: String,
        success: suspend (Success) -> Unit, error: suspend (ApiError) -> Unit
    ) {
        when (val apiResponse = apiService.confirmProfilePinReset(profileId, pin)) {
            is NetworkResponse.Success -> success(apiResponse.body)
            is NetworkResponse.Failed -> apiResponse.body?.let { error(it) } ?: error(ApiError(0, "Please try again.."))
            is NetworkResponse.NetworkError -> error(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> error(
                ApiError(
                    0,
                    apiResponse.throwable?.message ?: "Please try again.."
                )
            )
        }
    }

    /**
     * Requests a PIN reset and maps the outcome to the callbacks exactly as fetchWithCredentials
     * does.
     */
    suspend fun fetchSuccess(
        profileId: String,
        success: suspend (Success) -> Unit, error: suspend (ApiError) -> Unit
    ) {
        when (val apiResponse = apiService.resetProfilePin(profileid = profileId)) {
            is NetworkResponse.Success -> success(apiResponse.body)
            is NetworkResponse.Failed -> apiResponse.body?.let { error(it) } ?: error(ApiError(0, "Please try again.."))
            is NetworkResponse.NetworkError -> error(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> error(
                ApiError(
                    0,
                    apiResponse.throwable?.message ?: "Please try again.."
                )
            )
        }
    }

    suspend fun loadProfiles(success: suspend (List<Profile>) -> Unit, error: suspend (ApiError) -> Unit) {
        // The client is taken before the request so error bodies are converted with it
        val retrofit = retrofit
        // getProfiles throws rather than returning a NetworkResponse, so its exceptions are mapped
        // here on the IO dispatcher. An IOException becomes NetworkError, an HttpException becomes
        // Failed with the HTTP status, and anything else becomes UnknownError.
        val apiResponse: NetworkResponse<ProfileList, ApiError> = withContext(Dispatchers.IO) {
            try {
                NetworkResponse.Success(apiService.getProfiles())
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> NetworkResponse.NetworkError(throwable)
                    is HttpException -> {
                        // Passing null as the skip-past factory makes Retrofit pick the first
                        // registered converter able to read an ApiError.
                        val converter = retrofit.nextResponseBodyConverter<ApiError>(
                            null,
                            ApiError::class.java,
                            arrayOf()
                        )
                        NetworkResponse.Failed(
                            throwable.code(),
                            convertErrorBody(converter, throwable.response()?.errorBody())
                        )
                    }
                    else -> NetworkResponse.UnknownError(throwable)
                }
            }
        }
        // A successful ProfileList is unwrapped to its data list before success is called.
        when (apiResponse) {
            is NetworkResponse.Success -> success(apiResponse.body.data)
            is NetworkResponse.Failed -> apiResponse.body?.let { error(it) } ?: error(ApiError(0, "Please try again.."))
            is NetworkResponse.NetworkError -> error(ApiError(-1, "No Internet connection"))
            is NetworkResponse.UnknownError -> error(
                ApiError(
                    0,
                    apiResponse.throwable?.message ?: "Please try again.."
                )
            )
        }
    }

    /**
     * Posts the key-value map through createProfile. The error callback itself is passed to
     * enqueue as its third handler.
     */
    fun fetchProfilesByMap(
        profile: HashMap<String, String>, success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        if (!isNetworkConnected(mContext)) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }
        val call = apiService.createProfile(profile)
        call.enqueue(
            { it.value?.let(success) },
            { _, apiError -> error(apiError) },
            error,
            { parseError(retrofit, it) }
        )
        return call
    }

    fun fetchProfileById(
        profileId: String, success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        if (!isNetworkConnected(mContext)) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }
        // Enqueues deleteProfile for the id without keeping the Call, so null is returned whether
        // or not a request was sent.
        apiService.deleteProfile(profileId).enqueue(
            { it.value?.let(success) },
            { _, apiError -> error(apiError) },
            error,
            { parseError(retrofit, it) }
        )
        return null
    }

    fun fetchProfileList(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit
    ): Call<ApiResult<ProfileList>>? {
        if (!isNetworkConnected(mContext)) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }
        // Success fires only when both the result value and its data list are non-null.
        val call = apiService.getProfilesAsync()
        call.enqueue(
            { it.value?.data?.let(success) },
            { _, apiError -> error(apiError) },
            { error(this) },
            { parseError(retrofit, it) }
        )
        return call
    }

    /**
     * Sends the UpdateSubscriber body with the same offline check and handler wiring as
     * fetchProfilesByMap.
     */
    fun updateSubscriber(
        updateSubscriber: UpdateSubscriber,
        success: (Success) -> Unit, error: (ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        if (!isNetworkConnected(mContext)) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }
        val call = apiService.updateSubscriber(updateSubscriber)
        call.enqueue(
            { it.value?.let(success) },
            { _, apiError -> error(apiError) },
            error,
            { parseError(retrofit, it) }
        )
        return call
    }
}
