/*
 * Adds the given text under the "message" key of the JSONObject passed in.
 */
package app.injection.list

import org.json.JSONObject

class MessageJsonBuilder(
    private val message: String
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("message", message)
    }
}
