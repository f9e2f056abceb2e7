/*
 * Lets the sign-up activity start the presenter's suspending captcha load from a coroutine.
 */
package app.register.ui

import app.auth.SignUpPresenter
import com.melvebex.vlive.android.ui.register.SignUpActivity

class SignUpLoadCoroutine(
    private val activity: SignUpActivity
) {
    suspend operator fun invoke() {
        val presenter = activity.presenter
        presenter.loadCaptcha()
    }
}
