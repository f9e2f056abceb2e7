/*
 * Fills a caller's JSON object in place with subscriber, profile and device details for a push
 * worker. The values come from the worker's preferences, Android build fields, the package
 * manager, the last passive location fix and the network interfaces. The class is a function type,
 * so it runs when called with the JSON object to fill. Failed location and IP lookups give null or
 * empty values instead of throwing. Each call stamps the current time.
 */
package app.analytics.worker

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import app.analytics.prefs.AnalyticsPreferences
import app.content.util.AppUtils
import com.melvebex.analytics.api.work.PushWorker
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.Enumeration
import org.json.JSONObject

class DeviceInfoBuilder(private val worker: PushWorker) : (JSONObject) -> Unit {

    override fun invoke(data: JSONObject) {
        // Subscriber and profile IDs are added only when they are stored and not empty. If
        // worker.preferences is null, both are skipped.
        worker.preferences?.run {
            var sub = preferences.getString("subscriber_id", "")
            if ((sub?.length ?: -1) > 0 && sub != null) {
                data.put("SubscriberID", sub)
            }
            sub = preferences.getString("profile_id", "")
            if ((sub?.length ?: -1) > 0 && sub != null) {
                data.put("ProfileID", sub)
            }
        }
        val deviceId = AppUtils.getAndroidId(worker.applicationContext)
        data.put("DeviceID", deviceId)
        // deviceType is null when worker.preferences is null, and JSONObject.put with a null value
        // removes the DeviceType key instead of storing it.
        val deviceType = worker.preferences?.run {
            preferences.getString(AnalyticsPreferences.KEY_DEVICE_TYPE, "") ?: ""
        }
        data.put("DeviceType", deviceType)
        data.put("DeviceOS", "Android")
        data.put("OSVersion", Build.VERSION.RELEASE)
        data.put("Model", Build.MODEL)
        data.put("Manufacturer", Build.MANUFACTURER)
        data.put("AppVersion", getVersionName(worker.applicationContext))
        // A null country code also leaves the country key absent.
        data.put("country", getCountryCode(worker.applicationContext))
        data.put("IPAddress", getIPAddress())
        // The timestamp is epoch milliseconds stored as a decimal string, not as a number.
        data.put("EventTimeStamp", System.currentTimeMillis().toString())
    }

    /**
     * Reverse-geocodes the last passive location to a country code. Returns null with no context,
     * with location permission denied, with no fix, or when geocoding throws. An empty geocoder
     * result makes get(0) throw, which is also caught.
     */
    private fun getCountryCode(aContext: Context?): String? {
        val local = aContext?.let {
            try {
                ContextCompat.getSystemService(it, LocationManager::class.java)
                    ?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            } catch (e: SecurityException) {
                null
            }
        }
        return local?.let {
            try {
                aContext.let { ctx ->
                    Geocoder(ctx).getFromLocation(
                        it.latitude,
                        it.longitude, 1
                    )?.get(0)
                }?.countryCode
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns "NA" only when no context is given.
     */
    private fun getVersionName(aContext: Context?): String {
        return if (null != aContext) aContext.packageManager
            .getPackageInfo(aContext.packageName, 0).versionName
        else "NA"
    }

    // Network interfaces are inspected in order until a non-loopback IPv4 address is found
    private fun getIPAddress(): String {
        // Returns an empty string when no such address is found or a SocketException occurs.
        try {
            val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface: NetworkInterface = interfaces.nextElement()
                val addrs: Enumeration<InetAddress> = networkInterface.inetAddresses
                // Each interface yields at most its first non-loopback IPv4 address, and the first
                // interface that has one decides the result.
                val addr = Collections.list(addrs).firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                if (addr != null) return addr.hostAddress ?: ""
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return ""
    }
}
