/*
 * Chooses the forgot-password step: a captcha request when app config enables it, otherwise an
 * account lookup using the fragment's stored values.
 */
package app.login.main.actions

import com.melvebex.vlive.android.ui.login.main.LoginFragment

class ForgotPasswordCoroutine(private val fragment: LoginFragment) {
    suspend operator fun invoke() {
        // A null config, null featureEnabled or null flag all fail == true and fall through to the
        // lookup.
        if (fragment.prefManager.appConfig?.featureEnabled?.forgotPasswordCaptcha == true) {
            LoginFragment.presenterOf(fragment).requestCaptcha()
        } else {
            // The !! throws if either value became null after the click handler checked it.
            LoginFragment.presenterOf(fragment).requestLookUp(
                fragment.lookUpType!!,
                fragment.lookUpData!!,
                null,
                null
            )
        }
    }
}
