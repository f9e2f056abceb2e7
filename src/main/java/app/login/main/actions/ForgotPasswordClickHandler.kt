/*
 * Click callback with no arguments that starts the forgot-password step when the login fragment
 * has both lookup type and lookup data.
 */
package app.login.main.actions

import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.ui.login.main.LoginFragment
import com.melvebex.vlive.android.ui.login.password.PasswordFragment
import kotlinx.coroutines.launch

class ForgotPasswordClickHandler(private val fragment: LoginFragment, private val passwordFragment: PasswordFragment) : () -> Unit {
    override fun invoke() {
        // When either value is null, nothing is launched. ForgotPasswordCoroutine later
        // dereferences both with !!.
        if ((fragment.lookUpType != null && fragment.lookUpData != null)) {
            // This runs in passwordFragment's lifecycleScope, not the login fragment's, so it is
            // cancelled when that fragment's lifecycle is destroyed.
            passwordFragment.lifecycleScope.launch {
                ForgotPasswordCoroutine(fragment).invoke()
            }
        }
    }
}
