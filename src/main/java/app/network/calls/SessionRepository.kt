/*
 * Obtains session and device JWTs from the device login service and saves each token and its
 * expiry in PrefManager. The init block builds the Retrofit client, and sessionService creates the
 * API from it lazily, so the first call to either request method may first rebase the client onto
 * a provider URL from the app config. fetchSessionToken loads the stored subscriber and hands it
 * to requestSession. requestSession refreshes Google or Facebook keys, builds a form of device and
 * credential fields, and calls login. fetchDeviceToken builds a JSON payload, hashes it to get a
 * device id, encrypts it and calls registerDevice.
 */
package app.network.calls

import android.content.Context
import app.api.service.DeviceLoginApi
import app.auth.interceptor.AuthInterceptor
import app.auth.interceptor.SessionAuthenticator
import app.content.ContinuationResumer
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppVersionName
import app.content.util.isNull
import app.content.util.osVersion
import app.common.util.SubscriberUtils
import app.network.response.NetworkResponse
import app.network.response.ResponseCallAdapterFactory
import com.api.R
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.LoginType
import com.api.model.subscriber.Subscriber
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract
import retrofit2.Retrofit
import util.AesEncryptor
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class SessionRepository @Inject constructor(
    private val context: Context,
    baseURL: Provider<String>,
    loggingInterceptor: HttpLoggingInterceptor,
    authInterceptor: AuthInterceptor,
    private val prefManager: PrefManager,
    private val database: AppDatabase
) {

    /**
     * Set in init and replaced at most once, by the sessionService initializer, when a vSMS URL is
     * configured.
     */
    private lateinit var retrofit: Retrofit
    private val sessionService by lazy {
        // Points the client at the configured VSMS host when the app config provides one
        prefManager.appConfig?.providerDetails?.baseUrls
            ?.vSMS?.let {
                // newBuilder keeps the client, converter and call adapter and changes only the
                // base URL. With host H and endpoint E the base becomes "HE/". With no endpoint it
                // is just H.
                retrofit = retrofit.newBuilder()
                    .baseUrl("$it${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}")
                    .build()
            }
        retrofit.create(DeviceLoginApi::class.java)
    }

    init {
        retrofit = Retrofit.Builder()
            .baseUrl(baseURL.get())
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .client(OkHttpClient.Builder().apply {
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                // OkHttp calls the authenticator when a response demands authentication. It
                // receives this repository and the database.
                authenticator(SessionAuthenticator(this@SessionRepository, database))
                addInterceptor(authInterceptor)
            }.build())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
    }

    suspend fun fetchSessionToken(resetSession: Boolean): String? {
        val subscriber = database.getSubscriber()
        prefManager.sessionJWT
        // Without a stored subscriber no request is made.
        if (subscriber.isNull()) return null
        return requestSession(subscriber!!, resetSession)
    }

    suspend fun requestSession(subscriber: Subscriber, resetSession: Boolean?): String? {
        // These login types send nothing here and get no session token.
        if (subscriber.loginType == LoginType.MOBILE_OTP || subscriber.loginType == LoginType.NONE) return null
        // Suspends until the Google contract passes a refreshed key to the continuation, then
        // saves it. A failure is swallowed, and the subscriber keeps its earlier googleToken.
        if (subscriber.loginType == LoginType.GOOGLE) try {
            subscriber.googleToken = suspendCancellableCoroutine {
                GoogleSignInContract(context).refreshAuthKey(
                    { token -> ContinuationResumer(it)(token!!) }
                )
            }
            database.updateSubscriberToken(subscriber)
        } catch (ignored: Exception) {
        }
        // Same as the Google step, but the Facebook key is fetched without suspending.
        if (subscriber.loginType == LoginType.FACEBOOK) try {
            subscriber.facebookToken = FacebookLoginContract().refreshAuthKey()
            database.updateSubscriberToken(subscriber)
        } catch (ignored: Exception) {
        }
        val requestBody = mutableMapOf<String, String>()
        requestBody["devicetype"] = SubscriberUtils.getDeviceType(context)
        requestBody["country"] = prefManager.countryCode
        requestBody["deviceid"] = AppUtils.getAndroidId(context)
        requestBody["deviceos"] = context.getString(R.string.android)
        requestBody["model"] = AppUtils.deviceModel()
        requestBody["make"] = AppUtils.manufacturer
        requestBody["version"] = osVersion
        // profileid is sent only when it is set and differs from subscriberId. For example,
        // profileId equal to subscriberId leaves the key out.
        if (subscriber.profileId != null && subscriber.profileId?.equals(
                subscriber.subscriberId
            ) == false
        ) requestBody["profileid"] = subscriber.profileId.toString()
        // Only the credential fields that are non-null are added. For example, an email login with
        // no mobileNo sends email and password only.
        when (subscriber.loginType) {
            LoginType.EMAIL_PASSWORD, LoginType.MOBILE_PASSWORD -> try {
                subscriber.email?.let { requestBody["email"] = it }
                subscriber.mobileNo?.let { requestBody["mobileno"] = it }
                subscriber.password?.let { requestBody["password"] = it }
            } catch (ignored: Exception) {
            }
            LoginType.GOOGLE -> subscriber.googleToken?.let { requestBody["gtoken"] = it }
            LoginType.FACEBOOK -> subscriber.facebookToken?.let { requestBody["fbtoken"] = it }
            else -> {
            }
        }
        // A null or false resetSession leaves the key out.
        if (resetSession == true) requestBody["resetsession"] = Choice.YES.name
        // The first access to sessionService here may rewrite the base URL.
        val response = sessionService.login(requestBody)
        // On success the token and its decoded expiry time are stored. On any other response the
        // saved values stay as they were and null is returned.
        if (response is NetworkResponse.Success) {
            val token = response.body.value
            prefManager.sessionJWT = token
            prefManager.sessionExpiry = SubscriberUtils.decodeJwt(token)?.expiresAt?.time!!
            return token
        }
        return null
    }

    suspend fun fetchDeviceToken(resetSession: Boolean): String? {
        prefManager.deviceJWT
        // Used both as a JSON field, sent only when non-null, and as an argument to
        // registerDevice.
        val providerId = prefManager.appConfig?.providerDetails?.providerId
        val json = AppUtils.buildJsonObject {
            put("deviceid", AppUtils.getAndroidId(context))
            put("devicetype", SubscriberUtils.getDeviceType(context))
            // The key is lowercased with the default locale.
            providerId?.let { put("providerId".lowercase(Locale.getDefault()), it) }
            put("deviceos", context.getString(R.string.android))
            put("appversion", context.getAppVersionName())
            put("osversion", osVersion)
            put("timestamp", SubscriberUtils.currentTime())
        }.toString()
        // Hex-encoded SHA-1 of the plain payload
        val deviceId = try {
            // A SHA-1 digest has 20 bytes, so the id has 40 hex characters. Because the payload
            // includes a timestamp, the id changes on each call.
            val md = MessageDigest.getInstance("SHA-1")
            json.toByteArray()
                .let(md::digest)
                .joinToString("") { "%02x".format(it) }
        } catch (ex: NoSuchAlgorithmException) {
            ""
        }
        // Gives the literal enum name, YES or NO.
        val choice = (if (resetSession) Choice.YES else Choice.NO).name
        // The JSON is encrypted before it is sent, while the digest above was taken from the plain
        // text.
        val requestBody = AesEncryptor.encrypt("YOUR_AES_KEY_16B", json, "AES")!!
            .toRequestBody("application/octet-stream".toMediaType())
        val response = sessionService.registerDevice(providerId, deviceId, choice, requestBody)
        // On success this sets deviceJWT and authExpiry, not the session fields that
        // requestSession writes.
        if (response is NetworkResponse.Success) {
            val token = response.body.value
            prefManager.deviceJWT = token
            prefManager.authExpiry = SubscriberUtils.decodeJwt(token)?.expiresAt?.time!!
            return token
        }
        return null
    }

}
