/*
 * Wraps Google Sign-In: it builds options that request an ID token and email, launches the sign-in
 * screen, reads the result, and gets fresh ID tokens. SocialSdk's web client id must be set before
 * construction, because the options are built eagerly. The caller starts sign-in from a fragment
 * or activity, then passes the request code and data it gets back to handle, which reports the
 * email and token. Each sign-in first signs the client out, clearing any cached account.
 */
package org.melvebex.social

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.fragment.app.Fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.tasks.await

class GoogleSignInContract(private val context: Context) {

    /**
     * Built at construction, so an unset web client id throws here through the non-null assertion.
     */
    private val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(SocialSdk.instance.googleWebClientId!!)
        .requestEmail()
        .build()

    private val mGoogleSignInClient by lazy {
        GoogleSignIn.getClient(context, gso)
    }

    companion object {

        const val TYPE = "GOOGLE"

        /**
         * The same code launches sign-in and lets handle recognise its result.
         */
        private const val RC_SIGN_IN = 100
    }

    private fun signInIntent(): Intent {
        signOut()
        return mGoogleSignInClient.signInIntent
    }

    /**
     * With no last signed-in account this yields false, which counts as not expired.
     */
    fun isAuthTokenExpired(): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        return account?.isExpired ?: false
    }

    /**
     * Callback form: an unexpired token is returned at once; otherwise a silent sign-in runs and
     * reports its token, or null on failure. With no signed-in account, expiry reads false, so the
     * listener gets null and no silent sign-in is tried.
     */
    fun refreshAuthKey(listener: (String?) -> Unit) {
        if (isAuthTokenExpired().not()) {
            val account = GoogleSignIn.getLastSignedInAccount(context)
            listener(account?.idToken)
        } else {
            mGoogleSignInClient
                .silentSignIn()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val account = task.result
                        listener(account?.idToken)
                    } else {
                        listener(null)
                    }
                }
        }
    }

    /**
     * Coroutine form of the same logic on the IO dispatcher; on the expired path a failed silent
     * sign-in makes await throw instead of returning null.
     */
    suspend fun refreshAuthKey(): String? {
        return withContext(Dispatchers.IO) {
            val s = if (isAuthTokenExpired().not()) {
                val account = GoogleSignIn.getLastSignedInAccount(context)
                account?.idToken
            } else {
                val signInAccount = mGoogleSignInClient.silentSignIn().await()
                signInAccount.idToken
            }
            s
        }
    }

    fun signOut() {
        mGoogleSignInClient.signOut()
    }

    fun startSignIn(fragment: Fragment?) {
        fragment?.startActivityForResult(signInIntent(), RC_SIGN_IN)
    }

    fun startSignIn(activity: AppCompatActivity?) {
        activity?.startActivityForResult(signInIntent(), RC_SIGN_IN)
    }

    fun startSignIn(activity: FragmentActivity?) {
        activity?.startActivityForResult(signInIntent(), RC_SIGN_IN)
    }

    fun handle(requestCode: Int, data: Intent?, listener: (String, String) -> Unit) {

        // Other request codes are ignored, so the caller can pass every activity result through
        // here.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // On ApiException the failure is only logged with its status code, and the listener is
            // not called.
            try {
                // Google Sign In was successful, pass the email and ID token on
                val account = task.getResult(ApiException::class.java)
                val email = account?.email
                val authKey = account?.idToken
                // The listener fires only when both email and token are present; otherwise nothing
                // is reported.
                if (email != null && authKey != null) {
                    listener.invoke(email, authKey)
                }

            } catch (e: ApiException) {
                // Google Sign In failed
                Log.e(
                    "Social-login/0.0.1-alpha04",
                    "Google SignInResult, Failed code=  ${e.statusCode}"
                )
            }
        }
    }
}
