/*
 * Wraps the private pref_analytics SharedPreferences file and exposes its secret key and provider
 * values.
 */
package app.analytics.prefs

import android.content.Context
import android.content.SharedPreferences

class AnalyticsPreferences(context: Context) {
    val preferences = context.getSharedPreferences("pref_analytics", Context.MODE_PRIVATE)

    val sharedPreferences: SharedPreferences get() = preferences

    /**
     * A missing secret_key reads as an empty string, while a missing provider stays null.
     */
    val secretKey: String get() = sharedPreferences.getString("secret_key", null) ?: ""

    val provider: String? get() = sharedPreferences.getString("provider", null)

    companion object {
        const val KEY_DEVICE_TYPE = "device_type"
    }
}
