/*
 * Collects standalone helpers on one Kotlin object: content availability resolution, JSON building
 * and parsing, intent and activity launching, view show and hide animation, Retrofit error
 * mapping, byte and number arithmetic, and small coroutine and analytics wrappers. The
 * availability path runs from resolveContentAvailability and getAvailabilityType through
 * filterDetailsByQuality, getAvailableAvailabilityIds and checkPaidAvailability. All of them read
 * the same UserAvailabilityCheck and the details of one Content. In most methods that take a mask
 * and a marker, each set bit of the mask replaces the matching argument with a fixed value, and
 * marker is never read. resolveContentAvailability also rewrites availabilityset on the details it
 * is given, so callers share that change.
 */
package app.content.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.Status
import com.melvebex.vlive.android.ui.WebViewActivity
import app.deeplink.filter.ContentFilter
import app.content.presenter.ContentPresenter
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer as ErrorConsumer
import io.reactivex.internal.util.ExceptionHelper
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.json.JSONException
import org.json.JSONObject
import android.content.ComponentName
import android.provider.MediaStore
import android.util.Base64
import app.analytics.tracking.CompositeAnalyticsTracker
import app.parentalcontrol.pin.ParentalControlPresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONStringer
import android.net.NetworkCapabilities
import android.view.View
import app.network.calls.ErrorHandler
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ContentQuality
import com.api.model.content.DrmScheme
import com.api.model.content.PriceModel
import com.streamnxt.plus.R
import app.ui.common.NetworkMonitor
import app.auth.signin.EmailVerifyPresenter
import app.billing.flow.PaymentContract
import app.billing.sync.PaymentPresenter
import java.util.Queue
import kotlin.math.min
import android.animation.ObjectAnimator
import android.app.PendingIntent
import android.os.CountDownTimer
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.tracking.EventTracker
import app.browse.BrowseView
import app.content.util.PlanAvailabilityMapper
import app.deeplink.listener.SessionListener
import app.details.presenter.DetailsPresenter
import app.inject.providers.ProfileView
import app.loading.LoadingDialog
import app.network.parsing.DateDeserializer
import app.ui.common.ShowAnimations
import com.api.model.Purchase
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.App
import com.melvebex.vlive.android.ui.main.details.ShareMediumInformation
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Converter
import java.util.Date
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.billing.flow.BillingView
import app.sdk.network.CallbackHandler
import app.glide.config.AppRequestBuilder
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.errors.ErrorRulesHolder
import dagger.android.AndroidInjector
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import org.json.JSONTokener
import android.os.Environment
import android.os.StatFs
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.glide.config.AppRequestManager
import com.api.model.AvailabilityData
import com.api.model.content.isTypeMusic
import com.api.model.content.isTypeRadio
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import okhttp3.HttpUrl
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.util.Util
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.MaterialShapeUtils
import dagger.android.AndroidInjection

// Helpers for building JSON values, mapping intents, analytics calls and coroutine start-up.

/*
 * Shared helpers: the share and offline-content helpers,
 * the label and animation helpers and a few default-argument wrappers.
 */

// AppUtils helpers: app version and email checks, payment and player launches, storage
// figures, and state and character tests.
object AppUtils {
    @JvmField
    var stringValues: Array<String>? = null

    @JvmField
    @Volatile
    var errorHandler: ErrorConsumer<in Throwable>? = null

    /**
     * These five strings are the results getAvailabilityType can return besides the empty string,
     * which means nothing is to be offered.
     */
    private const val PURCHASE = "purchase"
    private const val SUBSCRIPTION = "subscription"
    private const val PURCHASE_SUBSCRIPTION = "purchase_subscription"
    private const val RENTAL = "rental"
    private const val RENTAL_SUBSCRIPTION = "rental_subscription"

    /**
     * Read from Build on every access rather than cached; the value is fixed for the device.
     */
    val manufacturer: String
        get() = Build.MANUFACTURER


  /**
   * Whether the intent extras carry the "1" flag; direct-boot deliveries never do.
   */
  val Intent?.hasMessageFlag: Boolean
    get() = this?.let {
      // A null intent yields false through the elvis. An intent whose action equals the
      // direct-boot action yields false before its extras are read.
      val isDirectBoot = directBootAction == it.action
      if (!isDirectBoot && it.extras != null) {
        "1" == it.extras?.getString(AppUtils.flagExtraKey)
      } else {
        false
      }
    } ?: false

  private val flagExtraKey: String = "google.c.a.e"
  private val directBootAction: String = "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT"

    @JvmField
    var stringTable: Array<String>? = null

    /**
     * Invokes the callable once and returns its Scheduler. Any throwable from call() or from the
     * null check goes through ExceptionHelper.wrapOrThrow, which rethrows Errors, passes
     * RuntimeExceptions through and wraps checked exceptions in a RuntimeException.
     */
    @JvmStatic
    fun callRequireNonNull(callable: Callable<Scheduler>): Scheduler {
        try {
            val result = callable.call()
            // A null result raises an exception inside the try, so it is passed through
            // ExceptionHelper.wrapOrThrow like any other failure from call().
            Objects.requireNonNull(result, "Scheduler Callable result can't be null")
            return result
        } catch (e: Throwable) {
            throw ExceptionHelper.wrapOrThrow(e)
        }
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        val netInfo = cm?.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Suspends the caller until block finishes with context merged into the current one, then
     * returns block's result.
     */
    @JvmStatic
    suspend fun <T> runWithContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): T = withContext(context, block)

    @JvmStatic
    fun openWebView(context: Context?, url: String?, title: String?) {
        context?.let {
            it.startActivity(
                Intent(it, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.EXTRA_TITLE, title)
                    .putExtra(WebViewActivity.EXTRA_URL, url)
            )
        }
    }

    @JvmStatic
    fun getPickImageUri(context: Context): Uri? {
        val externalCacheDir = context.externalCacheDir
        return externalCacheDir?.let {
            val imagePath = File(externalCacheDir.path, "pickImageResult.jpeg")
            Uri.fromFile(imagePath)
        }
    }

    @JvmStatic
    fun requiresReadPermission(context: Context, uri: Uri): Boolean {
        var returnValue = false
        // Checked only when the storage permission is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // open an input stream with the Uri obtained
                val stream = context.contentResolver.openInputStream(uri)

                // close that stream after use
                stream?.close()
                returnValue = false
            } catch (e: Exception) {
                returnValue = true
            }
        }
        return returnValue
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> boxedClass(type: Class<T>?): Class<T>? {
        return when (type) {
            Int::class.javaPrimitiveType -> Int::class.javaObjectType as Class<T>
            Float::class.javaPrimitiveType -> Float::class.javaObjectType as Class<T>
            Byte::class.javaPrimitiveType -> Byte::class.javaObjectType as Class<T>
            Double::class.javaPrimitiveType -> Double::class.javaObjectType as Class<T>
            Long::class.javaPrimitiveType -> Long::class.javaObjectType as Class<T>
            Char::class.javaPrimitiveType -> Char::class.javaObjectType as Class<T>
            Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType as Class<T>
            Short::class.javaPrimitiveType -> Short::class.javaObjectType as Class<T>
            Void.TYPE -> Void::class.java as Class<T>
            else -> type
        }
    }

    @JvmStatic
    fun toSnakeCase(input: String): String {
        val builder = StringBuilder()
        for (i in 0 until input.length) {
            val chr = input[i]
            if (Character.isUpperCase(chr)) {
                builder.append("_")
            }
            builder.append(Character.toLowerCase(chr))
        }
        return builder.toString()
    }

    @JvmStatic
    fun getSimpleClassName(any: Any): String {
        return any.javaClass.simpleName
    }

    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        return if (context == null) {
            false
        } else {
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }

    @JvmStatic
    fun readShortLE(bs: ByteArray, start: Int): Int {
        return (bs[start].toInt() and 0xff) or ((bs[start + 1].toInt() and 0xff) shl 8)
    }

    @JvmStatic
    fun cancelJob(context: CoroutineContext, e: CancellationException?) {
        context[Job]?.cancel(e)
    }

    @JvmStatic
    suspend fun fetchWithDefaults(
        presenter: ContentPresenter,
        contentId: String,
        contentFilter: ContentFilter? = ContentFilter.NONE,
        queryParams: Map<String, Any>?,
        onDataFetched: (Any?) -> Unit,
        onError: (Any?) -> Unit
    ) = presenter.fetchContentDetails(
        contentId, contentFilter!!,
        queryParams as Map<String, String>?,
        onDataFetched, onError
    )

    @JvmStatic
    fun isRangeClear(scores: ByteArray, start: Int, end: Int): Boolean {
        for (i in Math.max(start, 0) until Math.min(end, scores.size)) {
            if (scores[i].toInt() == 1) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun nextPowerOfTwo(num: Int) = 1 shl 32 - Integer.numberOfLeadingZeros(num - 1)

    @JvmStatic
    fun cancelJobWithDefaults(
        context: CoroutineContext,
        e: CancellationException?,
        mask: Int,
        marker: Any?
    ) {
        context[Job]?.cancel(null)
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context?): String {
        return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetworkCountryCode(context: Context?): String? {
        if (context == null) {
            return null
        }
        val telephonyManager = ContextCompat.getSystemService(
            context,
            TelephonyManager::class.java
        )
        return telephonyManager?.networkCountryIso?.toUpperCase(Locale.ENGLISH)
    }

    @JvmStatic
    fun isColumnClear(
        scores: Array<ByteArray>, column: Int, start: Int, end: Int
    ): Boolean {
        for (i in Math.max(start, 0) until Math.min(end, scores.size)) {
            if (scores[i][column].toInt() == 1) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun runBlockingWithDefaults(
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> Any?,
        mask: Int,
        marker: Any?
    ): Any? {
        // The passed context is not used; the empty context is the base
        return runBlocking(EmptyCoroutineContext, block)
    }

    @JvmStatic
    fun parseStatus(status: String?): Status {
        status?.let {
            if (!TextUtils.isEmpty(status)) {
                val parts = status.split(":", limit = 2).toTypedArray()
                parts[0] = parts[0].trim { it <= ' ' }
                if (parts.size > 1 && parts[1] != null) {
                    parts[1] = parts[1].trim { it <= ' ' }
                }
                val statusList = Arrays.asList(*parts)
                return if (statusList.size > 1) {
                    createStatus(statusList[0], statusList[1])
                } else createStatus(statusList[0], null)
            }
        }
        // Null or empty input ends here, with the same code createStatus gives unknown names and
        // no message.
        return Status(17499)
    }

    @JvmStatic
    fun cancelJobOnDefault(
        context: Job,
        e: CancellationException?,
        mask: Int,
        marker: Any?
    ) {
        context.cancel(null)
    }

    /**
     * The return type depends on contentType, so callers must check the runtime type. FILTER and
     * ITEMLIST give a Gson JsonObject. CONTINUEWATCHING, null or unknown types and ITEMLIST
     * failures give a String. A failing FILTER gives an empty JsonObject.
     */
    fun toTypedJson(contentType: String?, content: Any?, homeLayoutType: String?): Any? {
        if (contentType == null) {
            return ""
        }
        try {
            when (contentType){
                "FILTER" -> {
                    // Round-trips content through Gson to get a tree. If content serializes to
                    // anything but an object, the cast throws and the outer catch returns an empty
                    // JsonObject.
                    val filterJson = Gson().toJson(content)
                    val filterTree = JsonParser.parseString(filterJson)
                    return filterTree as JsonObject
                }
                "ITEMLIST" -> {
                    val contentList = ArrayList<String>()
                    val posterURLList = ArrayList<String>()
                    val languageList = ArrayList<String>()
                    val genreList = ArrayList<String>()
                    val contentListObject = LinkedHashMap<String, Any>()
                    // content must serialize to a JSON array; otherwise the exception's text is
                    // returned as the result instead of JSON.
                    val dataCount = try {
                        JSONArray(Gson().toJson(content)).length()
                    } catch (e: Exception) {
                        return e.toString()
                    }
                    try {
                        // Each element's id is posterid, else id, else an empty string, so
                        // contentList keeps one entry per element in input order. The other lists
                        // skip missing fields and may be shorter. Example: [{posterid:p1,
                        // posterurl:u1}, {id:i2}] gives ids [p1, i2] and posterurl [u1].
                        for (i in 0 until dataCount) {
                            val contentObject = JSONArray(Gson().toJson(content)).getJSONObject(i)
                            JSONArray(Gson().toJson(content)).getJSONObject(i)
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

                        // CONTENT layouts store the ids under contentlist; every other value, null
                        // included, stores them under itemlist.
                        if (homeLayoutType == "CONTENT") {
                            contentListObject.put("contentlist", JSONArray(contentList))
                        } else {
                            contentListObject.put("itemlist", JSONArray(contentList))
                        }

                        // Empty side lists are left out entirely rather than written as empty
                        // arrays.
                        if (posterURLList.isNotEmpty()) {
                            contentListObject.put("posterurl", JSONArray(posterURLList))
                        }

                        if (genreList.isNotEmpty()) {
                            contentListObject.put("genereid", JSONArray(genreList))
                        }

                        if (languageList.isNotEmpty()) {
                            contentListObject.put("lanid", JSONArray(languageList))
                        }
                        // The map's toString writes key=value pairs with unquoted keys. Gson's
                        // JsonParser parses leniently, which accepts that form, and the JSONArray
                        // values are already valid JSON.
                        val contentListTree = JsonParser.parseString(contentListObject.toString())
                        return contentListTree as JsonObject
                    } catch (e: java.lang.Exception) {
                        return e.toString()
                    }
                }
                "CONTINUEWATCHING" -> {
                    // content.toString() is returned as is, and a null content gives the text
                    // "null".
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

    fun <T> checkSet(
        reference: T?,
        type: Class<T>
    ) {
        if (reference == null) {
            throw java.lang.IllegalStateException("${type.canonicalName} must be set")
        }
    }

    /**
     * The template is validated only when reference is null, and it must hold exactly one %s. A
     * Class message is rendered by its canonical name and anything else by toString, so (null, "%s
     * missing", Foo::class.java) throws NullPointerException with Foo's canonical name followed by
     * " missing".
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
                if (message is Class<*>) message.canonicalName else message.toString()
            throw NullPointerException(errorMessageTemplate.replace("%s", messages))
        }
        return reference
    }

    /**
     * Throws an IllegalArgumentException with no message when expression is false.
     */
    fun requireTrue(expression: Boolean) {
        if (!expression) {
            throw java.lang.IllegalArgumentException()
        }
    }

    /**
     * A null s2 is appended as "null", giving "a:null"; the builder capacity is sized from the
     * same text.
     */
    fun joinWithColon(s1: String, s2: String?): String =
        buildString(s1.length + ":".length + s2.toString().length) {
            append(s1).append(":").append(s2)
        }

    /**
     * Uses the identity hash, so an overridden hashCode does not change the result; two live
     * objects can still share a value.
     */
    fun identityHex(o: Any): String =
        Integer.toHexString(System.identityHashCode(o))

    /**
     * True when the list has no "ALL" entry; it never returns null despite the nullable type.
     */
    fun evaluateAllFlag(selectedList: ArrayList<String>): Boolean? {
        return (!selectedList.contains("ALL"))
    }

    /**
     * value defaults to false; an explicit null is passed on to updateSetting unchanged.
     */
    suspend fun ParentalControlPresenter.callWithDefaultFlag(key: String, value: Boolean? = false) = updateSetting(key, value)
    @JvmOverloads
    fun EventTracker.callWithOptionals(
        event: String,
        title: String? = null,
        description: String? = null,
        content: String? = null
    ) {
        (this as CompositeAnalyticsTracker).trackEvent(event, title, description, content)
    }

    fun deviceModel(): String = Build.MODEL


    /**
     * Launches block in the receiver scope with the given context and start mode, and returns its
     * Job.
     */
    fun CoroutineScope.startCoroutine(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(context, start, block)

    /**
     * Strings, numbers and booleans are written as single JSON values, while maps and collections
     * go through writeJsonValue. Failures to serialize a number, such as a non-finite double, and
     * failures of the stringer are rethrown as IOException with the JSONException as the cause.
     */
    fun toJsonString(value: Any?): String {
        if (value == null) {
            return "null"
        }

        if (value is String) {
            return JSONObject.quote(value)
        }

        if (value is Number) {
            try {
                return JSONObject.numberToString(value)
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
        // Recurses into maps and collections, so nesting is kept in iteration order. Map keys are
        // cast to String, so any other key type throws ClassCastException; every other value, null
        // included, is handed to stringer.value.
        when (value) {
            is Map<*, *> -> {
                stringer.`object`()
                for (entry in value.entries) {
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

    /**
     * Creates an empty object or array, runs init on it as the receiver and returns the filled
     * instance.
     */
    fun buildJsonObject(init: JSONObject.() -> Unit): JSONObject = JSONObject().apply(init)
    fun buildJsonArray(init: JSONArray.() -> Unit): JSONArray = JSONArray().apply(init)

    /**
     * Turns a split APK file name into its split name, after first removing the .apk suffix and an
     * optional _digits before it. base-master.apk or base-main.apk give "", base-xxhdpi.apk gives
     * config.xxhdpi, feature-en.apk gives feature.config.en and feature-master_2.apk gives
     * feature. A name that does not end in .apk throws IllegalArgumentException.
     */
    fun File.getSplitName(): String {
        require(name.endsWith(".apk")) { "Non-apk found in splits directory." }
        val name: String = name.replaceFirst("(_\\d+)?\\.apk".toRegex(), "")
        return if (name == "base-master" || name == "base-main") {
            ""
        } else if (name.startsWith("base-")) {
            name.replace("base-", "config.")
        } else {
            name.replace("-", ".config.")
                .replace(".config.master", "")
                .replace(".config.main", "")
        }
    }

    fun computeSha256Digest(pathnames: List<File>): String {
        // Feeds every file, in list order, into one digest, so the result covers their
        // concatenated bytes and changes when the order changes. A read of zero bytes loops again,
        // and only -1 ends a file. The digest is Base64-encoded as URL-safe, without padding or
        // line breaks.
        val messageDigest: MessageDigest = MessageDigest.getInstance("SHA256")
        val buffer = ByteArray(8192)
        for (pathname in pathnames) {
            FileInputStream(pathname).use { `in` ->
                while (true) {
                    val length = `in`.read(buffer)
                    if (length > 0) {
                        messageDigest.update(buffer, 0, length)
                    } else if (length == -1) {
                        break
                    }
                }
            }
        }
        return Base64.encodeToString(messageDigest.digest(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun getImagePickerIntents(
        manager: PackageManager,
        action: String,
        includeDocumentsUI: Boolean
    ): List<Intent?> {
        val intents: MutableList<Intent?> = java.util.ArrayList<Intent?>()
        val initialIntent = if (Intent.ACTION_GET_CONTENT === action) Intent(
            action
        ) else Intent(
            action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        initialIntent.setType("image/*")
        val launchables = manager.queryIntentActivities(initialIntent, 0)
        for (launchable in launchables) {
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

        // Removes at most the first intent whose component is the system documents activity. The
        // break right after the removal ends the loop before the iterator would throw
        // ConcurrentModificationException.
        if (!includeDocumentsUI) {
            for (intent in intents) {
                if (intent!!.getComponent()!!.getClassName()
                        .equals("com.android.documentsui.DocumentsActivity")
                ) {
                    intents.remove(intent)
                    break
                }
            }
        }
        return intents
    }

    // Returns the availability type of the content for the user.
    fun getAvailabilityType(
        content: Content?,
        userAvailability: UserAvailabilityCheck,
        contentQuality: ContentQuality?
    ): String? {
        // Uses the details matching contentQuality when filterDetailsByQuality returns any, and
        // all listDetails otherwise. Its result must be non-null because of the !!.
        val details: List<ContentDetails>? =
            filterDetailsByQuality(content, contentQuality)!!.ifEmpty {
                content?.listDetails
            }

        // Filter DRM scheme
        val drmSupportedTypes =
            details?.filterTo(ArrayList()) {
                // Equality is on the whole list, order included, so [NONE, WIDEVINE], or a list
                // with any other scheme, does not pass.
                listOf(
                    listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name),
                    listOf(DrmScheme.WIDEVINE.name),
                    listOf(DrmScheme.NONE.name)
                ).contains(it.drmscheme)
            }

        // Computed before the early return, this decides the branch below. An empty list means
        // there are no ids from subscribed plans and no purchase tied to this content or its
        // details.
        val hasNoAvailableIds = getAvailableAvailabilityIds(content, userAvailability).isEmpty()

        // Collect availability IDs
        val availabilityIds =
            drmSupportedTypes?.flatMapTo(ArrayList()) {
                it.availabilityset.orEmpty()
            } ?: ArrayList()

        // When no kept detail has any availability id, nothing can be offered, and the method
        // returns "".
        if (availabilityIds.isEmpty()) {
            return ""
        }

        // Filter matching availabilities
        val matchedAvailabilities =
            userAvailability.availability?.filter {
                availabilityIds.contains(it.availabilityid)
            }
        // Branch for a user with no held ids: the answer comes only from which price models the
        // matched availabilities carry.
        if (hasNoAvailableIds) {
            val hasPurchase = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.PAID
            } == true
            val hasRental = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.RENTAL
            } == true
            val hasSubscription = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.PLAN
            } == true

            // Combinations win over single models: purchase with plan gives purchase_subscription
            // and rental with plan gives rental_subscription; after that come purchase, plan and
            // rental alone, in that order. For example, PAID and RENTAL matches without a PLAN
            // give purchase.
            return when {
                hasPurchase && hasSubscription -> PURCHASE_SUBSCRIPTION

                hasRental && hasSubscription -> RENTAL_SUBSCRIPTION

                hasPurchase -> PURCHASE

                hasSubscription -> SUBSCRIPTION

                hasRental -> RENTAL

                else -> ""
            }
        } else {
            // Availability flags
            val isPurchaseAvailable = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.PAID
            } == true

            val isRentalAvailable = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.RENTAL
            } == true

            // Purchase has priority over rental
            var availability =
                if (isPurchaseAvailable) {
                    PURCHASE
                } else if (isRentalAvailable) {
                    RENTAL
                } else {
                    ""
                }

            // In this branch a plan alone never produces a value, because the base answer is only
            // purchase or rental.
            val isSubscriptionAvailable = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.PLAN
            } == true

            // Combination overrides
            if (isPurchaseAvailable && isSubscriptionAvailable) {
                // getAvailableAvailabilityIds is non-empty whenever this branch runs, so a
                // purchase or rental combined with a plan resets the answer to "". For example,
                // PAID plus PLAN yields "", while PAID alone yields purchase.
                availability =
                    if (getAvailableAvailabilityIds(content, userAvailability).isNotEmpty()) {
                        ""
                    } else {
                        PURCHASE_SUBSCRIPTION
                    }
            }
            if (isRentalAvailable && isSubscriptionAvailable) {
                availability =
                    if (getAvailableAvailabilityIds(content, userAvailability).isNotEmpty()) {
                        ""
                    } else {
                        RENTAL_SUBSCRIPTION
                    }
            }

            // Nothing is offered for content the user has already purchased
            userAvailability.purchaseList?.forEach { purchase ->
                if (purchase.objectId == content?.objectid) {
                    availability = ""
                }
            }
            return availability
        }
    }

    fun showDialog(
        emailVerifyPresenter: EmailVerifyPresenter,
        context: Context,
        message: String? = null,
        header: String? = null,
        isEmptyClose: Boolean
    ) {
        // Delegates to showCaptcha with context and isEmptyClose; message and header are not
        // forwarded.
        return emailVerifyPresenter.showCaptcha(context, null, null, isEmptyClose)
    }
    fun setBackgroundAlpha(view: View, alpha: Float) {
        // Passes alpha to MaterialShapeUtils.setElevation, which changes only a
        // MaterialShapeDrawable background and leaves other backgrounds as they are.
        MaterialShapeUtils.setElevation(view, alpha)
    }
    fun ensureComponentEnabled(
        packageManager: PackageManager,
        componentName: ComponentName,
        componentInfoFlags: Int,
    ) {
        // Acts only when the component is not explicitly enabled. An explicit ENABLED returns at
        // once, and an explicit DISABLED is switched to ENABLED. A default state is resolved from
        // the manifest's enabled attribute.
        val newState =
            when (packageManager.getComponentEnabledSetting(componentName)) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> return // nothing to do!

                PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else -> {
                    // Determine the default by looking up the component and checking its
                    // `enabled` property.
                    val packageName = componentName.packageName
                    val componentClassName = componentName.className
                    try {
                        // Activities, services and providers are searched for the class name. A
                        // component declared enabled needs no change. A component declared
                        // disabled, one that is not found, or one whose package cannot be found is
                        // explicitly enabled below.
                        val packageInfo =
                            packageManager.getPackageInfo(packageName, 516)
                        val componentInfo =
                            arrayOf(
                                packageInfo.activities,
                                packageInfo.services,
                                packageInfo.providers,
                            )
                                .filterNotNull()
                                .flatMap { it.asIterable() }
                                .find { it.name == componentClassName }
                        if (componentInfo?.isEnabled == true) {
                            return // nothing to do!
                        }
                    } catch (ignored: PackageManager.NameNotFoundException) {}
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                }
            }

        // DONT_KILL_APP keeps the app process running while the component state changes.
        packageManager.setComponentEnabledSetting(
            componentName,
            newState,
            PackageManager.DONT_KILL_APP,
        )
    }

    /**
     * Returns true at once when isDownload is false, after a null context has already thrown
     * RuntimeException. For downloads it never returns false: without Wi-Fi it throws a
     * RuntimeException carrying the download_via_error string, so callers must catch it.
     */
    fun requireWifiConnection(context: Context?, isDownload: Boolean): Boolean {

        if (context == null) throw RuntimeException()

        if (!isDownload) return true

        fun isWifiConnected(networkMonitor: NetworkMonitor, mContext: Context): Boolean {
            val isConnected =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    networkMonitor.connectivityManager?.let { connectivityManager ->
                        val network = connectivityManager.activeNetwork
                        connectivityManager.getNetworkCapabilities(network)
                            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            ?: false
                    } ?: false
                } else {
                    @Suppress("DEPRECATION")
                    networkMonitor.connectivityManager?.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
                }
            if (!isConnected) {
                throw RuntimeException(mContext.resources.getString(R.string.download_via_error))
            }
            return isConnected
        }

        val networkMonitor = NetworkMonitor(context)
        return isWifiConnected(networkMonitor, context)
    }

    /**
     * redact is not forwarded; applyFilters gets null in its place.
     */
    suspend fun callWithDefaults(presenter: PaymentPresenter, callback: Map<String, String>? = emptyMap(),
        items: ArrayList<String>? = null,
        redact: Int? = null,
        isEmailValid: ArrayList<String>? = null,
        enabled: Boolean) {
        return presenter.applyFilters(callback, items, null, isEmailValid, enabled)
    }
    /**
     * Only Int and Long convert, so 3.0, a Short of 3, strings and null all give null.
     */
    fun toLong(value: Any?): Long? =
        when (value) {
            is Int -> value.toLong()
            is Long -> value
            else -> null
        }
    fun syncViewState(view: View, loader: MaterialShapeDrawable) {
        // Elevation is only synced while the elevation overlay is enabled, and only on change.
        MaterialShapeUtils.setParentAbsoluteElevation(view, loader)
    }

    // Maps an error code to a Status; unknown codes keep the code in the message.
    fun createStatus(status: String, message: String?): Status {
        // Each known error name maps to a fixed status code, with several names sharing one code;
        // a name that is not listed falls to the else code.
        val statusCode =
            when (status) {
                "NO_SUCH_PROVIDER" -> 17016
                "CREDENTIAL_MISMATCH" -> 17002
                "INVALID_CUSTOM_TOKEN" -> 17000
                "INVALID_PENDING_TOKEN", "INVALID_IDP_RESPONSE" -> 17004
                "USER_DISABLED" -> 17005
                "INVALID_IDENTIFIER", "INVALID_EMAIL" -> 17008
                "EMAIL_NOT_FOUND", "USER_NOT_FOUND" ->
                    17011
                "EMAIL_EXISTS" -> 17007
                "INVALID_PASSWORD" -> 17009
                "FEDERATED_USER_ID_ALREADY_LINKED" -> 17025
                "INVALID_ID_TOKEN" -> 17017
                "TIMEOUT", "<<Network Error>>" -> 17020
                "WEAK_PASSWORD" -> 17026
                "OPERATION_NOT_ALLOWED", "PASSWORD_LOGIN_DISABLED" ->
                    17006
                "INVALID_APP_CREDENTIAL" -> 17028
                "CREDENTIAL_TOO_OLD_LOGIN_AGAIN" -> 17014
                "TOO_MANY_ATTEMPTS_TRY_LATER", "RESET_PASSWORD_EXCEED_LIMIT" ->
                    17010
                "TOKEN_EXPIRED" -> 17021
                "INVALID_OOB_CODE" -> 17030
                "EXPIRED_OOB_CODE" -> 17029
                "INVALID_MESSAGE_PAYLOAD" -> 17031
                "INVALID_SENDER" -> 17032
                "INVALID_RECIPIENT_EMAIL" -> 17033
                "MISSING_EMAIL" -> 17034
                "MISSING_PASSWORD" -> 17035
                "MISSING_PHONE_NUMBER" -> 17041
                "INVALID_PHONE_NUMBER" -> 17042
                "MISSING_CODE" -> 17043
                "INVALID_CODE" -> 17044
                "MISSING_SESSION_INFO" -> 17045
                "INVALID_SESSION_INFO" -> 17046
                "INVALID_VERIFICATION_PROOF" ->
                    17049
                "SESSION_EXPIRED" -> 17051
                "QUOTA_EXCEEDED" -> 17052
                "INVALID_CERT_HASH" -> 17064
                "WEB_NETWORK_REQUEST_FAILED" -> 17061
                "WEB_INTERNAL_ERROR" -> 17062
                "WEB_STORAGE_UNSUPPORTED" -> 17065
                "MISSING_CONTINUE_URI" ->
                    17040
                "DYNAMIC_LINK_NOT_ACTIVATED" -> 17068
                "INVALID_PROVIDER_ID" -> 17071
                "WEB_CONTEXT_ALREADY_PRESENTED" -> 17057
                "WEB_CONTEXT_CANCELED" -> 17058
                "UNSUPPORTED_TENANT_OPERATION" -> 17073
                "INVALID_TENANT_ID" -> 17079
                "INVALID_DYNAMIC_LINK_DOMAIN" -> 17074
                "REJECTED_CREDENTIAL" -> 17075
                "REQUIRES_SECOND_FACTOR_AUTH" -> 17078
                "MISSING_MFA_PENDING_CREDENTIAL" -> 17081
                "MISSING_MFA_ENROLLMENT_ID" -> 17082
                "INVALID_MFA_PENDING_CREDENTIAL" -> 17083
                "MFA_ENROLLMENT_NOT_FOUND" -> 17084
                "ADMIN_ONLY_OPERATION" -> 17085
                "UNVERIFIED_EMAIL" -> 17086
                "SECOND_FACTOR_EXISTS" -> 17087
                "SECOND_FACTOR_LIMIT_EXCEEDED" -> 17088
                "UNSUPPORTED_FIRST_FACTOR" -> 17089
                "EMAIL_CHANGE_NEEDS_VERIFICATION" -> 17090
                "INTERNAL_SUCCESS_SIGN_OUT" -> 17091
                "MISSING_CLIENT_IDENTIFIER" -> 17093
                "MISSING_OR_INVALID_NONCE" -> 17094

                "USER_CANCELLED" -> 18001

                else -> 17499
            }

        // Known codes keep only message. The fallback code keeps the name so it is not lost: name
        // FOO with message bar gives "FOO:bar", and FOO with no message gives "FOO".
        return when (statusCode) {
            17499 ->
                if (message != null) Status(statusCode, "$status:$message")
                else Status(statusCode, status)
            else -> Status(statusCode, message)
        }
    }

    /**
     * Assembles exactly bytesNeeded bytes from the chunks at the head of the queue, removing each
     * chunk it touches; an empty queue gives an empty array.
     */
    fun takeBytes(queue: Queue<ByteArray>, bytesNeeded: Int): ByteArray {
        if (queue.isEmpty()) {
            return ByteArray(0)
        }
        // Attempt to read the data from a single chunk.
        val first = queue.remove()
        // A head chunk of exactly the right size is returned itself, without copying.
        if (first.size == bytesNeeded) {
            return first
        }
        // We need to flatten multiple chunks into one.
        var remaining = bytesNeeded - first.size
        // copyOf pads with zeros or truncates. With chunks of 3 and 4 bytes and bytesNeeded 5, the
        // first 3 bytes are copied, then 2 bytes of the second chunk go at offset 3, and that
        // chunk's unused 2 bytes are dropped with it. A head chunk longer than bytesNeeded is cut
        // short and the loop never runs. If the queue holds too few bytes, remove throws
        // NoSuchElementException.
        val data = first.copyOf(bytesNeeded)
        while (remaining > 0) {
            val oneFrame: ByteArray = queue.remove()
            val tillEnd = min(remaining, oneFrame.size)
            oneFrame.copyInto(data, bytesNeeded - remaining, 0, tillEnd)
            remaining -= tillEnd
        }
        return data
    }
    fun setFlags(contract: PaymentContract, playWhenReady: Boolean? = false, showControls: Boolean? = false) {
        contract.updateToggles(playWhenReady, showControls)
    }

  /**
   * Opens a share chooser for shareText. On API 22 and above, the chooser reports the picked
   * target to the ShareMediumInformation broadcast, whose intent carries content.
   */
  fun shareContent(activity: FragmentActivity, shareText: String, content: Content) {
    val sharingIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, shareText)
        putExtra(Intent.EXTRA_TITLE, content.title)
    }

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every share and
    // replaces its extras, so only the latest content is delivered. FLAG_IMMUTABLE is added on API
    // 23 and above.
    val pIntent = PendingIntent.getBroadcast(
        activity,
        0,
        Intent(activity, ShareMediumInformation::class.java).apply {
            putExtra("content", content)
        },
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    )
    (activity.application as? App)?.currentContent = content
    // Only the three-argument createChooser, available from API 22, accepts the IntentSender;
    // older versions open the chooser without a callback. Before this, content is also stored as
    // currentContent on the application when it is an App.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        activity.startActivity(
            Intent.createChooser(
                sharingIntent,
                null,
                pIntent.intentSender
            )
        )
    } else {
        activity.startActivity(
            Intent.createChooser(
                sharingIntent,
                null
            )
        )
    }
  }

  /**
   * Joins the three parts with colons, writing null parts as "null", so ("id", null, "k") gives
   * "id:null:k".
   */
  fun joinKey(
    objectId: String,
    extY2Secret: String?,
    accessKey: String?
  ): String {
    var key: String
    with(StringBuilder(objectId.length + 2 + extY2Secret.toString().length + accessKey.toString().length)) {
      append(objectId).append(":").append(extY2Secret).append(":")
      key = append(accessKey).toString()
    }
    return key
  }

  /**
   * Returns null when the record has no contentData. Otherwise the bytes are decoded as UTF-8 JSON
   * and parsed into Content, with DateDeserializer handling Date fields; malformed JSON makes Gson
   * throw rather than return null.
   */
  fun parseOfflineContent(offline: Offline): Content? {
    var content: Content? = null
    if (offline.contentData != null) {
        val contentData = Util.fromUtf8Bytes(offline.contentData!!)
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()
        val listType: java.lang.reflect.Type =
            object : TypeToken<Content>() {}.type
        content = gson.fromJson(contentData, listType)
    }
    return content
  }

  fun setNotificationEnabledDefault(profile: ProfileView, visibility: Boolean?, mask: Int, marker: Any?) {
    // Bit 1 of mask passes false, otherwise visibility.
    profile.setNotificationEnabled(value = if ((mask and 1) != 0) false else visibility)
  }

  /**
   * Empties the label, restores the bg_admin_tag drawable and makes the view visible. Mask 3
   * clears both fadeIn and animation, so the view appears without any animation.
   */
  fun clearAdminTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text  = ""
    view.background = ContextCompat.getDrawable(view.context, R.drawable.bg_admin_tag)
    showWithAnimation(view, false, false, 3)
  }

  /**
   * The receiver is cast to CompositeAnalyticsTracker. Mask bits 0x1 to 0x800 null out the first
   * twelve arguments in order, and bit 0x40000 nulls timeStamp. detail, cdn,
   * userSubscriptionStatus, availabilityId, experimentName, experimentId and lagger are always
   * passed as null, whatever their values.
   */
  fun EventTracker.logUserActionDefault(
    onEvent: String?,
    whichPlayer: String?,
    qualityAchieved: String?,
    whichUser: String?,
    vpn: String?,
    plan: String?,
    title: String?,
    launchMethod: String?,
    quality: String?,
    secondsWatched: String?,
    assetType: String?,
    whichAsset: String?,
    detail: String?,
    cdn: String?,
    userSubscriptionStatus: String?,
    availabilityId: String?,
    experimentName: String?,
    experimentId: String?,
    timeStamp: String?,
    lagger: String?,
    mask: Int,
    marker: Any?
  ) {
    (this as CompositeAnalyticsTracker).logUserAction(
      if ((mask and 0x1) != 0) null else onEvent,
      if ((mask and 0x2) != 0) null else whichPlayer,
      if ((mask and 0x4) != 0) null else qualityAchieved,
      if ((mask and 0x8) != 0) null else whichUser,
      if ((mask and 0x10) != 0) null else vpn,
      if ((mask and 0x20) != 0) null else plan,
      if ((mask and 0x40) != 0) null else title,
      if ((mask and 0x80) != 0) null else launchMethod,
      if ((mask and 0x100) != 0) null else quality,
      if ((mask and 0x200) != 0) null else secondsWatched,
      if ((mask and 0x400) != 0) null else assetType,
      if ((mask and 0x800) != 0) null else whichAsset,
      null,
      null,
      null,
      null,
      null,
      null,
      if ((mask and 0x40000) != 0) null else timeStamp,
      null
    )
  }

  /**
   * Builds the performance console address for the given project and Android app id by formatting
   * both into a fixed path; neither value is escaped.
   */
  fun buildPerformanceConsoleUrl(projectId: String, appId: String) =
      String.format("%s/project/%s/performance/app/android:%s",
          "https://console.firebase.google.com", projectId, appId)

  /**
   * Sets the admin label and a colour background, then shows the view without animation, because
   * mask 3 clears both flags.
   */
  fun showAdminTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text = view.context.getString(R.string.admin)
    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.c_jazz_berry_1))
    showWithAnimation(view, false, false, 3)
  }

  // Bit 1 of mask resets fadeIn, bit 2 resets animation to false.
  fun showWithAnimation(view: View?, fadeIn: Boolean, animation: Boolean, mask: Int) {
    val useFadeIn = if ((mask and 1) != 0) false else fadeIn
    val useAnimation = if ((mask and 2) != 0) false else animation
    if (view != null) {
      // A view that is already visible is left untouched, so no animation restarts. fadeIn takes
      // precedence over the scale animation when both are set.
      if (view.visibility == View.VISIBLE) return

      if (useFadeIn) {
        view.startAnimation(
            AnimationUtils.loadAnimation(view.context, R.anim.fragment_fade_enter))
      } else if (useAnimation) {
        // Scale and alpha come from the holders in ShowAnimations; the overshoot interpolator
        // carries the scale past its end value before it settles.
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            ShowAnimations.scaleXHolder,
            ShowAnimations.scaleYHolder,
            ShowAnimations.alphaHolder
        ).apply {
          interpolator = OvershootInterpolator()
          start()
        }
      }
      // Visibility changes right after the animation starts, so the view is visible while the
      // animation plays.
      view.visibility = View.VISIBLE
    }
  }

  // A failed conversion yields null.
  fun <E> convertBody(converter: Converter<ResponseBody, E>?, body: ResponseBody?): E? {
    var result: E? = null
    // A null body returns before the converter is touched; with a body present, a null converter
    // throws at !!.
    if (body == null) {
      return null
    }
    try {
      // Only IOException is swallowed, leaving result null; other exceptions from convert
      // propagate.
      result = converter!!.convert(body)
    } catch (e: IOException) {
    }
    return result
  }

  /**
   * Returns the availability ids of the filtered subscribed plans and of the purchases
   * made for this content or one of its details.
   */
  fun getAvailableAvailabilityIds(content: Content?,
                                  check: UserAvailabilityCheck): List<String> {
    // Ids from subscribed plans are added first, after filtering with BillableActivePlanFilter and
    // flat-mapping with PlanAvailabilityMapper; they are not tied to content.
    val idList = mutableListOf<String>()

    check.subscribedPlan?.asSequence()?.filter(BillableActivePlanFilter)?.flatMap(PlanAvailabilityMapper)
      ?.let(idList::addAll)

    // A purchase adds its availabilityId when it is for the content itself. Otherwise it adds the
    // id once for each detail whose levelID equals the purchase's objectId. With a null content,
    // purchases add nothing, and duplicates are kept.
    check.purchaseList?.forEach { purchase: Purchase ->
      purchase.availabilityId?.let {
        when {
          content?.objectid == purchase.objectId -> idList.add(it)
          content != null -> content.listDetails?.filter {
            detail ->
              detail.levelID == purchase.objectId
          }?.forEach {
            detail ->
            idList.add(it)
          }
        }
      }
    }
    return idList
  }

  /**
   * Mask bit 1 forces page 1, bit 4 forces paused to false, and bits 8 and 0x10 drop onRefreshed
   * and onTry. Bit 2 is not read, so message is always passed, cast unchecked to String values.
   */
  suspend fun startSessionDefault(sessionListener: SessionListener, page: Int,
                                  message: Map<*, *>?, paused: Boolean,
                                  onRefreshed: (() -> Unit)?, onTry: (() -> Unit)?,
                                  mask: Int, marker: Any?): Any? {
    return sessionListener.loadContentPage(
        if ((mask and 1) != 0) 1 else page,
        message as Map<String, String>?,
        if ((mask and 4) != 0) false else paused,
        if ((mask and 8) != 0) null else onRefreshed,
        if ((mask and 0x10) != 0) null else onTry)
  }

  /**
   * Same steps as showAdminTag, with the kids label.
   */
  fun showKidsTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text = view.context.getString(R.string.kids)
    view.setBackgroundColor(
        ContextCompat.getColor(view.context, R.color.c_jazz_berry_1))
    showWithAnimation(view, false, false, 3)
  }

  // Capacity that holds expectedSize entries at the default load factor.
  fun <K, V> newLinkedHashMap(expectedSize: Int): LinkedHashMap<K, V> {
    // 2 gives 3 and 12 gives 17 (12 / 0.75 + 1). Sizes from 2^30 up give Int.MAX_VALUE, so the
    // division cannot overflow.
    return LinkedHashMap(
        if (expectedSize < 3) expectedSize + 1
        else if (expectedSize < 1073741824) (expectedSize / 0.75f + 1.0f).toInt()
        else Int.MAX_VALUE)
  }

  /**
   * Reads four little-endian bytes as an unsigned 32-bit value: 78 56 34 12 give 0x12345678. Infix
   * calls bind left to right, so the or happens before the 0xffffffff mask.
   */
  fun readUnsignedInt(buf: ByteArray, pos: Int): Long {
    return AppUtils.readShortLE(buf, pos).toLong() or (AppUtils.readShortLE(buf,
        pos + 2).toLong() shl 16) and 0xffffffffL
  }

  /**
   * Mask bit 1 forces page 1 and bit 4 forces mediaReset to false; the map is always passed, cast
   * unchecked.
   */
  suspend fun loadDetailsDefault(detailsPresenter: DetailsPresenter, page: Int,
                        detailsVanillaMap: Map<*, *>?, mediaReset: Boolean,
                        mask: Int, marker: Any?): Any? {
    return detailsPresenter.loadPlans(
        if ((mask and 1) != 0) 1 else page,
        detailsVanillaMap as Map<String, String>?,
        if ((mask and 4) != 0) false else mediaReset)
  }

  /**
   * Shows the dialog. When the dialog has a text_in_progress view, a 10-second countdown rewrites
   * the text each second with the seconds left and dismisses the dialog at the end if it is still
   * showing.
   */
  fun showPaymentProgress(dialog: LoadingDialog) {

    // An already showing dialog returns here, so a second call does not start a second countdown.
    if (dialog.isShowing) {
      return
    }
    dialog.show()
    val textInProgress: AppCompatTextView? =
        dialog.findViewById(com.melvebex.vlive.android.R.id.text_in_progress)
    // Without the text view, the dialog is shown and nothing here dismisses it.
    if (textInProgress != null) {
      object : CountDownTimer(10000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
          // millisUntilFinished / 1000 truncates, so the text shows whole seconds left.
          textInProgress.setText(
              dialog.context!!.getString(
                  R.string.your_payment_is_in_process, (millisUntilFinished / 1000).toString() + ""
              )
          )
        }

        override fun onFinish() {
          if (dialog.isShowing) {
            dialog.dismiss()
          }
        }
      }.start()
    }
  }

  /**
   * Mask bit 1 forces busy to false.
   */
  fun setBusyDefault(view: BrowseView, simulateWorkLoad: Boolean, mask: Int, marker: Any?) {
    view.setBusy(busy = if ((mask and 1) != 0) false else simulateWorkLoad)
  }

  /**
   * Runs block in a new scope that returns only after every coroutine started in it finishes; a
   * failure in any of them cancels the rest and is rethrown.
   */
  suspend inline fun <R> runInCoroutineScope(crossinline block: suspend CoroutineScope.() -> R) = coroutineScope { block() }

    fun setFlagWithDefault(view: BillingView, enabled: Boolean = false) { view.setRefreshing(enabled) }

    /**
     * Turns a failed Retrofit response into an ApiError.
     */
    fun parseErrorResponse(retrofit: Retrofit, response: Response<*>?): ApiError {
        val code = response?.code() ?: 0
        var message: String? = null
        return try {
            // string() reads and closes the error body, so it can be read only once. Bodies that
            // parse as a JSON object go through Gson with the deserializer from ErrorRulesHolder;
            // any other text becomes the message, together with the HTTP code.
            val parsedError = response?.errorBody()?.let {
                val gson = GsonBuilder().registerTypeAdapter(ApiError::class.java, ErrorRulesHolder.rules.errorDeserializer).create()
                val errorResponse = it.string()
                // Only bodies that are JSON objects go through Gson
                val isJsonObject = try { JSONTokener(errorResponse).nextValue() as JSONObject; true } catch (e: Exception) { false }
                if (isJsonObject) gson.fromJson(errorResponse, ApiError::class.java) else ApiError(code, errorResponse ?: "Please try again..")
            }
            // With no response or no error body, the code is 0 and the generic message is used.
            // Any exception while reading or parsing gives the HTTP code with the generic message.
            parsedError ?: ApiError(0, message ?: "Please try again..")
        } catch (e: Exception) {
            message = message ?: "Please try again.."
            ApiError(code, message)
        }
    }
    /**
     * A SecurityException gives null, the same as an unset property.
     */
    fun getSystemProperty(name: String):String?{return try{System.getProperty(name)}catch(e:SecurityException){null}}
    /**
     * Draws the activity window into a bitmap, covers it with the overlay colour, blurs it through
     * the app's Glide request builder and sets the result as the dialog window's background when
     * it is ready.
     */
    fun setDialogBlurredBackground(dialog:Dialog?,activity:FragmentActivity){
        if(dialog==null)return
        val decorView=activity.window.decorView
        // createBitmap throws for a zero width or height, as before the first layout, and that
        // failure returns without setting a background.
        val bitmap=try{Bitmap.createBitmap(decorView.width,decorView.height,Bitmap.Config.ARGB_8888).also{Canvas(it).apply{
            decorView.draw(this);drawColor(ContextCompat.getColor(decorView.context,R.color.c_p_dialog_overlay))
        }}}catch(e:Exception){null}?:return
        (dialog.context.getAppComponentFromContext().asDrawable().load(bitmap) as AppRequestBuilder<Drawable>).withBlur(dialog.context).let{request->
            (request as RequestBuilder<Drawable>).into(object:CustomTarget<Drawable>(){
                // The blurred drawable is applied only if the dialog still has a window.
                override fun onResourceReady(resource:Drawable,transition:Transition<in Drawable>?){dialog.window?.setBackgroundDrawable(resource)}
                // Clearing the request leaves the last background in place.
                override fun onLoadCleared(placeholder:Drawable?){}
            })
        }
    }
    /**
     * Passes all four callbacks to enqueueCall on call; unauthorizedHandler defaults to null.
     */
    fun <T> requestWithDefaults(call:Call<T>,success:(T?)->Unit,unauthorizedHandler:((CallbackHandler<T>,ApiError)->Unit)?=null,error:(ApiError)->Unit,errorMapper:(Response<*>?)->ApiError?)
    = call.enqueueCall(success,unauthorizedHandler,error,errorMapper)

    @JvmStatic
    fun hexEscapeCharacter(character: Char) {
        val hex = Integer.toHexString(character.code)
        throw IllegalArgumentException("Illegal character: $character (0x${"0000".substring(0, 4 -hex.length) + hex })")
    }

    @JvmStatic
    fun <T> mapDataOrError(response: Response<T>, mapper: (Response<*>) -> ApiError?) = (if (response.errorBody() != null) mapper(response) else null) ?: ApiError(response.code(), "No Data Found")

    @JvmOverloads
    fun getIntInRange(name: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE, mask: Int = 0, marker: Any? = null) = getLongProperty(name, defaultValue.toLong(), if ((mask and 4) != 0) 1 else minValue.toLong(), if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else maxValue.toLong()).toInt()

    /**
     * mutate gives the wrapped drawable its own state, so the tint does not spread to other
     * drawables loaded from the same resource; a null drawable or context throws at !!.
     */
    fun tintDrawable(drawable: Drawable?, context: Context?, colorRes: Int): Drawable? = DrawableCompat.wrap(drawable!!).mutate().apply { setTint(ContextCompat.getColor(context!!, colorRes)) }

    /**
     * This throws only when the context has a Job that is no longer active. A context without a
     * Job passes.
     */
    fun ensureContextActive(context: CoroutineContext) { context.ensureActive() }

    @JvmStatic
    fun hideViewWithAnimation(view: View?, animate: Boolean) { if (view != null && view.visibility == View.VISIBLE) { if (animate) { view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.fragment_fade_exit)) }; view.visibility = View.INVISIBLE } }

    @JvmStatic
    fun hideViewWithAnimation(view: View?, animate: Boolean, mask: Int) = hideViewWithAnimation(view, if ((mask and 1) != 0) false else animate)

    @Throws(IOException::class)
    @JvmStatic
    fun parseJsonMap(json: String) = try { JSONObject(json).jsonToMap() } catch (e: JSONException) { throw IOException(e) }

    @JvmOverloads
    fun getLongInRange(name: String, defaultValue: Long, minValue: Long = 1L, maxValue: Long = Long.MAX_VALUE, mask: Int = 0, marker: Any? = null) = getLongProperty(name, defaultValue, if ((mask and 4) != 0) 1L else minValue, if ((mask and 8) != 0) Long.MAX_VALUE else maxValue)

    fun <T> handleResult(response: Response<T>, onSuccess: (T) -> Unit, onError: (ApiError) -> Unit) {
        // A null body reports a generic ApiError with code 0. A body that is an ApiResult marked
        // failed sends its error to onError, and every other body goes to onSuccess.
        val body = response.body() ?: return onError(ApiError(0, "Please try again.."))
        if (body is ApiResult<*> && body.failed) { body.error?.let { onError(it) } } else onSuccess(body)
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError, and returns normally for every
     * other throwable so the caller can handle it.
     */
    fun rethrowFatal(error: Throwable) { when (error) { is VirtualMachineError -> throw error; is ThreadDeath -> throw error; is LinkageError -> throw error } }

    @JvmOverloads
    fun startAsync(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT, function: suspend CoroutineScope.() -> Any?): Deferred<Any?> {
        return scope.async(context, start, function)
    }

    /**
     * Runs Dagger's member injection for the activity through the application's injector.
     */
    fun injectActivity(activity:Activity){AndroidInjection.inject(activity)}

    /**
     * Joins segments with "/" and no leading slash, so [a, b] gives "a/b"; an empty list gives
     * "/".
     */
    fun joinPath(list: List<String>): String { if (list.isEmpty()) return "/"; val builder = StringBuilder(); var atStart = 1; for (segment in list) { if (atStart == 0) builder.append("/"); atStart = 0; builder.append(segment) }; return builder.toString() }
    /**
     * SRC_IN keeps each pixel's alpha and replaces its colour with the tint.
     */
    fun tintImageView(view: ImageView, colorRes: Int) = view.setColorFilter(ContextCompat.getColor(view.context, colorRes), PorterDuff.Mode.SRC_IN)
    /**
     * Reached when the content is neither free nor held by the user: every availability id of its
     * playable details goes to onIdsResolved, which offers what unlocks it. onIdsChecked gets the
     * same ids and whether any of them is among the user's loaded availabilities. Content with no
     * playable details (a series) has nothing to unlock.
     */
    fun checkPaidAvailability(details: List<ContentDetails>?, userAvailability: UserAvailabilityCheck,
                              onIdsResolved: ((ArrayList<String>) -> Unit)?,
                              onIdsChecked: ((ArrayList<String>, Boolean) -> Unit)?) {
        // Collects every availability id from the given details, duplicates included; when there
        // are none, neither callback runs.
        val ids = details?.flatMapTo(ArrayList()) { it.availabilityset.orEmpty() } ?: ArrayList()
        if (ids.isEmpty()) return
        // a title that can be bought or rented gets the purchase sheet (with the subscription beside it when a plan
        // gives it too); any other, the plans
        val paid = userAvailability.availability?.filter { ids.contains(it.availabilityid) && (it.pricemodel == PriceModel.PAID || it.pricemodel == PriceModel.RENTAL) }.orEmpty()
        // When none of the ids has a PAID or RENTAL availability, the ids go to onIdsResolved.
        // Otherwise onIdsChecked gets them, with true when fewer paid entries matched than there
        // are ids. For ids [a, b, c] with only a PAID, it gets true; when all three are PAID, it
        // gets false.
        if (paid.isEmpty()) onIdsResolved?.invoke(ids)
        else onIdsChecked?.invoke(ids, paid.size < ids.size)
    }
/**
 * Finds the first playable detail the user may play and reports it through onAvailable, or calls
 * onUnavailable or checkPaidAvailability when none fits. Details are narrowed by quality, or all
 * details are used when none match, and then by the same exact DRM lists as getAvailabilityType.
 * country is not read.
 */
fun  resolveContentAvailability(content: Content?, userAvailability:UserAvailabilityCheck, country: String, onIdsResolved: ((ArrayList<String>)->Unit)? = null, onAvailable: ((String, String?) ->Unit)? = null, onUnavailable: (()->Unit)? = null, quality: ContentQuality? = null, onIdsChecked: ((ArrayList<String>, Boolean) -> Unit)? = null) {
    val drmPolicies = filterDetailsByQuality(content, quality)!!.ifEmpty { content?.listDetails }?.filter { it.drmscheme in listOf(listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name), listOf(DrmScheme.WIDEVINE.name), listOf(DrmScheme.NONE.name)) }
    val matchedDetails: ArrayList<ContentDetails> = ArrayList()
    // The user's FREE availabilities, matched against the ids of every detail.
    val freeAvailables = userAvailability.availability?.filter { it.pricemodel == PriceModel.FREE }
    var hasFound = false
    // Scans details in order and their ids in order. The first id with a FREE availability wins
    // and gives onAvailable that id and the detail's packageid, so free access is checked before
    // anything the user holds.
    if (drmPolicies != null) { loop@ for (details in drmPolicies) { for (availableId in details.availabilityset ?: continue) { if (freeAvailables?.any { it.availabilityid == availableId } == true) { onAvailable?.invoke(availableId, details.packageid); hasFound = true; break@loop } } } }
    if (hasFound) return
    // The user's plan and purchase ids; when there are none at all, the work is handed to
    // checkPaidAvailability.
    val userIds = getAvailableAvailabilityIds(content, userAvailability)
    if (userIds.isEmpty()) {  checkPaidAvailability(drmPolicies, userAvailability, onIdsResolved, onIdsChecked); return  }
    // Rewrites availabilityset on the detail objects themselves to the ids the user holds, so the
    // passed Content is changed for every later reader.
    drmPolicies?.forEach { details -> val matchedIds = mutableSetOf<String>(); details.availabilityset?.forEach { if (userIds.contains(it)) matchedIds.add(it); if (matchedIds.isNotEmpty()) { details.availabilityset = matchedIds.toMutableList(); matchedDetails.add(details) } } }
    // The first narrowed detail with an id in the user's availability list gives onAvailable its
    // first id and packageid; if none has one, onUnavailable runs. The paid check below runs only
    // when no detail matched at all.
    if (matchedDetails.isNotEmpty()) { val policy = matchedDetails.firstOrNull { it.availabilityset?.any { id -> userAvailability.availability?.any { availability -> availability.availabilityid == id } == true } == true }; if (policy != null) { policy.apply { onAvailable?.invoke(availabilityset?.first()!!, packageid) }; return }; onUnavailable?.invoke(); return }
    checkPaidAvailability(drmPolicies, userAvailability, onIdsResolved, onIdsChecked) }
    /**
     * Runs Dagger's member injection for the service.
     */
    fun injectService(service:Service){AndroidInjection.inject(service)}

    // -------------------------------------------------------------------------
    // 1. App info
    // -------------------------------------------------------------------------

    fun Context?.getAppVersionName(): String {
        // A null receiver gives "".
        if (this == null) return ""
        return packageManager.getPackageInfo(packageName, 0).versionName
    }

    // -------------------------------------------------------------------------
    // 2. Validation
    // -------------------------------------------------------------------------

    fun String?.isValidEmail(): Boolean =
        this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()

    // -------------------------------------------------------------------------
    // 5. Screen / display
    // -------------------------------------------------------------------------

    fun Context?.isSmallScreen(): Boolean {
        // Compares the size bits with <= 2, which takes in small and normal screens as well as an
        // undefined size; a null context is not small.
        if (this == null) return false
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) <= 2
    }

    // -------------------------------------------------------------------------
    // 6. URL
    // -------------------------------------------------------------------------

    /**
     * Encoded path, followed by "?" and the encoded query when there is one.
     */
    fun HttpUrl.buildFullUrl(): String {
        // For path /a/b and query x=1 the result is "/a/b?x=1"; without a query, only the path is
        // returned.
        val path = encodedPath
        val query = encodedQuery
        return if (query != null) "$path?$query" else path
    }

    // -------------------------------------------------------------------------
    // 7. Firebase / Glide
    // -------------------------------------------------------------------------

    fun Firebase.getFirebaseAuth(): FirebaseAuth =
        FirebaseAuth.getInstance()

    /**
     * Glide.with returns the request manager for this context, and the cast throws
     * ClassCastException unless it is an AppRequestManager. The three functions below differ only
     * in the receiver whose lifecycle Glide ties the requests to.
     */
    fun Context.getAppComponentFromContext(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun View.getAppComponentFromView(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun Fragment.getAppComponentFromFragment(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun FragmentActivity.getAppComponentFromActivity(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    // -------------------------------------------------------------------------
    // 8. Get string
    // -------------------------------------------------------------------------

    fun Context.getStringRes(@StringRes stringRes: Int): String =
        this.getResources().getString(stringRes)

    // -------------------------------------------------------------------------
    // 10. Navigation
    // -------------------------------------------------------------------------

    /**
     * Opens the music player for music and radio content, the video player otherwise.
     * Content and playlist are passed as JSON.
     */
    fun openPlayer(
        context: Context,
        content: Content,
        playlist: ArrayList<Content>?,
        source: String? = null,
        startOver: Boolean? = false,
    ) {
        // Both content and playlist are sent as JSON strings; Gson serializes a null playlist as
        // "null".
        val i = Intent()
        i.putExtra("content", Gson().toJson(content))
        i.putExtra("source", source)
        i.putExtra("start_over", startOver)
        i.putExtra("playlist", Gson().toJson(playlist))
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Music and radio content go to MusicPlayerActivity, and everything else goes to
        // PlayerActivity.
        if (content.isTypeMusic() || content.isTypeRadio()) {
            i.setClass(context, MusicPlayerActivity::class.java)
        } else {
            i.setClass(context, PlayerActivity::class.java)
        }
        context.startActivity(i)
    }

    fun AppCompatActivity.startPayment(
        content: Content,
        availabilityList: ArrayList<AvailabilityData>,
        selectedAvailability: Int,
        transactionPurpose: String,
        requestCode: Int,
        isFromDeeplink: Boolean = false,
        couponid: String? = null,
        levelType: String? = null,
    ) {
        // The result arrives in this activity's onActivityResult under requestCode. content is
        // sent as JSON and availabilityList as parcelables.
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("content", Gson().toJson(content))
        intent.putParcelableArrayListExtra("availability_list", availabilityList)
        intent.putExtra("selected_availability", selectedAvailability)
        intent.putExtra("transactionpurpose", transactionPurpose)
        intent.putExtra("isFromDeeplink", isFromDeeplink)
        intent.putExtra("couponid", couponid)
        intent.putExtra("leveltype", levelType)
        startActivityForResult(intent, requestCode)
    }

    // -------------------------------------------------------------------------
    // 11. Storage
    // -------------------------------------------------------------------------

    fun getAvailableStorageMb(): Double {
        // Bytes available on the data partition divided by 1,048,576, so 2,097,152 bytes give 2.0.
        val stat = StatFs(Environment.getDataDirectory().path)
        return (stat.availableBlocksLong * stat.blockSizeLong).toDouble() / 1_048_576
    }

    /**
     * Same figure in whole bytes, without the division.
     */
    fun getAvailableStorageBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    // -------------------------------------------------------------------------
    // 13. State and character tests
    // -------------------------------------------------------------------------

    /** Terminators, space, digits and upper-case letters. */
    fun isUpperAlphanumericChar(c: Char): Boolean =
        isTerminatorChar(c) || c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'

    /**
     * True only for carriage return, asterisk and greater-than.
     */
    fun isTerminatorChar(c: Char): Boolean =
        c == '\r' || c == '*' || c == '>'

    /**
     * True for states 2, 3 and 7.
     */
    fun isMidState(state: Int): Boolean =
        state == 2 || state == 7 || state == 3

    /**
     * From 5, any other state counts as leaving; from 6, anything but 6 or 5; from 4, anything but
     * 4. From 3 only 2, 7, 1 or 8 count, and from 2 only 1 or 8; every other from never counts. So
     * (6, 5) is false, (6, 4) is true and (2, 3) is false.
     */
    fun leavesState(from: Int, to: Int): Boolean {
        if (from == 5 && to != 5) {
            return true
        }
        if (from == 6 && to != 6 && to != 5) {
            return true
        }
        if (from == 4 && to != 4) {
            return true
        }
        if (from == 3 && (to == 2 || to == 7 || to == 1 || to == 8)) {
            return true
        }
        return from == 2 && (to == 1 || to == 8)
    }

    /**
     * True for states 4, 5 and 6.
     */
    fun isHighState(state: Int): Boolean =
        state == 5 || state == 6 || state == 4

    fun isTypeOneOrTwo(type: Int): Boolean =
        type == 1 || type == 2

    fun isDigitChar(c: Char): Boolean =
        c >= '0' && c <= '9'

    /**
     * Covers U+0080 through U+00FF, both ends included.
     */
    fun isExtendedAscii(c: Char): Boolean =
        c >= '\u0080' && c <= '\u00ff'

    fun isNotNull(value: Any?): Boolean = value != null

    fun isNull(value: Any?): Boolean = value == null
}
