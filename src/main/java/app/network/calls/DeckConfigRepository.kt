/*
 * Fetches two kinds of remote configuration through a Retrofit service and hands each result to
 * caller-supplied suspend callbacks instead of returning it. Each fetch runs its request through
 * AppUtils.runWithContext on Dispatchers.IO and sorts the outcome into a NetworkResponse: success,
 * IOException, HttpException with its body converted to ApiError, or anything else. The app config
 * path passes control between fetchAppConfig and loadAppConfig. It makes a first attempt with
 * isBackupLoadFound false, then one retry with it true, then falls back to the config cached in
 * PrefManager. The decking config path makes a single attempt and reports every failure through
 * onError.
 */
package app.network.calls

import android.content.Context
import app.api.service.ConfigApi
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.db.PrefManager
import com.api.model.config.Config
import com.api.model.deckingconfig.DeckingConfig
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException
import retrofit2.Retrofit

@Singleton
class DeckConfigRepository @Inject constructor(
    val mContext: Context,
    val prefManager: PrefManager,
    retrofitProvider: Provider<Retrofit>,
) {
    /**
     * Resolved once when the singleton is built; this same instance creates the service and the
     * error-body converters, so both share its converter setup.
     */
    val retrofit = retrofitProvider.get()
    /**
     * Created on first use rather than at construction.
     */
    internal val apiService: ConfigApi by lazy {
        retrofit.create(ConfigApi::class.java)
    }

    // A failed first attempt is retried once with the second URL; after that the cached
    // config is used if present, otherwise the error is reported.
    private suspend fun loadAppConfig(
        throwable: ApiError,
        setConfigurationTimeStamp: Boolean,
        fallbackBackupUrl: String,
        modelName: String,
        onDataFound: suspend (Config) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
        // setConfigurationTimeStamp carries the caller's isBackupLoadFound, so false means the
        // first attempt just failed. The request is then repeated with the flag true, which
        // selects modelName as the URL.
        if (!setConfigurationTimeStamp) {
            fetchAppConfig(
                true,
                fallbackBackupUrl,
                modelName,
                onDataFound,
                onError
            )
        } else {
            // Only reached after the second attempt failed; the error passed in is dropped
            // whenever a cached config exists.
            if (AppUtils.isNotNull(prefManager.appConfig)) {
                onDataFound(prefManager.appConfig!!)
            } else {
                onError(throwable)
            }
        }
    }

    /**
     * Unlike fetchAppConfig, this makes no connectivity check, retry or cache fallback, and has no
     * outer try, so exceptions outside the request wrapper reach the caller.
     */
    suspend fun fetchDeckingConfig(
        url: String,
        onDataFound: suspend (DeckingConfig) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
        val response = AppUtils.runWithContext(Dispatchers.IO) {
            try {
                NetworkResponse.Success(apiService.getDeckingConfig(url))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is IOException -> {
                        NetworkResponse.NetworkError(throwable)
                    }

                    is HttpException -> {
                        val code = throwable.code()
                        // Turns the HTTP error body into ApiError; a null result is replaced with
                        // a default ApiError in the Failed branch below.
                        val converter = retrofit.responseBodyConverter<ApiError>(
                            ApiError::class.java,
                            arrayOf(),
                        )
                        val errorResponse = convertOrNull(
                            converter,
                            throwable.response()?.errorBody(),
                        )
                        NetworkResponse.Failed(code, errorResponse)
                    }

                    else -> {
                        NetworkResponse.UnknownError(throwable)
                    }
                }
            }
        }
        // Failed keeps the server's ApiError when one was parsed, while network and unknown errors
        // get the same fixed ApiError, so the caller cannot tell them apart.
        when (response) {
            is NetworkResponse.Failed -> {
                (response.body ?: ApiError(-2, "No data found")).let {
                    onError(it)
                }
            }

            is NetworkResponse.NetworkError -> {
                onError(ApiError(-2, "No data found"))
            }

            is NetworkResponse.Success -> {
                onDataFound(response.body)
            }

            is NetworkResponse.UnknownError -> {
                onError(ApiError(-2, "No data found"))
            }
        }
    }

    /**
     * Starting with isBackupLoadFound false allows up to two requests before the cache, while
     * starting with true allows one request and then the cache. A missing connection goes straight
     * to onError and skips both the retry and the cache.
     */
    suspend fun fetchAppConfig(
        isBackupLoadFound: Boolean,
        fallbackBackupUrl: String,
        modelName: String,
        onDataFound: suspend (Config) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
        // Example: false selects fallbackBackupUrl, and true selects modelName, which is what the
        // retry from loadAppConfig uses.
        val url = if (!isBackupLoadFound) fallbackBackupUrl else modelName
        // Set just before onDataFound so the catch below can tell a callback failure from a
        // request failure and never retries after data was delivered.
        var delivered = false
        try {
            if (!AppUtils.isNetworkConnected(mContext)) {
                onError(ApiError(-1, "No Internet connection"))
                return
            }
            val response = AppUtils.runWithContext(Dispatchers.IO) {
                try {
                    NetworkResponse.Success(apiService.getConfig(url))
                } catch (throwable: Throwable) {
                    when (throwable) {
                        is IOException -> {
                            NetworkResponse.NetworkError(throwable)
                        }

                        is HttpException -> {
                            val code = throwable.code()
                            val converter = retrofit.responseBodyConverter<ApiError>(
                                ApiError::class.java,
                                arrayOf(),
                            )
                            val errorResponse = convertOrNull(
                                converter,
                                throwable.response()?.errorBody(),
                            )
                            NetworkResponse.Failed(code, errorResponse)
                        }

                        else -> {
                            NetworkResponse.UnknownError(throwable)
                        }
                    }
                }
            }
            // Every non-success branch goes to loadAppConfig with the current flag, which then
            // chooses between retry, cache and onError.
            when (response) {
                is NetworkResponse.Failed -> {
                    (response.body ?: ApiError(0, "Please try again..")).let {
                        loadAppConfig(
                            it,
                            isBackupLoadFound,
                            fallbackBackupUrl,
                            modelName,
                            onDataFound,
                            onError,
                        )
                    }
                }

                is NetworkResponse.NetworkError -> {
                    loadAppConfig(
                        ApiError(-1, "No Internet connection"),
                        isBackupLoadFound,
                        fallbackBackupUrl,
                        modelName,
                        onDataFound,
                        onError,
                    )
                }

                is NetworkResponse.Success -> {
                    delivered = true
                    onDataFound(response.body)
                }

                is NetworkResponse.UnknownError -> {
                    // Uses the exception's message when it has one.
                    loadAppConfig(
                        ApiError(0, response.throwable?.message ?: "Please try again.."),
                        isBackupLoadFound,
                        fallbackBackupUrl,
                        modelName,
                        onDataFound,
                        onError,
                    )
                }
            }
        } catch (e: Exception) {
            // Cancellation and an exception thrown by onDataFound are rethrown; any other exception
            // escaping the steps above counts as no connection and takes the same retry path.
            if (e is CancellationException || delivered) throw e
            loadAppConfig(
                ApiError(-1, "No Internet connection"),
                isBackupLoadFound,
                fallbackBackupUrl,
                modelName,
                onDataFound,
                onError,
            )
        }
    }
}
