/*
 * Appends each MediaDrm event to the JSONArray passed in. Each entry is an object holding the
 * event code, the extra value and the data as unwrapped Base64.
 */
package app.drm

import android.media.MediaDrm
import android.util.Base64
import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MediaDrmEventLogger(
    private val mediaDrmEvents: JSONArray
) : MediaDrm.OnEventListener {
    override fun onEvent(md: MediaDrm, sessionId: ByteArray?, event: Int, extra: Int, data: ByteArray?) {
        try {
            // When data is null, JSONObject.put drops the "data" key rather than storing null.
            val base64Data = if (data == null) null else Base64.encodeToString(data, Base64.NO_WRAP)
            mediaDrmEvents.put(JSONObject()
                    .put("event", event)
                    .put("extra", extra)
                    .put("data", base64Data))
        } catch (e: JSONException) {
            Log.e("DrmSupportChecker", "", e)
        }
    }
}
