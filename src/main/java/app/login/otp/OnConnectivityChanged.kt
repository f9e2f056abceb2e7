/*
 * Toggles the textNoInternet banner on the OTP verification screen as connectivity changes, and
 * schedules the activity's resendRunnable when the banner ends up visible. The activity owns the
 * handler, the runnable and the resendPending flag. This callback only reads and sets that flag.
 * When shown, the banner takes its back-online text and colour.
 */
package app.login.otp

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity

class OnConnectivityChanged(private val activity: VerifyOtpActivity) :
    (Boolean) -> Unit
{
    override fun invoke(isConnected: Boolean) {

        // The banner is only shown as "back online", and never on the first callback
        activity.findViewById<AppCompatTextView>(R.id.textNoInternet).let { textNoInternet ->
            textNoInternet?.isVisible =
                when {
                    // Losing the connection hides the banner rather than showing it.
                    !isConnected -> false
                    activity.resendPending && isConnected -> true.also {
                        activity.findViewById<AppCompatTextView>(R.id.textNoInternet)?.text =
                            activity.resources.getString(com.streamnxt.plus.R.string.back_online)
                        activity.findViewById<AppCompatTextView>(R.id.textNoInternet)
                            ?.setBackgroundColor(
                                ContextCompat.getColor(activity, com.streamnxt.plus.R.color.c_p_back_online_1)
                            )
                    }
                    else -> false
                }
        }
        activity.findViewById<AppCompatTextView>(R.id.textNoInternet).also { textNoInternet ->
            when {
                (textNoInternet?.isVisible == true) -> {
                    // Visibility is read back from the view, so the runnable is posted 2000 ms
                    // later only when the when above showed the banner.
                    activity.handler.postDelayed(activity.resendRunnable, 2000)
                }
            }
        }
        when {
            // Once set, later reconnects show the banner, and nothing here clears the flag.
            !activity.resendPending -> activity.resendPending = true
        }
    }
}
