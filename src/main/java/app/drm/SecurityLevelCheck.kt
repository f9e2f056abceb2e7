/*
 * Reads the string at widevine.properties.securityLevel from the DRM config. A missing config,
 * widevine object or properties object gives an empty string. If securityLevel itself is missing,
 * getString throws. The catch records that exception to Crashlytics and also returns an empty
 * string.
 */
package app.drm

import com.google.firebase.crashlytics.FirebaseCrashlytics

object SecurityLevelCheck {

    suspend fun check(): String {
        return try {
            val json = DrmConfigReader.read()
            if(json != null && json.has("widevine")) {
                val widevine = json.getJSONObject("widevine")
                return when {
                    widevine.has("properties") -> {
                        val propertiesObject = widevine.getJSONObject("properties")
                        propertiesObject.getString("securityLevel")
                    }
                    else -> ""
                }
            } else {
                ""
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().log("Drm Exception Handled. Ignore the crash report.")
            FirebaseCrashlytics.getInstance().recordException(ex)
            return ""
        }
    }

}
