/*
 * Singleton runnable that calls the optional callback, then reposts itself on its Handler with no
 * delay.
 */
package app.ui.common

import android.os.Handler

object PeriodicTicker : Runnable {

    internal val handler: Handler = Handler()
    var callback: (() -> Unit)? = null

    override fun run() {
        callback?.invoke()
        handler.postDelayed(this, 0)
    }

}
