/*
 * Checks that values written through one preference manager are read back by a fresh one over the
 * same application context. It also checks that a stored config Gson can't parse reads as null
 * rather than throwing.
 */
package com.api.db

import android.app.Application
import android.content.Context
import app.content.di.DatabaseModule
import app.content.di.PrefManagerProvider
import com.api.model.config.Config
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class PrefManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new manager on each call, so the reads in keepsConfigAndSession come from storage, not
     * from fields of the instance that wrote them.
     */
    private fun prefs() = PrefManagerProvider(DatabaseModule()) { context }.get()

    @Test
    fun keepsConfigAndSession() {
        val config = Gson().fromJson("""{"countryListUrl":"http://127.0.0.1/c.json","appName":{"en":"Video"}}""", Config::class.java)
        prefs().apply {
            setAppConfig(config)
            sessionJWT = "jwt-1"
            sessionExpiry = 1234L
            lastReviewDate = Date(0)
        }

        val again = prefs()
        assertEquals("http://127.0.0.1/c.json", again.appConfig?.countryListUrl)
        assertEquals(mapOf("en" to "Video"), again.appConfig?.appName)
        assertEquals("jwt-1", again.sessionJWT)
        assertEquals(1234L, again.sessionExpiry)
        // only the day is kept
        val day = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
        assertEquals(day.format(Date(0)), day.format(again.lastReviewDate!!))
    }

    @Test
    fun unreadableConfigReadsAsNull() {
        // Writes unparseable text straight to the "vLive" file under "APP_CONFIG", where the
        // manager's appConfig is expected to look. commit() stores it before prefs() reads.
        context.getSharedPreferences("vLive", Context.MODE_PRIVATE).edit().putString("APP_CONFIG", "{not json").commit()
        assertNull(prefs().appConfig)
    }
}
