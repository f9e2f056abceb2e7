package app.drm

import android.media.MediaDrm
import com.google.android.exoplayer2.C
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the device's Widevine set-up from MediaDrm as JSON:
 * {"widevine": {"properties": {"securityLevel": …}, "provisionRequest": {"url": …}, "mediaDrmEvents": […]}}, the
 * events MediaDrm reported meanwhile logged by [MediaDrmEventLogger].
 * Null when the device has no Widevine; a part that MediaDrm can't give is left out.
 */
object DrmConfigReader {

    fun read(): JSONObject? {
        if (!MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
            return null
        }
        val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
        val mediaDrmEvents = JSONArray()
        mediaDrm.setOnEventListener(MediaDrmEventLogger(mediaDrmEvents))
        try {
            val widevine = JSONObject()
            widevine.put("mediaDrmEvents", mediaDrmEvents)
            try {
                val properties = JSONObject()
                properties.put("securityLevel", mediaDrm.getPropertyString("securityLevel"))
                widevine.put("properties", properties)
            } catch (ex: Exception) {
                // No properties on this device.
            }
            try {
                val provisionRequest = JSONObject()
                provisionRequest.put("url", mediaDrm.provisionRequest.defaultUrl)
                widevine.put("provisionRequest", provisionRequest)
            } catch (ex: Exception) {
                // No provision request on this device.
            }
            return JSONObject().put("widevine", widevine)
        } finally {
            mediaDrm.close()
        }
    }
}
