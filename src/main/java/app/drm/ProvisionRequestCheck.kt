/*
 * Reports whether the DRM config from DrmConfigReader contains widevine.provisionRequest.url. A
 * missing config, a missing object or any exception gives false. Exceptions are also recorded to
 * Crashlytics as non-fatal.
 */
package app.drm

import com.google.firebase.crashlytics.FirebaseCrashlytics

object ProvisionRequestCheck {

    suspend fun check(): Boolean {
        return try {
            val json = DrmConfigReader.read()
            if(json != null && json.has("widevine")) {
                val widevine = json.getJSONObject("widevine")
                return when {
                    widevine.has("provisionRequest") -> {
                        val provisionRequestObject = widevine.getJSONObject("provisionRequest")
                        // Only the presence of the key counts; its value is never read.
                        provisionRequestObject.has("url")
                    }
                    else -> false
                }
            } else {
                false
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().log("Drm Exception Handled. Ignore the crash report.")
            FirebaseCrashlytics.getInstance().recordException(ex)
            return false
        }
    }

}
