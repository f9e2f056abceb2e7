/*
 * Boolean callback that discards its value.
 */
package app.login.main.actions

import com.melvebex.vlive.android.ui.login.main.LoginFragment

class NoOpBooleanCallback(fragment: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // No-op implementation
    }
}
