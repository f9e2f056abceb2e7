/*
 * Sets the activity's isPaused flag to true, whichever Boolean value it is invoked with.
 */
package app.register.ui

import com.melvebex.vlive.android.ui.register.SignUpActivity

class SignUpFlagSetter(
    private val activity: SignUpActivity
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (!activity.isPaused) activity.isPaused = true
    }
}
