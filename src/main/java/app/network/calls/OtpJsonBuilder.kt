/*
 * Puts the held otp under the key otp, replacing any earlier value.
 */
package app.network.calls

import org.json.JSONObject

class OtpJsonBuilder(private val otp: String) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        json.put("otp", otp)
    }

}
