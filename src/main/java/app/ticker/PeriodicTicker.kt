package app.ticker

import android.os.Handler

object PeriodicTicker : Runnable {

    /**
     * Bound to the looper of the thread that first uses this object.
     */
    internal val handler = Handler()
    var callback: (() -> Unit)? = null

    // Invokes the callback and reschedules itself every 10 seconds.
    override fun run() {
        callback?.invoke()
        handler.postDelayed(this, 10000)
    }

}
