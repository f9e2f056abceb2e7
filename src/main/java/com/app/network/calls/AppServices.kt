/*
 * Wraps the subscriber REST API for sign-up, login, OTP and PIN flows, account lookups, profile
 * updates and reference data such as countries and captcha. Every request goes through apiService,
 * a lazily built SubscriberApi whose Retrofit instance may be rebuilt once from the stored app
 * config, so that config has to be in PrefManager before the first request or the default base URL
 * stays for the singleton's lifetime. The non-suspend methods check connectivity, enqueue a
 * Retrofit Call and report through success and error callbacks. The suspend methods run
 * safeApiCall on the IO dispatcher and map the four NetworkResponse cases onto the callbacks.
 * Registration and login attach device details and the stored country code, which fetchCountryCode
 * writes.
 */
package com.app.network.calls

import android.content.Context
import app.common.util.SubscriberUtils.getDeviceType
import com.api.R
import com.api.db.PrefManager
import com.api.model.Captcha
import com.api.model.Country
import com.api.model.CountryInformation
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.ParentalControlResponse
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.subscriber.Subscriber
import app.api.service.SubscriberApi
import app.content.util.AppUtils.buildJsonObject
import app.content.util.deviceModel
import app.content.util.enqueueCall
import app.content.util.formatDate
import app.content.util.isNetworkConnected
import app.content.util.isNotNull
import app.content.util.AppUtils.manufacturer
import app.content.util.osVersion
import app.content.util.parseErrorResponse
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.response.NetworkResponse
import app.network.calls.SessionLoginHandler
import app.content.util.safeApiCall
import java.io.File
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.create

/**
 * Subscriber API calls: registration, login, OTP and PIN handling, lookups and profile requests.
 *
 * @property mContext Application context
 * @property prefManager Shared preferences manager
 */
@Singleton
class AppServices @Inject constructor(
    val mContext: Context,
    retrofitProvider: Provider<Retrofit>,
    val prefManager: PrefManager
) {
    /**
     * Starts as the injected instance and is replaced by apiService on first access when a VSMS
     * base URL is configured. The error-parsing lambdas and safeApiCall read this field each time
     * they run, so after that first access they use the rebuilt instance.
     */
    var retrofit = retrofitProvider.get()

    /**
     * Evaluated once, on first use; later changes to appConfig do not move requests to another
     * base URL.
     */
    val apiService: SubscriberApi by lazy {
        // Point retrofit at the VSMS base URL when the app config provides one
        prefManager.appConfig?.let { config ->
            config.providerDetails?.baseUrls?.vSMS?.let { baseUrl ->
                val endpoint = prefManager.appConfig?.providerDetails?.endPoint
                // Retrofit requires a base URL ending in a slash, so when an endpoint is set the
                // pieces are joined and a slash is appended: base "B/" with endpoint "E" gives
                // "B/E/". Without an endpoint the configured URL is used exactly as stored.
                retrofit = retrofit.newBuilder()
                    .baseUrl(if (endpoint != null) "$baseUrl$endpoint/" else baseUrl).build()
            }
        }
        // Built from whichever Retrofit instance is current at this point, so an app without a
        // VSMS URL uses the injected one.
        retrofit.create<SubscriberApi>()
    }

    /**
     * Reports the server's message as a plain string. A null message becomes an empty string,
     * while a null result or value calls neither callback.
     */
    fun logout(
        success: (data: String) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        // Connectivity is checked before anything is built, so offline callers get the error
        // synchronously on their own thread and no request is made.
        return if (mContext.isNetworkConnected()) {
            val call = apiService.logout()
            call.enqueueCall(
                { it?.value?.let { value -> success(value.message ?: "") } },
                { _, apiError -> error(apiError) },
                error
            ) { retrofit.parseErrorResponse(it) }
            // Returning the call lets the caller cancel it.
            call
        } else {
            // Code -1 marks "no connection" here and in the suspend methods, while code 0 marks an
            // unknown failure.
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    /**
     * Builds the sign-up form from whichever arguments are non-null. Device fields and the country
     * code are always added, and the result goes to success only when the response carries a
     * value.
     */
    fun registerSubscriber(
        loginType: LoginType,
        name: String? = null,
        email: String? = null,
        mobile: String? = null,
        password: String? = null,
        code: String? = null,
        gender: String? = null,
        dob: Calendar? = null,
        googleToken: String? = null,
        facebookToken: String? = null,
        success: (data: Success) -> Unit,
        error: (error: ApiError) -> Unit,
        captchaText: String? = null,
        referenceId: String? = null
    ): Call<ApiResult<Success>>? {
        return if (mContext.isNetworkConnected()) {
            val call = apiService.createSubscriber(
                hashMapOf<String, String>().apply {
                    // Each optional field is added only when it is non-null, so an empty string is
                    // still sent as an empty value; registerUser handles this differently.
                    name?.let { put("subscribername", it) }
                    email?.let { put("email", it) }
                    mobile?.let { put("mobileno", it) }
                    password?.let { put("password", it) }
                    code?.let { put("otp", it) }
                    gender?.let { put("gender", it) }
                    // The birth date is sent as a four-digit year, two-digit month and two-digit
                    // day joined by dashes.
                    dob?.let { put("dob", it.time.formatDate("yyyy-MM-dd")) }
                    // Only one social token is sent: FACEBOOK sends fbtoken alone, and every other
                    // login type sends gtoken alone, even if facebookToken was also passed.
                    if (loginType == LoginType.FACEBOOK) {
                        facebookToken?.let { put("fbtoken", it) }
                    } else {
                        googleToken?.let { put("gtoken", it) }
                    }
                    put("devicetype", getDeviceType(mContext))
                    // Reads whatever country code fetchCountryCode stored last.
                    put("country", prefManager.countryCode)
                    put("deviceos", mContext.getString(R.string.android))
                    put("model", deviceModel)
                    put("make", manufacturer)
                    put("version", osVersion)
                    if (captchaText.isNotNull()) {
                        // The captcha goes as a JSON string inside the form field. With text
                        // "ab12" and reference "r1" the value is
                        // {"text":"ab12","referenceid":"r1"}; org.json drops a key whose value is
                        // null, so a null referenceId leaves only text.
                        put(
                            "captcha",
                            JSONObject().put("text", captchaText)
                                .put("referenceid", referenceId).toString()
                        )
                    }
                }
            )
            call.enqueueCall(
                { it?.value?.let(success) },
                { _, apiError -> error(apiError) },
                error
            ) { retrofit.parseErrorResponse(it) }
            call
        } else {
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    /**
     * Logs in through apiService.login with device details, credentials and optional tokens or
     * captcha. The raw result is passed to a SessionLoginHandler built from this service and
     * success, rather than unwrapped here.
     */
    fun registerUser(
        email: String? = null,
        password: String? = null,
        mobileNo: String? = null,
        otp: String? = null,
        gToken: String? = null,
        fbToken: String? = null,
        success: (data: Success) -> Unit,
        error: (error: ApiError) -> Unit,
        captchaText: String? = null,
        referenceId: String? = null
    ): Call<ApiResult<Success>>? {
        return if (mContext.isNetworkConnected()) {
            // Device fields and the country code form the base map, and the credentials are added
            // to it afterwards.
            val call = apiService.login(
                mutableMapOf(
                    "devicetype" to getDeviceType(mContext),
                    "country" to prefManager.countryCode,
                    "deviceos" to mContext.getString(R.string.android),
                    "model" to deviceModel,
                    "make" to manufacturer,
                    "version" to osVersion
                ).also {
                    // Email, password, mobile number and OTP are skipped when null or empty, so an
                    // empty string never reaches the server for these four.
                    email?.takeIf { value -> value.isNotEmpty() }?.let { value -> it["email"] = value }
                    password?.takeIf { value -> value.isNotEmpty() }?.let { value -> it["password"] = value }
                    mobileNo?.takeIf { value -> value.isNotEmpty() }?.let { value -> it["mobileno"] = value }
                    otp?.takeIf { value -> value.isNotEmpty() }?.let { value -> it["otp"] = value }
                    // The social tokens are checked only for null, so an empty token is still
                    // sent.
                    gToken?.let { value -> it["gtoken"] = value }
                    fbToken?.let { value -> it["fbtoken"] = value }
                    if (captchaText.isNotNull()) {
                        it["captcha"] = JSONObject().put("text", captchaText)
                            .put("referenceid", referenceId).toString()
                    }
                }
            )
            call.enqueueCall(
                { it?.let(SessionLoginHandler(this, success)) },
                { _, apiError -> error(apiError) },
                error
            ) { retrofit.parseErrorResponse(it) }
            call
        } else {
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    /**
     * Loads the current subscriber's profile from a path taken from the app config when one is
     * set.
     */
    fun fetchSubscriber(
        success: (data: Subscriber) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Subscriber>>? {
        return if (mContext.isNetworkConnected()) {
            // The fallback path "subscriberv2/v1/" loses its trailing slash through removeSuffix
            // and is sent as "subscriberv2/v1".
            val call = apiService.getSubscriber(
                prefManager.appConfig?.apiUtilities?.subscriberDetails ?: "subscriberv2/v1/".removeSuffix("/")
            )
            call.enqueueCall(
                { it?.value?.let(success) },
                { _, apiError -> error(apiError) },
                error
            ) { retrofit.parseErrorResponse(it) }
            call
        } else {
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    /**
     * Sends the given map as-is to updateSubscriber, with no device fields added.
     */
    fun postUserDetails(
        map: Map<String, String>,
        success: (data: Success) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        return if (mContext.isNetworkConnected()) {
            apiService.updateSubscriber(map).enqueueCall(
                { it?.value?.let(success) },
                { _, apiError -> error(apiError) },
                error
            ) { retrofit.parseErrorResponse(it) }
            // Unlike the other callback methods, the enqueued call is not returned, so null comes
            // back both online and offline.
            null
        } else {
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    /**
     * Uploads the file as one multipart part named "filename", keeping the file's own name, with
     * the content type fixed to image/jpeg whatever the file holds.
     */
    fun uploadProfileImage(
        imageFile: File,
        success: (data: Success) -> Unit,
        error: (error: ApiError) -> Unit
    ): Call<ApiResult<Success>>? {
        return if (mContext.isNetworkConnected()) {
            val body = MultipartBody.Part.createFormData(
                "filename",
                imageFile.name,
                RequestBody.create("image/jpeg".toMediaType(), imageFile)
            )
            val call = apiService.uploadImage(body)
            // The third argument wraps error in a lambda, while the other methods pass error
            // directly; both forward the same ApiError.
            call.enqueueCall(
                { it?.value?.let(success) },
                { _, apiError -> error(apiError) },
                { error(it) }
            ) { retrofit.parseErrorResponse(it) }
            call
        } else {
            error(ApiError(-1, "No Internet connection"))
            null
        }
    }

    // === Suspend Functions ===

    suspend fun checkUserExists(
        email: String?,
        mobileNo: String?,
        onSuccess: suspend (data: VerifyUser) -> Unit,
        onError: suspend (error: ApiError) -> Unit
    ) {
        // Only the identifiers given are sent, so passing both email and mobile number sends both,
        // and passing neither sends an empty body.
        val body = HashMap<String, String>().apply {
            email?.let { put("email", it) }
            mobileNo?.let { put("mobileno", it) }
        }
        // Only the request runs on the IO dispatcher. The when below, and so both callbacks, run
        // back in the caller's coroutine context, which lets callers touch the UI from the
        // callbacks when called from the main thread.
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.verifyUser(body) }
        }
        // A Failed response with a null body calls neither callback, so the caller hears nothing
        // back. Without a surrounding try, an exception thrown by a callback propagates to the
        // caller.
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                // Code 0 with the throwable's message, or the fixed retry text when the throwable
                // or its message is null.
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Builds the lookup body from lookUpType: EMAIL sends otp, password and email, MOBILE sends
     * otp and the mobile number, and any other type sends only otp.
     */
    suspend fun lookupAccount(
        lookUpType: LookUpType,
        email: String,
        password: String,
        otp: String,
        onSuccess: suspend (data: Success) -> Unit,
        onError: suspend (error: ApiError) -> Unit
    ) {
        val body = buildJsonObject {
            put("otp", otp)
            if (lookUpType == LookUpType.EMAIL) {
                put("password", password)
                put("email", email)
            } else if (lookUpType == LookUpType.MOBILE) {
                // For MOBILE the number arrives through the parameter named email and is sent
                // under "mobileno"; the password argument is ignored in that case.
                put("mobileno", email)
            }
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.lookupAccount(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Checks an OTP against an email or mobile number, adding the provider id from the app config.
     */
    suspend fun verifyLookupOtp(
        lookUpType: LookUpType,
        value: String,
        otp: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = HashMap<String, String>().apply {
            if (lookUpType == LookUpType.EMAIL) {
                put("email", value)
            } else if (lookUpType == LookUpType.MOBILE) {
                put("mobileno", value)
            }
            put("otp", otp)
            // The double-bang requires app config with a provider id. If either is missing, a
            // NullPointerException is thrown while the body is built, before any request, and
            // reaches the caller since nothing here catches it.
            put("providerid", prefManager.appConfig?.providerDetails?.providerId!!)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.verifyOtp(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Asks the server to send an OTP to the email or mobile number, optionally with captcha text
     * and reference.
     */
    suspend fun sendLookupOtp(
        lookUpType: LookUpType,
        value: String,
        onSuccess: suspend (data: Success) -> Unit,
        onError: suspend (error: ApiError) -> Unit,
        captchaText: String? = null,
        referenceId: String? = null
    ) {
        val body = HashMap<String, String>().apply {
            // The two separate ifs add at most one identifier, since lookUpType holds a single
            // value; a type other than EMAIL or MOBILE sends no identifier.
            if (lookUpType == LookUpType.EMAIL) {
                put("email", value)
            }
            if (lookUpType == LookUpType.MOBILE) {
                put("mobileno", value)
            }
            if (captchaText.isNotNull()) {
                put(
                    "captcha",
                    JSONObject().put("text", captchaText)
                        .put("referenceid", referenceId).toString()
                )
            }
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.sendLookupOtp(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Requests account deletion by sending the fixed OTP type "deleteAccount" and no other fields.
     */
    suspend fun deleteAccount(
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        // Every exception except cancellation, including one thrown by `onSuccess` or `onError`,
        // becomes a generic error with code 0. Methods without this try let such exceptions reach
        // the caller.
        try {
            val body = HashMap<String, String>().apply {
                put("otp_type", "deleteAccount")
            }
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.deleteAccount(body) }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            // A CancellationException is rethrown so the coroutine still cancels normally; the
            // broader catch below would otherwise swallow it and report a cancelled request as an
            // error.
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Verifies the OTP for a mobile number. Both fields are always sent, with no check for empty
     * values.
     */
    suspend fun verifyMobileOtp(
        mobileNo: String,
        otp: String,
        onSuccess: suspend (data: Success) -> Unit,
        onError: suspend (error: ApiError) -> Unit
    ) {
        val body = HashMap<String, String>().apply {
            put("mobileno", mobileNo)
            put("otp", otp)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.verifyMobileOtp(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * The token is passed to updatePin separately from the body, which holds only the new pin.
     */
    suspend fun updatePin(
        token: String,
        pin: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = buildJsonObject {
            put("pin", pin)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.updatePin(token, body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Requests an OTP of the given type. Any exception other than cancellation becomes the generic
     * code-0 error.
     */
    suspend fun sendOtp(
        otpType: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        try {
            val body = hashMapOf<String, String>().apply {
                put("otp_type", otpType)
            }
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.sendOtp(body) }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Sends the OTP in a JSON body built by buildJsonObject. Any exception other than cancellation
     * becomes the generic code-0 error.
     */
    suspend fun validateOtp(
        otp: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        try {
            hashMapOf<String, String>().apply {
                put("otp", otp)
            }
            val body = buildJsonObject {
                put("otp", otp)
            }
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.validateOtp(body) }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Checks a PIN together with an OTP.
     */
    suspend fun verifyPin(
        pin: String,
        otp: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = HashMap<String, String>().apply {
            put("pin", pin)
            // Upper-casing with a fixed locale gives the key "OTP" on every device, whatever its
            // language setting, so here the server receives "OTP" rather than "otp".
            put("otp".uppercase(Locale.ENGLISH), otp)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.verifyPin(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Sends only the pin, with no OTP or token.
     */
    suspend fun sendPin(
        pin: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = HashMap<String, String>().apply {
            put("pin", pin)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.sendPin(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Builds the same identifier-plus-optional-captcha body as sendLookupOtp, but posts it to
     * lookupWithCaptcha. A type other than EMAIL or MOBILE sends only the captcha, if any.
     */
    suspend fun lookupWithCaptcha(
        lookUpType: LookUpType,
        value: String,
        onSuccess: suspend (data: Success) -> Unit,
        onError: suspend (error: ApiError) -> Unit,
        text: String? = null,
        referenceId: String? = null
    ) {
        val map = HashMap<String, String>().apply {
            if (lookUpType == LookUpType.EMAIL) {
                put("email", value)
            } else if (lookUpType == LookUpType.MOBILE) {
                put("mobileno", value)
            }
            if (text.isNotNull()) {
                put(
                    "captcha",
                    JSONObject().put("text", text)
                        .put("referenceid", referenceId).toString()
                )
            }
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.lookupWithCaptcha(map) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * The password argument is sent under the key "otp" next to email. A null password is passed
     * straight to buildJsonObject's put.
     */
    suspend fun loginWithPassword(
        email: String,
        password: String?,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = buildJsonObject {
            put("otp", password)
            put("email", email)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.loginWithPassword(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Loads parental control settings. The double-bang inside the block throws if the API returns
     * null; if safeApiCall lets that escape, the catch below turns it into the generic code-0
     * error.
     */
    suspend fun fetchParentalControl(
        onSuccess: (data: ParentalControlResponse) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        try {
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.getParentalControl()!! }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Builds the same body as verifyPin, pin plus "OTP", but posts it to setPin.
     */
    suspend fun setPin(
        pin: String,
        otp: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        val body = HashMap<String, String>().apply {
            put("pin", pin)
            put("otp".uppercase(Locale.ENGLISH), otp)
        }
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.setPin(body) }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Both callbacks are suspend functions here, so a caller can suspend inside them.
     */
    suspend fun fetchCountries(
        onSuccess: suspend (data: List<Country>) -> Unit,
        onError: suspend (error: ApiError) -> Unit
    ) {
        val response = withContext(Dispatchers.IO) {
            safeApiCall(retrofit) { apiService.getCountries() }
        }
        when (response) {
            is NetworkResponse.Success -> onSuccess(response.body)
            is NetworkResponse.Failed -> response.body?.let { onError(it) }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Any exception other than cancellation, including one from the callbacks, becomes the generic
     * code-0 error.
     */
    suspend fun fetchCountryInformation(
        onSuccess: (data: CountryInformation) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        try {
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.getCountryInformation() }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Loads a captcha. Its text and reference are passed back into registration, login and lookup
     * requests through their captchaText and referenceId arguments.
     */
    suspend fun fetchCaptcha(
        onSuccess: (data: Captcha) -> Unit,
        onError: (error: ApiError) -> Unit
    ) {
        try {
            val response = withContext(Dispatchers.IO) {
                safeApiCall(retrofit) { apiService.getCaptcha() }
            }
            when (response) {
                is NetworkResponse.Success -> onSuccess(response.body)
                is NetworkResponse.Failed -> response.body?.let { onError(it) }
                is NetworkResponse.NetworkError -> {
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Runs the request in the caller's context, with no IO switch, no safeApiCall and no catch, so
     * network or parsing failures propagate to the caller.
     */
    suspend fun fetchCountryCode(): String {
        val response = apiService.getGeolocation()
        // The country code is the first key of the geolocation response
        val countryCode = JSONObject(response.toString()).keys().next()
        // Stored before returning, so later registerSubscriber and registerUser calls send this
        // value as "country".
        prefManager.countryCode = countryCode
        return countryCode
    }
}
