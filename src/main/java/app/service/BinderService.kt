/*
 * Bound service whose onBind hands every client the same companion-held Binder, which adds no
 * methods of its own.
 */
package app.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class BinderService : Service() {
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    companion object {
        val binder = Binder()
    }
}
