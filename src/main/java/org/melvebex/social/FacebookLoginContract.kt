/*
 * Wraps the Facebook SDK login, token and Graph profile calls behind one class plus static
 * helpers. A host registers a result listener, starts sign-in from a Fragment or Activity, and
 * must forward activity results into onActivityResult so the SDK can deliver the outcome to that
 * listener. Token state is not stored here: every token read goes through the SDK's current
 * AccessToken and counts only while it is active. Profile fetches come in callback, coroutine and
 * blocking forms. Each turns a Graph response into a FacebookResult, using one error check and one
 * JSON-to-profile mapper.
 */
package org.melvebex.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.util.Log
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FacebookLoginContract {

    /**
     * This is the manager that LoginManager reports results through, so the same instance must
     * receive onActivityResult for register's callback to fire.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()


    /**
     * The Boolean passed to the listener is false on success and true on cancel or error, so it
     * reads as "not completed".
     */
    fun register(listener: (Boolean) -> Unit) {


        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                listener(false)
            }

            override fun onCancel() {
                listener(true)
            }

            // Login errors print a stack trace and are reported to the listener as not completed.
            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
                listener(true)
            }
        })
    }

    /**
     * Defaults to requesting only the email read permission.
     */
    fun startSignIn(fragment: Fragment, permissionList: List<String> = PERMISSIONS) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissionList)
    }

    fun startSignIn(activity: Activity, permissionList: List<String> = PERMISSIONS) {

        LoginManager.getInstance().logInWithReadPermissions(activity, permissionList)
    }

    /**
     * Nothing happens when the token is missing or inactive. Otherwise it revokes all granted
     * permissions, and only when that request returns does it clear the SDK token and log out,
     * whatever the response holds.
     */
    fun logout() {
        if (currentAccessToken != null) {
            GraphRequest(currentAccessToken, "/me/permissions/", null, HttpMethod.DELETE, {
                AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()
            }).executeAsync()
        }
    }

    fun isAccessTokenExpired(): Boolean = !AccessToken.isCurrentAccessTokenActive()


    /**
     * An active token is returned at once without a network call. Otherwise the SDK refreshes it,
     * and a missing token or a failure reaches the listener as null, with the failure message
     * logged.
     */
    fun refreshAuthKey(listener: (token: String?) -> Unit) {
        if (isAccessTokenExpired().not()) {
            listener(currentAccessTokenString)
            return
        }
        AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
            override fun OnTokenRefreshed(accessToken: AccessToken?) {
                accessToken?.token?.let { listener(it) } ?: listener(null)
            }

            override fun OnTokenRefreshFailed(exception: FacebookException?) {
                exception?.message?.let { Log.e(LIB_TAG, it) }
                listener(null)
            }
        })
    }

    /**
     * Same flow as the listener version, except that a refresh failure carrying an exception
     * resumes the caller by throwing it; only a failure without an exception resumes with null.
     */
    suspend fun refreshAuthKey(): String? =
        suspendCoroutine { continuation ->

            if (isAccessTokenExpired().not()) {
                continuation.resume(currentAccessTokenString)
                return@suspendCoroutine
            }
            AccessToken.refreshCurrentAccessTokenAsync(object : AccessToken.AccessTokenRefreshCallback {
                override fun OnTokenRefreshed(accessToken: AccessToken?) {
                    accessToken?.token?.let { continuation.resume(it) } ?: continuation.resume(null)
                }

                override fun OnTokenRefreshFailed(exception: FacebookException?) {
                    exception?.let { continuation.resumeWithException(it) } ?: continuation.resume(
                        null
                    )
                }
            })
        }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


    companion object {
        const val TYPE = "FACEBOOK"

        private val PERMISSIONS = arrayListOf("email")
        /**
         * Only the callback fetch sends this list; the other two fetches send no fields parameter.
         */
        private const val FIELDS = "id,name,link,birthday,email,first_name,last_name,gender"

        private const val ID = "id"
        private const val NAME = "name"
        private const val LINK = "link"
        private const val BIRTHDAY = "birthday"
        private const val EMAIL = "email"
        private const val FIRST_NAME = "first_name"
        private const val LAST_NAME = "last_name"
        private const val GENDER = "gender"


        @JvmStatic
        fun fetchProfileDataAsync(listener: (result: FacebookResult) -> Unit) {
            val bundle = Bundle().apply { putString("fields", FIELDS) }
            GraphRequest.newMeRequest(
                currentAccessToken
            ) { json, graphResponse ->
                when {
                    // A null response makes the !! throw inside the SDK callback rather than
                    // reporting an error result.
                    graphResponse!!.isFacebookError() -> {
                        listener(FacebookResult.Error(graphResponse))
                    }
                    else -> {
                        val profile = json!!.createProfile()
                        listener(FacebookResult.Success(profile))
                    }
                }
            }
                .apply {
                    parameters = bundle
                }.executeAsync()
        }

        @JvmStatic
        suspend fun fetchProfileData() = withContext(Dispatchers.IO) {
            val response = GraphRequest.newMeRequest(currentAccessToken, null).executeAndWait()
            return@withContext when {
                response.isFacebookError() -> {
                    FacebookResult.Error(response)
                }
                else -> {
                    val json = response.jsonObject
                    val profile = json!!.createProfile()
                    FacebookResult.Success(profile)
                }
            }
        }

        @JvmStatic
        @Throws(NetworkOnMainThreadException::class)
        fun fetchProfileDataAwait(): FacebookResult {
            val response = GraphRequest.newMeRequest(currentAccessToken, null).executeAndWait()
            return when {
                response.isFacebookError() -> {
                    FacebookResult.Error(response)
                }
                else -> {
                    val json = response.jsonObject
                    val profile = json!!.createProfile()
                    FacebookResult.Success(profile)
                }
            }
        }

        /**
         * The id and name fields are required: getString throws a JSONException if either is
         * absent. Each other key becomes null when missing. authKey is read from the current token
         * at parse time, not from the request.
         */
        private fun JSONObject.createProfile() = FacebookProfile(
            id = getString(ID),
            name = getString(NAME),
            link = if (has(LINK)) getString(LINK) else null,
            birthday = if (has(BIRTHDAY)) getString(BIRTHDAY) else null,
            email = if (has(EMAIL)) getString(EMAIL) else null,
            firstName = if (has(FIRST_NAME)) getString(FIRST_NAME) else null,
            lastName = if (has(LAST_NAME)) getString(LAST_NAME) else null,
            gender = if (has(GENDER)) getString(GENDER) else null,
            authKey = currentAccessTokenString
        )

        @JvmStatic
        val currentAccessToken: AccessToken?
            get() = if (AccessToken.isCurrentAccessTokenActive()) AccessToken.getCurrentAccessToken() else null

        @JvmStatic
        val currentAccessTokenString: String?
            get() = if (AccessToken.isCurrentAccessTokenActive()) AccessToken.getCurrentAccessToken()?.token else null


        // Logs the request error and treats recoverable, transient and other categories as failures
        private fun GraphResponse.isFacebookError(): Boolean {
            // A response with no error always counts as success. An error in any category not
            // listed is still logged but returns false, so the caller goes on to parse the
            // response JSON.
            val requestError = error
            if (requestError != null) {
                Log.e(LIB_TAG, requestError.errorMessage)
                return when (requestError.category) {
                    FacebookRequestError.Category.LOGIN_RECOVERABLE,
                    FacebookRequestError.Category.TRANSIENT,
                    FacebookRequestError.Category.OTHER -> {
                        true
                    }
                    else -> false
                }
            }
            return false
        }
    }

}
