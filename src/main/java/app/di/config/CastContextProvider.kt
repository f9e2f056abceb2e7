/*
 * Supplies the shared CastContext only when Google Play services report SUCCESS, and returns null
 * when they report anything else or when setup throws a RuntimeException. The Android context is
 * fetched from the injected provider on every get call.
 */
package app.di.config

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Provider

class CastContextProvider(
    private val module: CastModule,
    private val contextProvider: Provider<Context>
) : Provider<CastContext?> {
    override fun get(): CastContext? {
        val context: Context = contextProvider.get()
        return try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            ) CastContext.getSharedInstance(context) else null
        } catch (e: RuntimeException) {
            // Cast cannot be set up on this device
            null
        }
    }
}
