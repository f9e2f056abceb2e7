/*
 * Forwards a click only if intervalMillis have passed since the last forwarded one, on
 * elapsedRealtime; with 1000, clicks at 5000 and 5600 forward only the first.
 */
package app.ui.decor

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val intervalMillis: Long = 1000, private val listener: (View?) -> Unit): View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        listener(v)
    }
}
