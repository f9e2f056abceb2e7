/*
 * Writes the entry's value as a JSONArray under the objectid key of the given JSONObject.
 */
package app.network.calls

import org.json.JSONArray
import org.json.JSONObject

class JsonObjectIdPutter(private val entry: Map.Entry<String, *>) : (JSONObject) -> Unit {
    override fun invoke(parser: JSONObject) {
        // JSONArray throws JSONException if the value's text is not a JSON array.
        val jsonArray = JSONArray(entry.value.toString())
        parser.put("objectid", jsonArray)
    }
}
