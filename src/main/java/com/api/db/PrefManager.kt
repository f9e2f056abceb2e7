/*
 * Stores app settings, session tokens and cached server data in one private SharedPreferences file
 * named "vLive", and exposes each entry as a property or getter/setter pair under a fixed key.
 * Simple values map straight to typed get and put calls with defaults. Objects such as the app
 * config, decking config, plan list, temporary content and language list are stored as Gson JSON
 * strings and parsed again on every read. The terms, privacy and about values read the cached app
 * config and pick the entry for languageCode, falling back to the "default" key. Every write goes
 * through apply, so no call order is needed between properties.
 */
package com.api.db

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.api.R
import com.api.model.config.Config
import com.api.model.content.Content
import com.api.model.deckingconfig.DeckingConfig
import com.api.model.language.Data
import com.api.model.plan.Plan
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import app.content.util.formatDate
import app.content.util.parseDate
import com.google.gson.internal.Primitives
import java.text.ParseException
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Keeps no state besides the injected Context; every property reads or writes the preferences
 * store directly.
 */
class PrefManager @Inject constructor(private val context: Context) {


    /**
     * Each access calls getSharedPreferences, which Android caches per name, so every property
     * here reaches the same "vLive" store without keeping a reference.
     */
    private val preference: SharedPreferences
        get() = context.getSharedPreferences("vLive", Context.MODE_PRIVATE)

    /**
     * Each access opens a new Editor, so each setter below applies exactly its own single put;
     * puts made through separate editor accesses are not batched together.
     */
    private val editor: SharedPreferences.Editor
        @SuppressLint("CommitPrefEdits")
        get() = preference.edit()

    fun getSubscriber() {
    }


    /**
     * Reads 0 when nothing has been stored.
     */
    var sessionExpiry: Long
        get() = preference.getLong("session_expiry", 0)
        set(expiry) = editor.putLong("session_expiry", expiry).apply()

    var authExpiry: Long
        get() = preference.getLong("auth_expiry", 0)
        set(expiry) = editor.putLong("auth_expiry", expiry).apply()

    var sessionJWT: String?
        get() = preference.getString("session_jwt", null)
        set(jwt) = editor.putString("session_jwt", jwt).apply()

    var deviceJWT: String?
        get() = preference.getString("device_jwt", null)
        set(jwt) = editor.putString("device_jwt", jwt).apply()

    var theme: Int
        get() = preference.getInt("theme", 2)
        set(theme) = editor.putInt("theme", theme).apply()

    var isFcmSubscribed: Boolean
        get() = preference.getBoolean(KEY_FCM, false)
        set(subscribed) = editor.putBoolean(KEY_FCM, subscribed).apply()


    /**
     * There is no setter here; when "AGE" has never been written, the value falls back to kidsAge,
     * which itself defaults to 13.
     */
    val age: Int
        get() = preference.getInt("AGE", kidsAge)

    fun updateparentallockstatus() {

    }

    /**
     * The default is the integer resource id of R.string.quality_low, not a literal level number.
     */
    var downloadVideoQuality: Int
        get() = preference.getInt("DOWNLOAD_VIDEO_QUALITY1", R.string.quality_low)
        set(downloadVideoQuality) = editor.putInt("DOWNLOAD_VIDEO_QUALITY1", downloadVideoQuality).apply()

    val wifiStatus: Boolean
        get() = preference.getBoolean("WIFI", false)

    fun getparentalockstatus(): Boolean {
        return preference.getBoolean("PARENTALLOCK", false)
    }

    fun updateWifiStatus(status: Boolean) {
        // putBoolean returns the editor itself, so the ?. does not skip apply.
        editor.putBoolean("WIFI", status)?.apply()
    }

    /**
     * Parses the cached JSON on every access; a missing key gives null, and so does malformed
     * JSON, because both caught parse exceptions are discarded.
     */
    val appConfig: Config?
        get() {
            var config: Config? = null
            val configString = preference.getString("APP_CONFIG", null)
            if (null != configString) {
                try {
                    // Primitives.wrap returns Config's own class because it is not a primitive
                    // type, so this is a checked cast of Gson's result to Config.
                    config = Primitives.wrap(Config::class.java).cast(Gson().fromJson(configString, Config::class.java))
                } catch (e: IllegalStateException) {
                } catch (e: JsonSyntaxException) {
                }
            }
            return config
        }

    /**
     * Passing null stores the JSON text "null", which Gson parses back to null, so appConfig then
     * reads as null.
     */
    fun setAppConfig(appconfig: Config?) {
        try {
            editor.putString("APP_CONFIG", Gson().toJson(appconfig)).apply()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

    }

    /**
     * Uses the same JSON round-trip as appConfig and setAppConfig, under its own key.
     */
    var deckingAppConfig: DeckingConfig?
        get() {
            var config: DeckingConfig? = null
            val configString = preference.getString("DECKING_APP_CONFIG", null)
            if (null != configString) {
                try {
                    config = Primitives.wrap(DeckingConfig::class.java).cast(Gson().fromJson(configString, DeckingConfig::class.java))
                } catch (e: IllegalStateException) {
                } catch (e: JsonSyntaxException) {
                }
            }
            return config
        }
        set(appconfig) {
            try {
                editor.putString("DECKING_APP_CONFIG", Gson().toJson(appconfig)).apply()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

        }

    /**
     * Each appConfig access re-reads and re-parses the stored JSON, so this chain parses the
     * config several times per call.
     */
    val termsUrl: String?
        get() {
            var termsUrl: String? = null
            if (appConfig != null && appConfig!!.providerDetails != null && appConfig!!.providerDetails!!.termsConditionsUrl != null) {
                // Looks up the link for languageCode first; for example, a stored language "spa"
                // gives the key "es".
                termsUrl = appConfig!!.providerDetails!!.termsConditionsUrl!![languageCode]
            }
            // Falls back to the "default" entry only when the language entry is missing: a map
            // holding only "default" returns that URL for any language. The result is null when
            // the config, the provider details or the map is absent.
            if (termsUrl == null && appConfig != null && appConfig!!.providerDetails != null && appConfig!!.providerDetails!!.termsConditionsUrl != null) {
                termsUrl = appConfig!!.providerDetails!!.termsConditionsUrl!![DEFAULT_TEXT]
            }
            return termsUrl
        }


    /**
     * Returns null when no config or provider details are cached; otherwise it returns the raw
     * drmLicenseUrl, which may itself be null.
     */
    fun drmLicenseUrl(): String? {
        var drmLicenseUrl: String? = null
        if (appConfig != null && appConfig!!.providerDetails != null) {
            drmLicenseUrl = appConfig!!.providerDetails!!.drmLicenseUrl
        }
        return drmLicenseUrl
    }

    /**
     * Uses the same language-then-"default" lookup as termsUrl, over the privacyPolicyUrl map.
     */
    val privacyPolicyUrl: String?
        get() {
            var privacyPolicyUrl: String? = null
            if (appConfig != null && appConfig!!.providerDetails != null && appConfig!!.providerDetails!!.privacyPolicyUrl != null) {
                privacyPolicyUrl = appConfig!!.providerDetails!!.privacyPolicyUrl!![languageCode]
            }
            if (privacyPolicyUrl == null && appConfig != null && appConfig!!.providerDetails != null && appConfig!!.providerDetails!!.privacyPolicyUrl != null) {
                privacyPolicyUrl = appConfig!!.providerDetails!!.privacyPolicyUrl!![DEFAULT_TEXT]
            }
            return privacyPolicyUrl
        }

    /**
     * Prefers the text for languageCode, then the "default" entry; the !! throws
     * NullPointerException when neither exists or when no config is cached.
     */
    fun getAboutText(): String {
        return appConfig?.providerDetails?.aboutText?.get(languageCode)
            ?: appConfig?.providerDetails?.aboutText?.get(DEFAULT_TEXT)!!
    }

    var paymentInitError: Long
        get() = preference.getLong("payment_init", 0)
        set(expiry) = editor.putLong("payment_init", expiry).apply()

    var paymentEmail: String?
        get() = preference.getString("paymentEmail", null)
        set(paymentEmail) = editor.putString("paymentEmail", paymentEmail).apply()

    var paymentMobile: String?
        get() = preference.getString("paymentMobile", null)
        set(paymentMobile) = editor.putString("paymentMobile", paymentMobile).apply()

    /**
     * Returns "" when nothing is stored, so the property is never null; callingCountryCode and
     * countryCodeWithIP below follow the same rule.
     */
    var countryCode: String
        get() {
            var mCountry = preference.getString("COUNTRY_CODE", null)
            if (mCountry == null) {
                mCountry = ""
            }
            return mCountry
        }
        set(country) {
            val preferenceEditor = editor.putString("COUNTRY_CODE", country)
            preferenceEditor?.apply()
        }

    var callingCountryCode: String
        get() {
            var mCountry = preference.getString("CALLING_COUNTRY_CODE", null)
            if (mCountry == null) {
                mCountry = ""
            }
            return mCountry
        }
        set(country) {
            val preferenceEditor = editor.putString("CALLING_COUNTRY_CODE", country)
            preferenceEditor?.apply()
        }


    var countryCodeWithIP: String
        get() {
            var mCountry = preference.getString("COUNTRY_CODE_IP", null)
            if (mCountry == null) {
                mCountry = ""
            }
            return mCountry
        }
        set(country) {
            val preferenceEditor = editor.putString("COUNTRY_CODE_IP", country)
            preferenceEditor?.apply()
        }


    var isWatchCompletely: Boolean
        get() = preference.getBoolean("is_watch_completely", false)
        set(check) {
            val preferenceEditor = editor.putBoolean("is_watch_completely", check)
            preferenceEditor?.apply()
        }


    /**
     * Defaults to "" rather than null, unlike the payment fields above.
     */
    var preLoginScreen: String?
        get() = preference.getString("preLoginScreen", "")
        set(screen) = editor.putString("preLoginScreen", screen).apply()


    /**
     * The !! does not fail on a missing key, because getString then returns the default "".
     */
    var previousUserEmail: String
        get() = preference.getString("PREV_USER_EMAIL", "")!!
        set(email) = editor.putString("PREV_USER_EMAIL", email).apply()

    var previousUserMobile: String
        get() = preference.getString("PREV_USER_MOBILE", "")!!
        set(mobile) = editor.putString("PREV_USER_MOBILE", mobile).apply()

    var previousUserCountryCode: String
        get() = preference.getString("PREV_USER_COUNTRY", "")!!
        set(mobile) = editor.putString("PREV_USER_COUNTRY", mobile).apply()

    var checkPgFlag: Boolean
        get() = preference.getBoolean("CHECK_PG_RATING", false)
        set(check) = editor.putBoolean("CHECK_PG_RATING", check).apply()

    /**
     * Stored as text in the "dd MMMM yyyy" pattern, so only the day survives a round-trip and the
     * time of day is lost.
     */
    var lastReviewDate: Date?
        get() {
            var date: String?

            date = preference.getString("last_review_date", null)

            return if (date != null) {
                date.parseDate("dd MMMM yyyy")
            } else null

        }
        set(lastReviewDate) {
            // A null date passes null to putString, which removes the key, so the getter then
            // returns null.
            editor.putString("last_review_date", if (lastReviewDate == null) null else lastReviewDate.formatDate("dd MMMM yyyy"))?.apply()
        }

    var checkParentalFlag: Boolean
        get() = preference.getBoolean("CHECK_PARENTAL_CONTROL", false)
        set(check) = editor.putBoolean("CHECK_PARENTAL_CONTROL", check).apply()
    var languageChanged: Boolean
        get() = preference.getBoolean("changeLanguage", false)
        set(check) = editor.putBoolean("changeLanguage", check).apply()

    /**
     * Decodes through a TypeToken so that Gson builds a List<Plan> rather than untyped maps;
     * malformed JSON gives null.
     */
    var subscribedPlan: List<Plan>?
        get() {
            val planString = preference.getString("planlist", null)
            if (null != planString) {
                return try {
                    Gson().fromJson(planString, object : TypeToken<List<Plan>>() {

                    }.type)

                } catch (e: JsonSyntaxException) {
                    null
                } catch (e: ParseException) {
                    null

                } catch (e: NullPointerException) {
                    null

                }

            }

            return null
        }
        set(planlist) = try {
            editor.putString("planlist", Gson().toJson(planlist)).apply()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    // Maps the stored app language to a two-letter code, "en" when none is set
    val languageCode: String
        get() {
            // "fr" is only a starting value; both branches below overwrite it.
            var mLang = "fr"


            // For example, "SPA" lowercases to "spa" and maps to "es". "english" reaches the else
            // branch and gives "en", but the else branch keeps the original case, so "English"
            // gives "En".
            if (appLanguage.isNotEmpty()) {
                mLang = when {

                    appLanguage.toLowerCase(Locale.ENGLISH) == "mar" -> "mr"
                    appLanguage.toLowerCase(Locale.ENGLISH) == "spa" -> "es"
                    appLanguage.toLowerCase(Locale.ENGLISH) == "fr" -> "fr"
                    else -> appLanguage.substring(0, 2)
                }
            } else {
                mLang = "en"

            }

            return mLang
        }


    /**
     * Reads "" when unset, and languageCode treats that as English.
     */
    var appLanguage: String
        get() = preference.getString("APP_LANGUAGE", "")!!
        set(language) = editor.putString("APP_LANGUAGE", language).apply()

    var kidsAge: Int
        get() = preference.getInt("kidsAge", 13)
        set(age) = editor.putInt("kidsAge", age).apply()

    var tabPosition: Int
        get() = preference.getInt("TAB_POSITION", 0)
        set(tabPosition) = editor.putInt("TAB_POSITION", tabPosition).apply()

    /**
     * Returns null when the key is missing or when Gson throws either caught exception; otherwise
     * it returns the parsed Content.
     */
    val tempContent: Content?
        get() {
            val result: Content?
            var content: Content? = null
            val contentStr = preference.getString("TEMP_CONTENT", null)
            if (contentStr != null) {
                try {
                    result = Primitives.wrap(Content::class.java).cast(Gson().fromJson(contentStr, Content::class.java))
                } catch (e: IllegalStateException) {
                    return content
                } catch (e: JsonSyntaxException) {
                    return content
                }

                content = result
            }
            return content
        }

    /**
     * Uses the same JSON storage as setAppConfig; null writes "null", which reads back as null.
     */
    fun setTempContent(tempContent: Content?) {
        try {
            editor.putString("TEMP_CONTENT", Gson().toJson(tempContent)).apply()

        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

    }


    var notification_status: Boolean
        get() = preference.getBoolean("NOTIFICATION_STATUS", false)
        set(notification) {
            val PreferenceEditor = editor.putBoolean("NOTIFICATION_STATUS", notification)
            if (PreferenceEditor != null) {
                PreferenceEditor.apply()
            }
        }

    /**
     * There is no setter here; a missing token is returned as "" instead of null.
     */
    fun getToken(): String {
        var mToken: String? = preference.getString("TOKEN", null)
        if (mToken == null) {
            mToken = ""
        }
        return mToken
    }

    var referringLink: String?
        get() = preference.getString("referringLink", null)
        set(referringLink) = editor.putString("referringLink", referringLink).apply() // variable to store referringLink

    /**
     * Returns an empty list when nothing is stored. Unlike the config readers, this does not catch
     * malformed JSON, so a JsonSyntaxException reaches the caller.
     */
    fun getLanguageList(): List<Data> {
        val listString = preference.getString(LANGUAGE_LIST, null)
        val result: List<Data>
        return if (listString == null) {
            emptyList()
        } else {
            result = Gson().fromJson(listString, object : TypeToken<List<Data>>() {

            }.type)

            result
        }
    }

    fun setLanguageList(list: List<Data>) {
        val dataList = Gson().toJson(list)
        editor.putString(LANGUAGE_LIST, dataList).apply()
    }

    /**
     * Exposes the underlying store, so callers can use keys or listeners that this class does not
     * wrap.
     */
    val sharedPreferences: SharedPreferences
        get() = preference

    /**
     * Defaults to "HW"; the null check only takes effect if getString returns null despite the
     * default.
     */
    var secLevel: String?
        get() {
            val security = preference.getString("SECURITYLEVEL", "HW")
            return if (security != null) security else "HW"
        }
        set(level) = if (level == "L1" || level == "L2") {
            editor.putString("SECURITYLEVEL", "HW").apply()
        } else {
            editor.putString("SECURITYLEVEL", "SW").apply()
        }

    var isRememberDownloadSettings: Boolean
        get() = preference.getBoolean(DOWNLOAD_SETTINGS, false)
        set(subscribed) = editor.putBoolean(DOWNLOAD_SETTINGS, subscribed).apply()


    /**
     * DEFAULT_TEXT is the fallback key inside the localized URL and text maps, not a preference
     * key; the other three are preference keys.
     */
    companion object {
        private val LANGUAGE_LIST = "language_list"
        private val KEY_FCM = "topic.subscribed.FCM"
        private val DEFAULT_TEXT = "default"
        private val DOWNLOAD_SETTINGS = "download_settings"
    }

}
