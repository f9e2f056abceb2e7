/*
 * Writes the parentalcontrol and pin values into a supplied JSONObject. With org.json, putting a
 * null value removes the key instead of storing it.
 */
package app.network.calls

import org.json.JSONObject

class ParentalControlBodyBuilder(private val parentalControl: String?, private val pin: String?) :
    (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
            jsonObject.put("parentalcontrol", parentalControl)
            jsonObject.put("pin", pin)
    }
}
