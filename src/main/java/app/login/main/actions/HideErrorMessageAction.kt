/*
 * Text callback that hides the login error message. It ignores the string it receives.
 */
package app.login.main.actions

import androidx.core.view.isVisible
import com.melvebex.vlive.android.ui.login.main.LoginFragment

class HideErrorMessageAction(private val fragment: LoginFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        // binding!! throws if the fragment's binding is null.
        if (fragment.binding!!.textErrorMessage.isVisible) {
            fragment.binding!!.textErrorMessage.isVisible = false
        }
    }
}
