package app.analytics.db

import androidx.room.TypeConverter
import org.json.JSONObject

/**
 * EventConverter
 *
 * Converts JSONObject properties to/from strings so they can be persisted in Room.
 */
class EventConverter {
    /**
     * @suppress
     */
    @TypeConverter
    fun stringToJsonObject(data: String): JSONObject {
        // Throws JSONException if the stored string is not a valid JSON object.
        return JSONObject(data)
    }

    /**
     * @suppress
     */
    @TypeConverter
    fun jsonObjectToString(jsonObject: JSONObject): String {
        // Stored rows hold this serialized text.
        return jsonObject.toString()
    }
}
