/*
 * Declares the Retrofit endpoints for a subscriber's account: sign-in and sign-up, verification
 * and one-time codes, password reset, parental-control settings and PIN, devices, profile images
 * and country lists. The methods come in two styles. Suspend functions send the request when
 * called and return the decoded body, throwing on a non-2xx status. Methods returning Call only
 * build a request, which is sent when the caller executes or enqueues it, and each Call can run
 * once. Bodies are sent as form fields, as a raw RequestBody with a fixed JSON content type, or as
 * objects handed to the converter. All methods but getGeolocation and fetchCountries carry an
 * @Auth tag.
 */
package app.api.service

import com.api.model.Captcha
import com.api.model.Country
import com.api.model.CountryInformation
import com.api.model.ParentalControlResponse
import com.api.model.Success
import com.api.model.VerifyUser
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import com.api.model.subscriber.Subscriber

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import app.sdk.network.ApiResult
import com.google.gson.JsonObject

import okhttp3.RequestBody
import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.Part

interface SubscriberApi {

    @Headers("Content-Type: application/json")
    @PUT("subscriberv2/v1/parentalcontrol/{profileid}")
    @Auth
    suspend fun updateProfileParentalControl(
        @Path("profileid") profileid: String,
        @Body pcRequest: RequestBody
    ): Success

    /**
     * Map keys become form field names, and with the default encoding Retrofit percent-encodes
     * both keys and values.
     */
    @POST("subscriberv2/v1/parentalcontrol/verify")
    @FormUrlEncoded
    @Auth
    suspend fun verifyParentalControl(
        @FieldMap requestParamsMap: Map<String, String>
    ): Success

    @GET("subscriberv2/v1/getcountry")
    @Auth(forced = true)
    suspend fun getCountryInformation(): CountryInformation

    @FormUrlEncoded
    @POST("subscriberv2/v1/resend")
    @Auth
    suspend fun resendVerification(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/parentalcontrol")
    @FormUrlEncoded
    @Auth
    suspend fun createParentalControl(
        @FieldMap requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/parentalcontrol/reset")
    @FormUrlEncoded
    @Auth
    suspend fun resetParentalControl(
        @FieldMap requestParamsMap: Map<String, String>
    ): Success

    @PUT("subscriberv2/v1/parentalcontrol")
    @Headers("Content-Type: application/json")
    @Auth
    suspend fun updateParentalControlSettings(@Body request: RequestBody): Success

    @FormUrlEncoded
    @POST("subscriberv2/v1/forgotpassword")
    @Auth
    suspend fun requestPasswordReset(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("image/v1/upload")
    @Multipart
    @Auth(type = AuthHeader.SESSION)
    fun uploadImage(
        @Part image: MultipartBody.Part
    ): Call<ApiResult<Success>>

    @Auth(type = AuthHeader.SESSION)
    @HTTP(method = "DELETE", path = "subscriberv2/v1/subscriber/delete", hasBody = true)
    suspend fun deleteSubscriber(
        @Body body: RequestBody
    ): Success

    @PUT("subscriberv2/v1/forgotpassword")
    @Auth
    @Headers("Content-Type: application/json")
    suspend fun resetPassword(@Body body: RequestBody): Success


    /**
     * Sign-in values travel in the URL query of a GET rather than in a body.
     */
    @GET("subscriberv2/v1/login")
    @Auth
    fun login(@QueryMap params: Map<String, String>): Call<ApiResult<Success>>

    @POST("subscriberv2/v1/subscriber/")
    @FormUrlEncoded
    @Auth
    fun createSubscriber(@FieldMap params: Map<String, String>): Call<ApiResult<Success>>


    /**
     * Shares its path with verifyUser below; this call passes its values in the query, verifyUser
     * sends them as form fields.
     */
    @GET("subscriberv2/v1/verifyuser/")
    @Auth
    suspend fun getVerifyUser(@QueryMap queryParams: Map<String, String>): VerifyUser

    @POST("subscriberv2/v1/verifyuser/")
    @Auth
    @FormUrlEncoded
    suspend fun verifyUser(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): VerifyUser

    /**
     * A POST with no body parameter, for which Retrofit sends an empty request body.
     */
    @POST("subscriberv2/v1/captcha/")
    @Auth(forced = true)
    suspend fun getCaptcha(): Captcha

    @GET("subscriberv2/v1/device")
    @Auth(type = AuthHeader.SESSION)
    fun getDevices(
        @Query("page") page: Int
    ): Call<DeviceList>


    @GET("subscriberv2/v1/logout")
    @Auth(type = AuthHeader.SESSION)
    fun logout(): Call<ApiResult<Success>>

    /**
     * Sends one form field. Unlike getSubscriber and updateSubscriber, the Call yields Success
     * directly rather than wrapped in ApiResult.
     */
    @FormUrlEncoded
    @POST("subscriberv2/v1/device/pin")
    @Auth(type = AuthHeader.SESSION)
    fun requestDevicePin(
        @Field("devicetype")
        devicetype: String
    ): Call<Success>


    @GET("subscriberv2/v1/subscriber/otp")
    @Auth(type = AuthHeader.SESSION)
    suspend fun getOtp(@QueryMap queryParams: Map<String, String>): Success

    @POST("subscriberv2/v1/profile/pairdevice")
    @Auth(type = AuthHeader.SESSION)
    @FormUrlEncoded
    fun pairDevice(
        @Field("pin")
        pin: String
    ): Call<Success>


    /**
     * apipath is inserted unescaped, so the caller can pass a multi-segment prefix.
     */
    @GET("{apipath}/subscriber")
    @Auth(type = AuthHeader.SESSION)
    fun getSubscriber(
        @Path(value = "apipath", encoded = true)
        apipath: String,
    ): Call<ApiResult<Subscriber>>

    @PUT("subscriberv2/v1/subscriber")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    fun updateSubscriber(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Call<ApiResult<Success>>

    @POST("subscriberv2/v1/subscriber/emailconfirm")
    @Auth(type = AuthHeader.SESSION)
    @FormUrlEncoded
    suspend fun confirmEmail(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    /**
     * The Device is serialized by the registered converter, and dId is percent-encoded into a
     * single path segment.
     */
    @PUT("subscriberv2/v1/device/{dId}")
    @Auth(type = AuthHeader.SESSION)
    @Headers("Content-Type:application/json")
    fun updateDevice(
        @Path("dId")
        dId: String,
        @Body device: Device
    ): Call<Success>

    /**
     * The leading slash makes this path resolve against the host root, which drops any path part
     * of the base URL.
     */
    @GET("/subscriber/v1/subscriber/geolocation")
    suspend fun getGeolocation(): JsonObject

    /**
     * An absolute URL replaces the base URL completely, while a relative one is resolved against
     * it.
     */
    @GET
    suspend fun fetchCountries(@Url baseUrl: String): List<Country>

    /**
     * Shares its path with createParentalControl (POST) and updateParentalControlSettings (PUT).
     */
    @GET("subscriberv2/v1/parentalcontrol")
    @Auth(type = AuthHeader.SESSION)
    suspend fun getParentalControl(): ParentalControlResponse?

    /**
     * The JSONObject bodies below go through the Gson converter as they are.
     */
    @POST("subscriberv2/v1/otp")
    @FormUrlEncoded
    @Auth
    suspend fun sendLookupOtp(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/otp/verify")
    @FormUrlEncoded
    @Auth
    suspend fun verifyOtp(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/otp/verifymobile")
    @FormUrlEncoded
    @Auth
    suspend fun verifyMobileOtp(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/lookup")
    @FormUrlEncoded
    @Auth
    suspend fun lookupWithCaptcha(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/lookup/account")
    @Auth
    suspend fun lookupAccount(@Body body: JSONObject): Success

    @POST("subscriberv2/v1/login")
    @Auth
    suspend fun loginWithPassword(@Body body: JSONObject): Success

    @GET("subscriberv2/v1/country")
    @Auth
    suspend fun getCountries(): List<Country>

    /**
     * Shares its path with getOtp, which uses GET; this call posts form fields under the SESSION
     * header.
     */
    @POST("subscriberv2/v1/subscriber/otp")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    suspend fun sendOtp(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/subscriber/otp/validate")
    @Auth(type = AuthHeader.SESSION)
    suspend fun validateOtp(@Body body: JSONObject): Success

    @POST("subscriberv2/v1/subscriber/delete/otp")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    suspend fun deleteAccount(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/parentalcontrol/pin")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    suspend fun sendPin(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    /**
     * sendPin, setPin and verifyPin all send form fields to the /pin path and differ by HTTP
     * method and the /verify suffix, whereas updatePin sends JSON.
     */
    @PUT("subscriberv2/v1/parentalcontrol/pin")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    suspend fun setPin(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    @POST("subscriberv2/v1/parentalcontrol/pin/verify")
    @FormUrlEncoded
    @Auth(type = AuthHeader.SESSION)
    suspend fun verifyPin(
        @FieldMap(encoded = false) requestParamsMap: Map<String, String>
    ): Success

    /**
     * The token (the current PIN) is percent-encoded into the path; the body carries the new one.
     */
    @PUT("subscriberv2/v1/parentalcontrol/pin/{token}")
    @Auth(type = AuthHeader.SESSION)
    suspend fun updatePin(
        @Path("token") token: String,
        @Body body: JSONObject
    ): Success
}
