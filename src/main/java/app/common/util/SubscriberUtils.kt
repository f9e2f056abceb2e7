package app.common.util

import android.content.Context
import android.content.res.Configuration
import android.util.Base64
import app.ui.common.getAgeInYears
import com.api.model.Choice
import com.api.model.subscriber.DeviceType
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

object SubscriberUtils {

    /**
     * A date before now has expired.
     */
    fun isExpired(date: Date): Boolean = date.before(Date())

    fun currentTime(): Long = System.currentTimeMillis()

    /**
     * "MASTER" for the account's own profile (profile id equal to the subscriber id), "KID" for a
     * kids profile, "ADULT" for any other profile.
     */
    fun getProfileType(subscriberId: String?, profileId: String?, kidsMode: String?): String = when {
        subscriberId == profileId -> "MASTER"
        kidsMode.equals(Choice.YES.name, ignoreCase = true) -> "KID"
        else -> "ADULT"
    }

    /** The device type sent to the backend and used in push topics: TABLET on large screens. */
    fun getDeviceType(context: Context?): String =
        if (context != null && (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            DeviceType.TABLET.name else DeviceType.MOBILE.name

    /** Age in whole years on the date of birth; a null date of birth counts as 0. */
    fun ageInYearsOf(dob: Calendar?): Int = dob?.getAgeInYears() ?: 0

    /** The claims of a JSON web token that the app reads. */
    class Jwt(val expiresAt: Date?)

    /**
     * Reads the payload of a JSON web token without checking its signature. A null token gives
     * null; a token that is not a JWT throws.
     */
    fun decodeJwt(token: String?): Jwt? {
        if (token == null) return null
        val payload = token.split(".")[1]
        val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8))
        // "exp" holds seconds since the epoch.
        return Jwt(if (claims.has("exp")) Date(claims.getLong("exp") * 1000L) else null)
    }
}
