/*
 * Suspending action that forwards a resend-code request to the login fragment's presenter, so it
 * must run inside a coroutine.
 */
package app.login.main.actions

import com.melvebex.vlive.android.ui.login.main.LoginFragment

class ResendCodeAction(private val fragment: LoginFragment) {
    suspend operator fun invoke() {
        LoginFragment.presenterOf(fragment).resendCode()
    }
}
