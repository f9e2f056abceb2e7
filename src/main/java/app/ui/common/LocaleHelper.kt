/*
 * Reads the saved language code from PrefManager, makes it the JVM default locale and returns a
 * Context whose resources use that locale.
 */
package app.ui.common

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.api.db.PrefManager
import java.util.Locale

/**
 * Helper class for updating the current locale (and hence language) of a Context
 */
object LocaleHelper {
    @JvmStatic
    fun applyLocale(context: Context?): Context? {
        // A null context passes straight through as null.
        if (context == null) {
            return context
        }
        val locale = Locale(PrefManager(context).languageCode)
        Locale.setDefault(locale)
        // From API 24, a new configuration context is built from the application context. On older
        // versions, the existing resources are updated in place and the same context is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            context.applicationContext.createConfigurationContext(configuration)
        } else {
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            resources.updateConfiguration(configuration, resources.displayMetrics)
            context
        }
    }
}
