package app.content.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.main.analytics.AnalyticsTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.parentalcontrol.pin.ParentalControlPresenter
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzwu
import com.google.android.gms.internal.firebase_auth_api.zzxq
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GithubAuthProvider
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.PlayGamesAuthProvider
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.auth.TwitterAuthProvider
import com.google.firebase.auth.zze
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import d.i.d.b0.p0
import f.a.b.f0
import f.a.b.f_2
import f.a.b.s
import f.a.b.v
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.LazyStandaloneCoroutine
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.newCoroutineContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringReader
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

// Helpers for building JSON values, mapping credentials and intents, analytics calls,
// coroutine start-up and UTM parameter storage.
object AppUtils {

    /**
     * The return type depends on contentType: a JsonObject for FILTER and ITEMLIST, a String for
     * CONTINUEWATCHING and unknown types, "" for null, and the exception text or an empty
     * JsonObject on failure.
     */
    fun toTypedJson(contentType: String?, content: Any?, homeLayoutType: String?): Any? {
        if (contentType == null) {
            return ""
        }
        try {
            when (contentType){
                "FILTER" -> {
                    val filterJson = Gson().toJson(content)
                    val filterTree = try {
                        val reader = JsonReader(StringReader(filterJson))
                        val element = JsonParser.parseReader(reader)
                        // Trailing data after the first value is rejected rather than ignored.
                        if (element !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
                            throw JsonSyntaxException("Did not consume the entire document.")
                        }
                        element
                    } catch (e: MalformedJsonException) {
                        throw JsonSyntaxException(e)
                    } catch (e: IOException) {
                        throw JsonIOException(e)
                    } catch (e: NumberFormatException) {
                        throw JsonSyntaxException(e)
                    }
                    // If content does not serialize to a JSON object, this cast throws and the
                    // outer catch returns an empty JsonObject.
                    return filterTree as JsonObject
                }
                "ITEMLIST" -> {
                    val contentList = ArrayList<String>()
                    val posterURLList = ArrayList<String>()
                    val languageList = ArrayList<String>()
                    val genreList = ArrayList<String>()
                    val contentListObject = LinkedHashMap<String, Any>()
                    // Content that does not serialize to a JSON array returns the exception text
                    // instead of a result.
                    val dataCount = try {
                        JSONArray(Gson().toJson(content)).length()
                    } catch (e: Exception) {
                        return e.toString()
                    }
                    try {
                        for (i in 0 until dataCount) {
                            val contentObject = JSONArray(Gson().toJson(content)).getJSONObject(i)
                            JSONArray(Gson().toJson(content)).getJSONObject(i)
                            // posterid wins over id, and "" is stored when both are empty, so
                            // contentList keeps one entry per input item in input order. The
                            // poster, genre and language lists skip empty values, so their
                            // positions may not match it. Example:
                            // [{"posterid":"7","posterurl":"u"},{"id":"9"}] gives ["7","9"] and
                            // posterurl ["u"].
                            val posterId = if (!contentObject.optString("posterid").isNullOrEmpty()) {
                                contentObject.getString("posterid").toString()
                            } else {
                                if (!contentObject.optString("id").isNullOrEmpty()) {
                                    contentObject.getString("id").toString()
                                } else ""
                            }
                            contentList.add(posterId)

                            if (!contentObject.optString("posterurl").isNullOrEmpty()) {
                                posterURLList.add(contentObject.getString("posterurl").toString())
                            }

                            if (!contentObject.optString("genereid").isNullOrEmpty()) {
                                genreList.add(contentObject.getString("genereid").toString())
                            }

                            if (!contentObject.optString("lanid").isNullOrEmpty()) {
                                languageList.add(contentObject.getString("lanid").toString())
                            }
                        }

                        // Only the exact value "CONTENT" selects the "contentlist" key; anything
                        // else, null included, uses "itemlist".
                        if (homeLayoutType == "CONTENT") {
                            contentListObject.put("contentlist", JSONArray(contentList))
                        } else {
                            contentListObject.put("itemlist", JSONArray(contentList))
                        }

                        if (posterURLList.isNotEmpty()) {
                            contentListObject.put("posterurl", JSONArray(posterURLList))
                        }

                        if (genreList.isNotEmpty()) {
                            contentListObject.put("genereid", JSONArray(genreList))
                        }

                        if (languageList.isNotEmpty()) {
                            contentListObject.put("lanid", JSONArray(languageList))
                        }
                        val contentListTree = try {
                            val reader = JsonReader(StringReader(contentListObject.toString()))
                            val element = JsonParser.parseReader(reader)
                            if (element !is JsonNull && reader.peek() != JsonToken.END_DOCUMENT) {
                                throw JsonSyntaxException("Did not consume the entire document.")
                            }
                            element
                        } catch (e: MalformedJsonException) {
                            throw JsonSyntaxException(e)
                        } catch (e: IOException) {
                            throw JsonIOException(e)
                        } catch (e: NumberFormatException) {
                            throw JsonSyntaxException(e)
                        }
                        return contentListTree as JsonObject
                    } catch (e: java.lang.Exception) {
                        return e.toString()
                    }
                }
                "CONTINUEWATCHING" -> {
                    // A null content gives the string "null".
                    return content.toString()
                }
                else -> {
                    return ""
                }
            }
        } catch (e: Exception) {
            return JsonObject()
        }
    }

    fun logEventToAnalytics(name: String?, bundleData: Bundle?) {
        // If the default FirebaseApp is not initialized, nothing is logged.
        try {
            FirebaseApp.getInstance()
        } catch (e: java.lang.IllegalStateException) {
            Log.e(
                "FirebaseMessaging",
                "Default FirebaseApp has not been initialized. Skip logging event to GA."
            )
            return
        }
        var data = bundleData
        // A null bundle is treated as an empty one.
        if (null == bundleData) {
            data = Bundle()
        }
        val bundle = Bundle()
        var bundleString = data!!.getString("google.c.a.c_id")
        // These two keys are copied whenever present, even when empty; the label and channel below
        // are copied only when non-empty.
        if (bundleString != null) {
            bundle.putString("_nmid", bundleString)
        }
        bundleString = data.getString("google.c.a.c_l")
        if (bundleString != null) {
            bundle.putString("_nmn", bundleString)
        }
        bundleString = data.getString("google.c.a.m_l")
        if (!TextUtils.isEmpty(bundleString)) {
            bundle.putString("label", bundleString)
        }
        bundleString = data.getString("google.c.a.m_c")
        if (!TextUtils.isEmpty(bundleString)) {
            bundle.putString("message_channel", bundleString)
        }
        val topic = getTopicFromBundle(data)
        if (topic != null) {
            bundle.putString("_nt", topic)
        }
        bundleString = data.getString("google.c.a.ts")
        if (bundleString != null) {
            try {
                // Non-numeric text or a value outside Int range is logged and skipped without
                // stopping the event.
                bundle.putInt("_nmt", bundleString.toInt())
            } catch (e: java.lang.NumberFormatException) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
            }
        }
        bundleString = if (data.containsKey("google.c.a.udt")) {
            data.getString("google.c.a.udt")
        } else {
            null
        }
        if (bundleString != null) {
            try {
                bundle.putInt("_ndt", bundleString.toInt())
            } catch (e2: java.lang.NumberFormatException) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e2)
            }
        }
        val analyticsType =
            if (p0.f(data)) "display" else "data"
        // The display/data type is added only for the "_nr" and "_nf" events.
        if ("_nr" == name || "_nf" == name) {
            bundle.putString("_nmc", analyticsType)
        }
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            val message = "Logging to scion event=$name scionPayload=$bundle"
        }
        val analytics = FirebaseApp.getInstance().get(AnalyticsConnector::class.java)
        if (analytics != null) {
            analytics.logEvent(
                "fcm",
                name,
                bundle
            )
        } else {
            Log.w(
                "FirebaseMessaging",
                "Unable to log event: analytics library is missing"
            )
        }
    }

    fun <T> checkSet(
        reference: T?,
        type: Class<T>
    ) {
        if (reference == null) {
            // Example message: "java.lang.String must be set".
            throw java.lang.IllegalStateException("${type.canonicalName} must be set")
        }
    }

    /**
     * The template is checked only when reference is null and must hold exactly one "%s". Example:
     * ("id %s missing", String::class.java) throws "id java.lang.String missing".
     */
    fun <T> requireNonNull(reference: T?, errorMessageTemplate: String, message: Any?): T {
        if (null == reference) {
            if (!errorMessageTemplate.contains("%s")) {
                throw IllegalArgumentException("errorMessageTemplate has no format specifiers")
            }
            if (errorMessageTemplate.indexOf("%s") != errorMessageTemplate.lastIndexOf("%s")) {
                throw IllegalArgumentException("errorMessageTemplate has more than one format specifier")
            }
            val messages =
                if (message is Class<*>) (message as Class<*>).canonicalName else message.toString()
            throw NullPointerException(errorMessageTemplate.replace("%s", messages))
        }
        return reference
    }

    fun requireTrue(expression: Boolean) {
        if (!expression) {
            throw java.lang.IllegalArgumentException()
        }
    }

    /**
     * A null s2 is written as "null", e.g. "a:null".
     */
    fun joinWithColon(s1: String, s2: String?): String =
        buildString(s1.length + ":".length + s2.toString().length) {
            append(s1).append(":").append(s2)
        }

    fun identityHex(o: Any): String =
        Integer.toHexString(System.identityHashCode(o))

    /**
     * True when "ALL" is absent; the result is never null.
     */
    fun evaluateAllFlag(selectedList: ArrayList<String>): Boolean? {
        return (!selectedList.contains("ALL"))
    }

    fun AuthCredential.credentialToRequest(tenantId: String?): zzxq {
        Preconditions.checkNotNull(this)
        when {
            // The checks run in order and the first type that matches wins. The tenant id is
            // passed in every branch.
            GoogleAuthCredential::class.java.isAssignableFrom(javaClass) -> {
                (this as GoogleAuthCredential).run {
                    Preconditions.checkNotNull(this)
                    return zzxq(
                        a,
                        b,
                        GoogleAuthProvider.PROVIDER_ID,
                        null,
                        null,
                        null,
                        tenantId,
                        null,
                        null
                    )
                }
            }
            FacebookAuthCredential::class.java.isAssignableFrom(javaClass) -> {
                (this as FacebookAuthCredential).run {
                    Preconditions.checkNotNull(this)
                    return zzxq(
                        null,
                        a,
                        FacebookAuthProvider.PROVIDER_ID,
                        null,
                        null,
                        null,
                        tenantId,
                        null,
                        null
                    )
                }
            }
            TwitterAuthCredential::class.java.isAssignableFrom(javaClass) -> {
                (this as TwitterAuthCredential).run {
                    Preconditions.checkNotNull(this)
                    return zzxq(
                        null,
                        a,
                        TwitterAuthProvider.PROVIDER_ID,
                        null,
                        b,
                        null,
                        tenantId,
                        null,
                        null
                    )
                }
            }
            GithubAuthCredential::class.java.isAssignableFrom(javaClass) -> {
                (this as GithubAuthCredential).run {
                    Preconditions.checkNotNull(this)
                    return zzxq(
                        null,
                        a,
                        GithubAuthProvider.PROVIDER_ID,
                        null,
                        null,
                        null,
                        tenantId,
                        null,
                        null
                    )
                }
            }
            PlayGamesAuthCredential::class.java.isAssignableFrom(javaClass) -> {
                (this as PlayGamesAuthCredential).run {
                    Preconditions.checkNotNull(this)
                    return zzxq(
                        null,
                        null,
                        PlayGamesAuthProvider.PROVIDER_ID,
                        null,
                        null,
                        a,
                        tenantId,
                        null,
                        null
                    )
                }
            }
            zze::class.java.isAssignableFrom(javaClass) -> {
                (this as zze).run {
                    Preconditions.checkNotNull(this)

                    // A non-null d is returned as is, and a request is built only when d is null.
                    return d ?: zzxq(
                        b,
                        c,
                        a,
                        null,
                        f,
                        null,
                        tenantId,
                        e,
                        g
                    )
                }
            }
            else -> throw IllegalArgumentException("Unsupported credential type.")
        }
    }

    fun zzwu?.toMultiFactorInfo(): MultiFactorInfo? = when {
        // A null receiver or an empty zze() gives null, so checkNotEmpty below expects the value
        // already checked here.
        this == null -> null
        TextUtils.isEmpty(zze()) -> null
        else -> PhoneMultiFactorInfo(
            zzd(),
            zzc(),
            zza(),
            Preconditions.checkNotEmpty(zze())
        )
    }
    suspend fun ParentalControlPresenter.callWithDefaultFlag(key: String, value: Boolean? = false) = updateSetting(key, value)
    /**
     * Java callers get one overload per trailing optional argument.
     */
    @JvmOverloads
    fun AnalyticsTracker.callWithOptionals(
        event: String,
        title: String? = null,
        description: String? = null,
        content: String? = null
    ) {
        (this as CompositeAnalyticsTracker).trackEvent(event, title, description, content)
    }

    fun deviceModel(): String = Build.MODEL


    fun CoroutineScope.startCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = newCoroutineContext(context).let {
        // A lazy start creates a coroutine that waits until it is started or joined; any other
        // mode creates it already active.
        if (start.isLazy)
            LazyStandaloneCoroutine(it, block) else
            StandaloneCoroutine(it, active = true)
    }.apply { start.invoke(block, this, this) }

    fun toJsonString(value: Any?): String {
        // Null, strings, numbers and booleans are written directly as single JSON values.
        if (value == null) {
            return "null"
        }

        if (value is String) {
            return JSONObject.quote(value)
        }

        if (value is Number) {
            try {
                // NaN and infinite numbers are rejected and rethrown as IOException.
                return JSONObject.numberToString(value as Number)
            } catch (e: JSONException) {
                throw IOException("Could not serialize number", e)
            }

        }

        if (value is Boolean) {
            return value.toString()
        }

        try {
            val stringer = JSONStringer()
            writeJsonValue(value, stringer)
            return stringer.toString()
        } catch (e: JSONException) {
            throw IOException("Failed to serialize JSON", e)
        }

    }

    /**
     * Write a Java object to a stringer.
     */
    @Throws(JSONException::class, IOException::class)
    fun writeJsonValue(value: Any?, stringer: JSONStringer) {
        when (value) {
            is Map<*, *> -> {
                stringer.`object`()
                for (entry in value.entries) {
                    // Map keys must be Strings; any other key type throws ClassCastException.
                    stringer.key(entry.key as String)
                    writeJsonValue(entry.value, stringer)
                }
                stringer.endObject()
            }
            is Collection<*> -> {
                stringer.array()
                for (item in value) {
                    writeJsonValue(item, stringer)
                }
                stringer.endArray()
            }
            else -> stringer.value(value)
        }
    }

    fun buildJsonObject(init: JSONObject.() -> Unit): JSONObject = JSONObject().apply(init)
    fun buildJsonArray(init: JSONArray.() -> Unit): JSONArray = JSONArray().apply(init)

    fun storeUtmParams(c: Context, campaignParams: HashMap<String, String>) {

        val attributionProcess = f_2.g();
        val store = f0.r(c);

        // If a partner or campaign value is already stored, nothing is overwritten, so the first
        // stored attribution stays.
        if (!TextUtils.isEmpty(store.p(v.partner.key))
                || !TextUtils.isEmpty(store.p(v.campaign.key))) {
            return;
        }

        // Save content campaign if present
        if (!TextUtils.isEmpty(campaignParams[s.UTMCampaign.key])) {
            val campaign = campaignParams[s.UTMCampaign.key]
            val key = v.campaign.key
            val metadataStore = attributionProcess.h
            if (key != null) {
                try {
                    // A JSONException here is ignored, so a failed write is dropped silently.
                    metadataStore.g.putOpt(key, campaign)
                } catch (e: JSONException) {
                }
            }
        }

        // Save content medium if present
        if (!TextUtils.isEmpty(campaignParams[s.UTMMedium.key])) {
            val medium = campaignParams[s.UTMMedium.key]
            // The medium is stored under the partner key.
            val key = v.partner.key
            val metadataStore = attributionProcess.h
            if (key != null) {
                try {
                    metadataStore.g.putOpt(key, medium)
                } catch (e: JSONException) {
                }
            }
        }
    }

    fun File.getSplitName(): String {
        // Any file not ending in ".apk" throws IllegalArgumentException.
        require(name.endsWith(".apk")) { "Non-apk found in splits directory." }
        // Strips an optional "_<digits>" suffix plus ".apk". "base-master_2.apk" gives "",
        // "base-xhdpi.apk" gives "config.xhdpi", "feature-master.apk" gives "feature" and
        // "feature-xhdpi.apk" gives "feature.config.xhdpi".
        val name: String = name.replaceFirst("(_\\d+)?\\.apk".toRegex(), "")
        return if (name == "base-master" || name == "base-main") {
            ""
        } else if (name.startsWith("base-")) {
            name.replace("base-", "config.")
        } else {
            // Every hyphen becomes ".config.", so names with several hyphens gain several
            // segments.
            name.replace("-", ".config.")
                .replace(".config.master", "")
                .replace(".config.main", "")
        }
    }

    /**
     * Files are hashed as one stream in list order, so reordering the list changes the result. An
     * empty list hashes empty input, and a missing file throws.
     */
    fun computeSha256Digest(pathnames: List<File>): String {
        val messageDigest: MessageDigest = MessageDigest.getInstance("SHA256")
        val buffer = ByteArray(8192)
        for (pathname in pathnames) {
            FileInputStream(pathname).use { `in` ->
                while (true) {
                    val length = `in`.read(buffer)
                    // A read of 0 bytes just loops again; only -1 ends the file.
                    if (length > 0) {
                        messageDigest.update(buffer, 0, length)
                    } else if (length == -1) {
                        break
                    }
                }
            }
        }
        // The digest is always 32 bytes, so this gives 43 characters: URL-safe letters, no '='
        // padding and no line breaks.
        return Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun getImagePickerIntents(
        manager: PackageManager,
        action: String,
        includeDocumentsUI: Boolean
    ): List<Intent?> {
        val intents: MutableList<Intent?> = java.util.ArrayList<Intent?>()
        // GET_CONTENT is sent without a data URI; other actions target the external images
        // collection.
        val initialIntent = if (Intent.ACTION_GET_CONTENT === action) Intent(
            action
        ) else Intent(
            action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        initialIntent.setType("image/*")
        val launchables = manager.queryIntentActivities(initialIntent, 0)
        for (launchable in launchables) {
            // Each entry is a copy, so setting a component here leaves the other entries
            // unchanged.
            val intent = Intent(initialIntent)
            val activityInfo = launchable.activityInfo

            intent.setComponent(
                ComponentName(
                    activityInfo.packageName,
                    activityInfo.name
                )
            )
            intent.setPackage(launchable.activityInfo.packageName)
            intents.add(intent)
        }

        if (!includeDocumentsUI) {
            for (intent in intents) {
                // Every entry was built above with a component, so neither assertion can fail on
                // this list.
                if (intent!!.getComponent()!!.getClassName()
                        .equals("com.android.documentsui.DocumentsActivity")
                ) {
                    intents.remove(intent)
                    // Only the first match is removed, and the loop must stop here because a
                    // for-each that goes on after removing from the list throws
                    // ConcurrentModificationException.
                    break
                }
            }
        }
        return intents
    }
}
