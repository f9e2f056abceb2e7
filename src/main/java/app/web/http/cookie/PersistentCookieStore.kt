/*
 * Keeps HTTP cookies in the platform's in-memory cookie store and mirrors each added cookie as a
 * JSON string in a private shared-preferences file. The constructor replays the saved entries into
 * memory and skips any whose saved expiry has passed. add writes to both places, remove and
 * removeAll delete from both, and get, getCookies and getURIs read only memory. Saved entries are
 * keyed by name, domain and path, so a later cookie with the same three overwrites the earlier
 * one's saved entry.
 */
package app.web.http.cookie

import android.content.Context
import org.json.JSONObject
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

/**
 * A cookie store that keeps its cookies in shared preferences, so they outlive the process. The
 * lookups are those of the platform's in-memory store.
 */
class PersistentCookieStore(context: Context) : CookieStore {

    private val store: CookieStore = CookieManager().cookieStore

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    init {
        // Cookies saved by an earlier run come back, less those that expired meanwhile.
        for (saved in preferences.all.values) {
            // Every stored value is assumed to be a JSON string written by add.
            val json = JSONObject(saved as String)
            val expires = json.optLong("expires", -1)
            if (expires >= 0 && expires <= System.currentTimeMillis()) continue
            val cookie = HttpCookie(json.getString("name"), json.getString("value"))
            cookie.domain = json.optString("domain").ifEmpty { null }
            cookie.path = json.optString("path").ifEmpty { null }
            cookie.secure = json.optBoolean("secure")
            // The saved absolute expiry is turned back into seconds left: saved with maxAge 3600
            // at time T, expires is T+3,600,000, and read again at T+1,000,000 the cookie gets
            // maxAge 2600.
            cookie.maxAge = if (expires < 0) -1 else (expires - System.currentTimeMillis()) / 1000
            store.add(json.optString("uri").ifEmpty { null }?.let(URI::create), cookie)
        }
    }

    override fun add(uri: URI?, cookie: HttpCookie) {
        store.add(uri, cookie)
        // JSONObject.put with a null value leaves the key out, so a null uri, domain or path comes
        // back through optString as empty and then as null.
        val json = JSONObject()
            .put("uri", uri?.toString())
            .put("name", cookie.name)
            .put("value", cookie.value)
            .put("domain", cookie.domain)
            .put("path", cookie.path)
            .put("secure", cookie.secure)
            .put("expires", if (cookie.maxAge < 0) -1 else System.currentTimeMillis() + cookie.maxAge * 1000)
        preferences.edit().putString(key(cookie), json.toString()).apply()
    }

    override fun get(uri: URI): List<HttpCookie> = store.get(uri)

    override fun getCookies(): List<HttpCookie> = store.cookies

    override fun getURIs(): List<URI> = store.urIs

    override fun remove(uri: URI?, cookie: HttpCookie): Boolean {
        preferences.edit().remove(key(cookie)).apply()
        return store.remove(uri, cookie)
    }

    override fun removeAll(): Boolean {
        preferences.edit().clear().apply()
        return store.removeAll()
    }

    private fun key(cookie: HttpCookie) = "${cookie.name}@${cookie.domain}${cookie.path}"

    companion object {
        private const val PREFERENCES = "cookies"
    }
}
