package app.analytics.prefs

import android.content.Context

class AnalyticsPreferences(context: Context) {
    /**
     * The "pref_analytics" file is private to this app and is shared by every instance of this
     * class.
     */
    val preferences = context.getSharedPreferences("pref_analytics", Context.MODE_PRIVATE)

    companion object {
        const val KEY_DEVICE_TYPE = "device_type"
    }
}
