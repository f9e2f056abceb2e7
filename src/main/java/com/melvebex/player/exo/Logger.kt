/*
 * Passes messages to debug, which runs its block only in Debug mode.
 */
package com.melvebex.player.exo

import android.annotation.SuppressLint

internal object Logger {

    @SuppressLint("LongLogTag")
    @JvmStatic
    fun logd(message: String?) {
        debug { message }
    }
}
