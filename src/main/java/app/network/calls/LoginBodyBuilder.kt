/*
 * Fills a JSONObject with login fields. The identifier goes under email or mobileno depending on
 * lookUpType, followed by otp and password.
 */
package app.network.calls

import com.api.model.LookUpType
import org.json.JSONObject

class LoginBodyBuilder(
    private val lookUpType: LookUpType?,
    private val identifier: String?,
    private val otp: String?,
    private val password: String?
) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        if (lookUpType == LookUpType.EMAIL)
            jsonObject.put("email", identifier)
        // If lookUpType is null or any other value, no identifier key is written at all.
        if (lookUpType == LookUpType.MOBILE)
            jsonObject.put("mobileno", identifier)
        jsonObject.put("otp", otp)
        jsonObject.put("password", password)
    }
}
