/*
 * A runnable that hides the activity's labelOne view whenever it runs; GONE also frees its layout
 * space.
 */
package app.login.otp

import android.view.View
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity

class HideProgressRunnable(
    private val activity: VerifyOtpActivity
) : Runnable {

    override fun run() = activity.run { binding.labelOne.visibility = View.GONE }
}
