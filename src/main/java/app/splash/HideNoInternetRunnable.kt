/*
 * When run, hides the splash activity's no-internet text view, and does nothing if that view is
 * not found.
 */
package app.splash

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.R

class HideNoInternetRunnable(private val activity: BaseSplashActivity) : Runnable {
    override fun run() {
        activity.findViewById<AppCompatTextView>(R.id.textNoInternet)?.visibility = View.GONE
    }
}
