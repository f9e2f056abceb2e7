/*
 * Top-level UI helpers. Their only shared state is the accentColors table and the browser package
 * cached in CustomTabsPackageCache. They build styled text (prices, plan intervals, terms and
 * sign-up links), size views from the screen width or display mode, format and parse dates and
 * durations, and decide visibility from tag lists and subscription state. Several feed each other:
 * buildPlanPriceText calls getIntervalText, getTimeOfDaySlot calls parseHourOfDay, and
 * getContentQuality calls isUltraHdScreen and isHdScreen, both built on getScreenSize. Each date
 * helper here creates its own SimpleDateFormat per call instead of sharing one instance.
 */
package app.ui.common

import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.parseDateInZone
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.content.util.isLargeScreen
import app.content.util.AppUtils.getAvailableStorageBytes
import app.content.util.AppUtils.getStringRes
import app.content.util.AppUtils.tintDrawable
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.openWebView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import android.util.Log
import android.view.Display
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.analytics.tracking.TrackerWrapper
import app.main.MainApplication
import app.network.parsing.DateDeserializer
import app.player.download.ContentDownloadTracker
import app.player.download.GestureState
import app.service.BinderService
import app.service.CustomTabsPackageCache

import com.api.db.UserAvailabilityCheck
import com.api.model.FileListItem
import com.api.model.LoginType
import com.api.model.config.Column
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.api.model.content.Orientation
import com.api.model.epg.EPGDate
import com.api.model.plan.Plan
import com.api.model.plan.PlanInterval
import com.api.model.plan.create
import com.api.model.subscriber.Profile
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.melvebex.core.CustomTypefaceSpan
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R as VliveR
import com.melvebex.vlive.android.base.exception.ContextNotFoundException
import com.melvebex.vlive.android.base.exception.OutOfMemoryError
import com.melvebex.vlive.android.ui.WebViewActivity
import com.streamnxt.plus.R

import java.io.File
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.reflect.KClass

/**
 * Six opaque RGB colours, built once when the file's class is first loaded. Each string goes
 * through parseHexColor, so a malformed entry would throw NumberFormatException during that first
 * load.
 */
val accentColors = intArrayOf(
    parseHexColor("#4665D0"),
    parseHexColor("#7F68CA"),
    parseHexColor("#1C6BC6"),
    parseHexColor("#711CC6"),
    parseHexColor("#881195"),
    parseHexColor("#671675")
)

/**
 * The formatter is built outside the try, so a bad pattern throws IllegalArgumentException to the
 * caller. Only a NullPointerException during formatting is turned into an empty string.
 */
fun Date.formatDate(pattern: String, locale: Locale): String {
    val sdf = SimpleDateFormat(pattern, locale)
    return try {
        sdf.format(this)
    } catch (e: NullPointerException) {
        ""
    }
}

/**
 * The checks run from highest to lowest resolution. Any display that passes the 3840x2160 test
 * also passes the 720x480 test, so testing HD first would never yield ULTRAHD. A null activity
 * fails both checks and gives SD.
 */
fun getContentQuality(activity: FragmentActivity?): ContentQuality {
    return when {
        isUltraHdScreen(activity) -> {
            ContentQuality.ULTRAHD
        }
        isHdScreen(activity) -> {
            ContentQuality.HD
        }
        else -> {
            ContentQuality.SD
        }
    }
}

/**
 * The price arrives in minor units and is divided by 100, with the symbol placed before the
 * number. Null or 0.0 skips the symbol and returns just "0".
 */
fun buildPriceText(
    context: Context?,
    subscriptionPrice: Double?,
    symbol: String,
    isAmazonPay: Boolean = false
): SpannableStringBuilder {
    val ssb = SpannableStringBuilder()
    if (subscriptionPrice != null && subscriptionPrice != 0.0) {
        ssb.append(symbol)

         val planPriceInDecimal = subscriptionPrice / 100.0

        if (!isAmazonPay) {
            // The fractional part is taken on the absolute value, so it works for negative amounts
            // too. For example, 1999 gives 19.99, with fraction 0.99, and takes this branch: USD
            // or "$" prints "19.99", while any other symbol truncates to "19".
            if (abs(planPriceInDecimal) % 1.0 >= 0.005) {
                if (symbol == "USD" || symbol == "$") {
                    ssb.append(String.format(Locale.ENGLISH, "%.2f", planPriceInDecimal))
                } else {
                    ssb.append(planPriceInDecimal.toInt().toString())
                }
            } else {
                // Here the amount is whole. For example, 49900 gives 499.0, printed "499" for USD
                // or "$" (grouping follows the default locale), and "499 " with a trailing space
                // for other symbols.
                val formatter =
                    DecimalFormat("#,###")
                if (symbol == "USD" || symbol == "$") {
                    ssb.append(formatter.format(planPriceInDecimal))
                } else {
                    ssb.append("${planPriceInDecimal.toInt()} ")
                }
            }
        } else if (isAmazonPay) {
            // With isAmazonPay set, USD or "$" always prints two decimals, so 49900 gives
            // "$499.00", and other symbols truncate to the integer part.
            if (symbol == "USD" || symbol == "$") {
                ssb.append(String.format(Locale.ENGLISH, "%.2f", planPriceInDecimal))
            } else {
                ssb.append(planPriceInDecimal.toInt().toString())
            }
        }

        val bold = symbol == context?.getString(R.string.rupee_symbol)
        return ssb
    }

    return ssb.append("0")
}

/**
 * The match is exact and case-sensitive: "PDF", "png" or a null type all fall to the generic
 * ic_xyz drawable.
 */
fun Context.setFileTypeIcon(fileType: String?, imageView: ImageView) {
    val d = when (fileType) {
        "doc" -> {
            ContextCompat.getDrawable(this, R.drawable.ic_doc)
        }
        "xls" -> {
            ContextCompat.getDrawable(this, R.drawable.ic_xls)
        }
        "pdf" -> {
            ContextCompat.getDrawable(this, R.drawable.ic_pdf)
        }
        "docx" -> {
            ContextCompat.getDrawable(this, R.drawable.ic_docx)
        }
        "txt" -> {
            ContextCompat.getDrawable(this, R.drawable.ic_txt)
        }
        else -> {
            ContextCompat.getDrawable(this, R.drawable.ic_xyz)
        }
    }
    imageView.setImageDrawable(d)
}

/**
 * Builds a popup anchored to the download view. The items depend on the gesture state, and clicks
 * are routed to ContentPresenter, which receives the tracker, content, context, popup and optional
 * callback. A null context or tracker returns before anything is shown.
 */
fun showDownloadMenu(
    context: Context?,
    action: GestureState,
    downloadView: DownloadView,
    content: Content,
    tracker: ContentDownloadTracker?,
    pausePlayCallback: (() -> Unit)? = null
) {
    if (context == null) return
    if (tracker == null) return
    val popupMenu = PopupMenu(context, downloadView)
    // Both states inflate the same pause/resume menu: HiddenState shows only Pause and
    // VisibleState shows only Resume. States other than these and PendingState inflate no menu
    // before show() is called.
    if (action == GestureState.HiddenState ||
        action == GestureState.VisibleState
    ) {
        popupMenu.menuInflater.inflate(
            R.menu.menu_pause_resume,
            popupMenu.menu
        )
        val actionPause = popupMenu.menu.findItem(
            R.id.actionPause
        )
        actionPause.isVisible =
            action == GestureState.HiddenState

        val actionResume = popupMenu.menu.findItem(
            R.id.actionResume
        )
        actionResume.isVisible =
            action == GestureState.VisibleState
    }
    if (action == GestureState.PendingState) {
        popupMenu.menuInflater.inflate(
            R.menu.menu_remove_download,
            popupMenu.menu
        )
    }
    popupMenu.setOnMenuItemClickListener(
        ContentPresenter(
            tracker,
            content,
            context,
            popupMenu,
            pausePlayCallback
        )
    )
    popupMenu.show()
}

/**
 * Builds "symbol price / interval" with the interval part shrunk, and reverses the order for
 * right-to-left default locales. A supplied displayPrice always wins over the computed value. The
 * computed value uses Double.toString in some branches, so 49900 becomes "499.0" there. Null or
 * zero prices return "0".
 */
fun buildPlanPriceText(
    context: Context?,
    subscriptionPrice: Double?,
    currencySymbol: String?,
    billingType: PlanInterval?,
    displayPrice: String?,
    isAmazonPay: Boolean
): SpannableStringBuilder {
    val ssb = SpannableStringBuilder()
    if (subscriptionPrice != null && subscriptionPrice != 0.0) {
        val planPriceInDecimal = subscriptionPrice / 100.0
        if (!isAmazonPay) {
            if (TextUtils.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == View.LAYOUT_DIRECTION_LTR
            ) {
                ssb.append(currencySymbol)
                ssb.append(" ")
                ssb.append(displayPrice ?: planPriceInDecimal.toString())
                // len marks where " / interval" starts, so only that tail gets the 0.6 relative
                // size. For example, "₹ 499.0 / Monthly" shrinks " / Monthly".
                val len = ssb.length
                ssb.append(" / ").append(getIntervalText(context, billingType, isAmazonPay))
                ssb.setSpan(
                    RelativeSizeSpan(0.6f),
                    len,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // In right-to-left layouts the interval and separator come first. The span is set
                // before the price is appended, so it covers only the interval text, and the price
                // stays at full size.
                ssb.append(getIntervalText(context, billingType, isAmazonPay)).append(" / ")
                ssb.setSpan(
                    RelativeSizeSpan(0.6f),
                    0,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.append(currencySymbol)
                ssb.append(" ")
                ssb.append(displayPrice ?: planPriceInDecimal.toString())
            }
        } else if (isAmazonPay) {
            if (TextUtils.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == View.LAYOUT_DIRECTION_LTR
            ) {
                // In this branch the symbol is followed directly by the price unless it is USD or
                // "$", which get a space. The separator is "/" without spaces, the interval is
                // scaled to 0.8, and non-USD computed prices are truncated, so 49900 gives "499".
                ssb.append(currencySymbol)
                ssb.append("")
                if (currencySymbol == "USD" || currencySymbol == "$") {
                    ssb.append(" ")
                    ssb.append(displayPrice ?: planPriceInDecimal.toString())
                } else {
                    ssb.append(displayPrice ?: planPriceInDecimal.toInt().toString())
                }

                ssb.append("/")
                val len = ssb.length
                ssb.append(getIntervalText(context, billingType, isAmazonPay))
                ssb.setSpan(
                    RelativeSizeSpan(0.8f),
                    len,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // This is the right-to-left form of the branch above. The span from 0 covers only
                // the interval and "/", because the symbol and price are appended after it is set.
                ssb.append(getIntervalText(context, billingType, isAmazonPay)).append("/")
                ssb.setSpan(
                    RelativeSizeSpan(0.8f),
                    0,
                    ssb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.append(currencySymbol)
                ssb.append(" ")
                if (currencySymbol == "USD" || currencySymbol == "$") {
                    ssb.append(" ")
                    ssb.append(displayPrice ?: planPriceInDecimal.toString())
                } else {
                    ssb.append(displayPrice ?: planPriceInDecimal.toInt().toString())
                }
            }
        }
        return ssb
    }
    return ssb.append("0")
}

/**
 * The zone defaults to the device zone, while month and day names follow the default locale.
 */
fun Date.formatDateInZone(
    dateFormat: String,
    timeZone: TimeZone = TimeZone.getDefault()
): String {
    val simpleDateFormat = SimpleDateFormat(
        dateFormat,
        Locale.getDefault()
    )
    simpleDateFormat.timeZone = timeZone
    return simpleDateFormat.format(this)
}

fun hideViews(vararg views: View) {
    for (view in views) {
        view.showWithAnimation()
    }
}

/**
 * Returns a new list with a chosen profile at the top, followed by the rest. profileList must be
 * non-empty and must contain a profile whose profileId equals subscriberId, otherwise first()
 * throws NoSuchElementException. For example, [B(subscriber), A, C] with both flags false gives
 * [B, A, C].
 */
fun sortProfiles(
    profileList: List<Profile>,
    subscriberId: String,
    ascending: Boolean? = false,
    isWatchPartyVisible: Boolean? = false
): MutableList<Profile> {
    val tempList = mutableListOf<Profile>()

    // In watch-party mode the first profile in the input leads, followed by the subscriber's
    // profile if that is a different one. Otherwise the subscriber's profile leads alone. When
    // several profiles share subscriberId, only the first is placed at the top.
    if (isWatchPartyVisible == true) {
        tempList.add(profileList.first())

        val templiList = mutableListOf<Profile>()
        profileList.forEach {
            if (it.profileId == subscriberId) templiList.add(it)
        }

        if (templiList.first().profileId != tempList.first().profileId) {
            tempList.add(templiList.first())
        }
    } else {
        val templiList = mutableListOf<Profile>()
        profileList.forEach {
            if (it.profileId == subscriberId) templiList.add(it)
        }
        tempList.add(templiList.first())
    }

    // The ascending path sorts with ProfileNameComparator and reverses the result. It filters out
    // only entries whose id equals subscriberId, so no other profile already placed at the top is
    // excluded here.
    if (ascending == true) {
        profileList
            .sortedWith(ProfileNameComparator<Profile>())
            .reversed()
            .forEach {
                if (it.profileId != subscriberId) {
                    tempList.add(it)
                }
            }
    } else if (isWatchPartyVisible == true) {
        profileList
            .sortedWith(ProfileNameSorter<Profile>())
            .reversed()
            .forEach {
                if (tempList.size > 1) {
                    if (tempList.first().profileId != it.profileId &&
                        tempList[1].profileId != it.profileId
                    ) tempList.add(it)
                } else {
                    if (tempList.first().profileId != it.profileId) tempList.add(it)
                }
            }
    } else {
        // The default path keeps the input order and drops every profile carrying the subscriber's
        // id, including extra duplicates.
        profileList.forEach {
            if (it.profileId != subscriberId) {
                tempList.add(it)
            }
        }
    }

    return tempList
}

/**
 * The stored contentData bytes are decoded as UTF-8 JSON into a Content, with DateDeserializer
 * registered for Date fields. A null receiver or null contentData gives null, and malformed JSON
 * lets Gson's parse exception propagate.
 */
fun Offline?.parseOfflineContent(): Content? {
    if (this == null) return null

    var content: Content? = null

    contentData?.let { contentData ->
        val json = Util.fromUtf8Bytes(contentData)
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()
        content = gson.fromJson(json, object : TypeToken<Content>() {}.type)
    }

    return content
}

/**
 * The current time is rendered in UTC as "hh:mm a" and then converted to a 24-hour hour by
 * parseHourOfDay, so the slot reflects UTC, not the device's zone. For example, 14:30 UTC becomes
 * "02:30 PM", then 14, then "12pm-3pm". Any exception along the way is swallowed and the result is
 * "".
 */
fun getTimeOfDaySlot(): String {
    try {
        val now = Calendar.getInstance().time
        val timeFormat =
            SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        timeFormat.timeZone = TimeZone.getTimeZone("UTC")
        val parsedTime = timeFormat.format(now)
        val current = parseHourOfDay(parsedTime)

        if (current != null) {
            if (current in 0..2) {
                return "12am-3am"
            } else if (current in 3..5) {
                return "3am-6am"
            } else if (current in 6..8) {
                return "6am-9am"
            } else if (current in 9..11) {
                return "9am-12pm"
            } else if (current in 12..14) {
                return "12pm-3pm"
            } else if (current in 15..17) {
                return "3pm-6pm"
            } else if (current in 18..20) {
                return "6pm-9pm"
            } else if (current in 21..23) {
                return "9pm-12am"
            }
        }
    } catch (ex: Exception) {
    }

    return ""
}

/**
 * Returns the short weekday name and the "MMM dd yyyy" date i days from today, both in the default
 * locale and zone. present is true only when that date string equals today's, so i = 0 gives true
 * and i = 1 gives tomorrow with false.
 */
@SuppressLint("SimpleDateFormat")
fun getEpgDate(i: Int): EPGDate {
    val presentDate = SimpleDateFormat("MMM dd yyyy").format(Date())
    val calendarInstance = Calendar.getInstance()
    val formatter = SimpleDateFormat("MMM dd yyyy")

    calendarInstance.add(Calendar.DAY_OF_MONTH, i)
    val fullDate = formatter.format(calendarInstance.time).toString()

    val calendarInstance1 = Calendar.getInstance()
    val today = calendarInstance1.get(Calendar.DAY_OF_WEEK)
    val formatter2 = SimpleDateFormat("EEE")

    calendarInstance1.add(Calendar.DAY_OF_MONTH, i)
    val date = formatter2.format(calendarInstance1.time).toString()
    val present = presentDate == fullDate

    return EPGDate(date, fullDate, present)
}

/**
 * By default the string is read as "yyyy-MM-dd HH:mm:ss" in UTC. Text that does not match throws
 * ParseException instead of returning null.
 */
fun String.parseDate(
    dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Date {
    val simpleDateFormat =
        SimpleDateFormat(dateFormat, Locale.getDefault())
    simpleDateFormat.timeZone = timeZone
    return simpleDateFormat.parse(this)
}

/**
 * getDimension returns a float, and toInt truncates it, so 10.7px becomes 10, unlike the rounding
 * done by getDimensionPixelSize.
 */
fun Context.getDimensionPixels(resId: Int): Int {
    return resources.getDimension(resId).toInt()
}
/**
 * The match is exact and uppercase. Any other value, including null-like or lowercase text, falls
 * back to "16:9", the same default that toOrientation uses.
 */
fun getAspectRatio(orientation: String): String {
    return when (orientation) {
        "LANDSCAPE" -> "16:9"
        "PORTRAIT" -> "3:4.5"
        "SQUARE" -> "1:1"
        else -> "16:9"
    }
}
/**
 * The movie and TV-show checks come before isChannel, so a channel typed MOVIE still gets the
 * movie label. Other channel types are lowercased with the default locale and then capitalised, so
 * "NEWS" becomes "News", while non-channel types are uppercased.
 */
fun Context.getCategoryLabel(categoryType: String, isChannel: Boolean): String {
    val label: String
    when {
        categoryType == CategoryType.MOVIE.name -> {
            label = getString(R.string.category_movie)
        }
        categoryType == CategoryType.TVSHOW.name -> {
            label = getString(R.string.series)
        }
        isChannel -> {
            label = categoryType.toLowerCase()
                .capitalize(Locale.ENGLISH)
        }
        else -> {
            label = categoryType.toUpperCase(Locale.ROOT)
        }
    }
    return label
}
@Suppress("DEPRECATION")
fun getScreenSize(display: Display): Point {
    val screenSize = Point()
    if (Util.SDK_INT >= Build.VERSION_CODES.M) {
        val modes = display.supportedModes
        if (modes.isNotEmpty()) {
            // Use the first supported mode.
            val maxResMode = modes.first()
            screenSize.x = maxResMode.physicalWidth
            screenSize.y = maxResMode.physicalHeight
        }
    } else {
        display.getRealSize(screenSize)
    }
    return screenSize
}
/**
 * The name is the last path segment of the given URI under "tickets/" in the app's external files
 * directory. With a null context, or when external storage is unavailable, the parent is null, so
 * java.io.File treats the name as a relative path.
 */
fun getTicketFile(context: Context?, string: String?): File {
    val fileName = "tickets/${Uri.parse(string).lastPathSegment}"
    return File(context?.getExternalFilesDir(null), fileName)
}
fun RadioGroup.getSelectedGender(): String? {
    // When no button is checked, RadioGroup reports -1, which falls to the else branch and returns
    // null.
    return when (checkedRadioButtonId) {
        R.id.radioButtonMale -> {
            "MALE"
        }
        R.id.radioButtonFemale -> {
            "FEMALE"
        }
        R.id.radioButtonOther -> {
            "OTHER"
        }
        else -> {
            null
        }
    }
}
/**
 * The input is read as a BCP 47 tag and named in the default locale. For example, "en-US" gives
 * "English (United States)" on an English device, and null gives "".
 */
fun getLanguageDisplayName(language: String?): String {
    if (language == null) return ""
    return Locale.forLanguageTag(language).getDisplayName(Locale.getDefault())
}
/**
 * For example, a 1080px-wide screen with the default 0.2 gives 216. A null context gives 0.
 */
fun getPosterWidth(context: Context?, widthPercentage: Float = 0.2f): Int {
        return if (context == null) 0
        else (context.resources.displayMetrics.widthPixels * widthPercentage).toInt()
}
/**
 * A null or missing key falls back to the map's "default" entry. A null map gives null.
 */
fun Context.getListForKey(genreMap: Map<String, List<String>>?, key: String?): List<String>? {
    return genreMap?.get(key) ?: genreMap?.get("default")
}
/**
 * Picks a string resource per billing interval. A null context, a null interval or an unlisted one
 * gives null. With isAmazonPay, the text is lowercased in English and, for every interval except
 * YEAR, capitalised, so the yearly text stays entirely lowercase.
 */
fun getIntervalText(context: Context?, billingType: PlanInterval?, isAmazonPay: Boolean?): String? {
    return if (isAmazonPay == true) {
        when (billingType) {
            PlanInterval.YEAR -> {
                context?.getString(R.string.planinterval_yearly)?.toLowerCase(Locale.ENGLISH)
            }
            PlanInterval.HALFYEAR -> {
                context?.getString(R.string.interval_half_yearly)?.toLowerCase(Locale.ENGLISH)
                    ?.capitalize(Locale.ENGLISH)
            }
            PlanInterval.QUARTER -> {
                context?.getString(R.string.planinterval_quaterly)?.toLowerCase(Locale.ENGLISH)
                    ?.capitalize(Locale.ENGLISH)
            }
            PlanInterval.MONTH -> {
                context?.getString(R.string.interval_monthly)?.toLowerCase(Locale.ENGLISH)
                    ?.capitalize(Locale.ENGLISH)
            }
            PlanInterval.WEEK -> {
                context?.getString(R.string.interval_weekly)?.toLowerCase(Locale.ENGLISH)
                    ?.capitalize(Locale.ENGLISH)
            }
            PlanInterval.DAY -> {
                context?.getString(R.string.interval_daily)?.toLowerCase(Locale.ENGLISH)
                    ?.capitalize(Locale.ENGLISH)
            }
            else -> {
                null
            }
        }
    } else {
        when (billingType) {
            PlanInterval.YEAR -> {
                context?.getString(R.string.interval_yearly)
            }
            PlanInterval.HALFYEAR -> {
                context?.getString(R.string.interval_half_yearly)
            }
            PlanInterval.QUARTER -> {
                context?.getString(R.string.interval_quater_yearly)
            }
            PlanInterval.MONTH -> {
                context?.getString(R.string.plan_type_monthly)
            }
            PlanInterval.WEEK -> {
                context?.getString(R.string.interval_weekly)
            }
            PlanInterval.DAY -> {
                context?.getString(R.string.interval_daily)
            }
            else -> {
                null
            }
        }
    }
}
fun getPlanText(
    selectedPlan: Plan?,
    planTags: Map<String, Map<String, String>>?,
    locale: String?
): String? {
    // A locale-specific tag from planTags wins, falling back to that plan's "default" entry. If
    // neither key exists, the result is null even though the map is non-empty.
    return if (planTags?.get(selectedPlan?.planid)?.isNotEmpty() == true) {
        planTags[selectedPlan?.planid]?.let {
            it[locale] ?: it.get("default")
        }
    } else {
        // Otherwise the plan's own tag is stringified and stripped of brackets and quotes, so a
        // text of ["Best value"] becomes Best value. Empty text, "[]" or "false" map to null.
        val text =
            selectedPlan?.plantag?.create()?.toString()?.replace("[\"", "")?.replace("\"]", "")
                ?.replace("[", "")
                ?.replace("]", "")
        if (text != null && text.length > 0 && text != "[]" && text != "false") text else null
    }
}

fun toOrientation(orientation: String): Orientation {
    return when (orientation) {
        "LANDSCAPE" -> Orientation.LANDSCAPE
        "PORTRAIT" -> Orientation.PORTRAIT
        "SQUARE" -> Orientation.SQUARE
        else -> Orientation.LANDSCAPE
    }
}
/**
 * nextInt(6) yields 0 to 5 inclusive, and adding zero leaves that range unchanged.
 */
fun rollDice(): Int {
    return SecureRandom().nextInt(6) + 0
}
/**
 * This is a case-sensitive substring test, so "XCT-ABC" also matches, while "ct-music" does not. A
 * null list gives false.
 */
fun List<String>?.hasCtTag(): Boolean {
    return this?.any { tag ->
        tag.contains("CT-")
    } ?: false
}
/**
 * Each branch force-unwraps context?.getString, so a null context throws NullPointerException on
 * today or yesterday dates. showTime is parsed with parseDate's UTC default and shown in the
 * device zone as "hh:mm aa" under the "today" label.
 */
fun getDateLabel(context: Context?, date: Date, showTime: String? = null): String {
    return if (DateUtils.isToday(date.time)) {
        if (showTime.isNotNull()) {
            "${context?.getString(R.string.today)!!}\n${
                showTime?.parseDate()?.formatDateInZone("hh:mm aa")
            }"
        } else {
            context?.getString(R.string.today)!!
        }
    } else if (DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)) {
        context?.getString(R.string.yesterday)!!
    } else {
        date.formatDate("dd MMMM yyyy", Locale.getDefault())
    }
}
/**
 * Chooses one file size for a quality level given as a string resource id. A null context or list
 * gives 0L, while an empty list gives null. Sizes are sorted ascending, and entries with a null
 * size sort first.
 */
fun pickFileSize(quality: Int, context: Context?, fileList: List<FileListItem>?): Long? {
    if (context == null) return 0L
    if (fileList == null) return 0L
    val sortedFileList = fileList
        .map { fileListItem ->
            fileListItem.size?.toLong()
        }
        .sortedBy { size ->
            size
        }
    return when (sortedFileList.size) {
        0 -> {
            null
        }
        1 -> {
            sortedFileList.first()
        }
        // With two files, low quality takes the smaller one and any other id takes the larger.
        2 -> {
            when (quality) {
                R.string.quality_low -> {
                    sortedFileList.first()
                }
                R.string.quality_medium, R.string.quality_high -> {
                    sortedFileList.last()
                }
                else -> {
                    sortedFileList.last()
                }
            }
        }
        // With three files, low, medium and high take the smallest, middle and largest, and an
        // unknown id takes the middle.
        3 -> {
            when (quality) {
                R.string.quality_low -> {
                    sortedFileList.first()
                }
                R.string.quality_medium -> {
                    sortedFileList[1]
                }
                R.string.quality_high -> {
                    sortedFileList.last()
                }
                else -> {
                    sortedFileList[1]
                }
            }
        }
        else -> {
            // With four or more files, medium and unknown ids take index size / 2. For example,
            // [10, 20, 30, 40, 50] gives index 2 (30), and four files give index 2, the upper of
            // the two middle entries.
            if (sortedFileList.size >= 4) {
                val size = sortedFileList.size
                when (quality) {
                    R.string.quality_low -> {
                        sortedFileList.first()
                    }
                    R.string.quality_medium -> {
                        sortedFileList[size / 2]
                    }
                    R.string.quality_high -> {
                        sortedFileList.last()
                    }
                    else -> {
                        sortedFileList[size / 2]
                    }
                }
            } else {
                null
            }
        }
    }
}
/**
 * For example, a 1080px-wide small screen gives 1080 × 0.14 = 151.2, which truncates to 151.
 */
fun getGridItemWidth(context: Context?): Int {
    return if (context == null) 0
    else {
        val widthPer = if (context.isSmallScreen()) {
            0.14f
        } else {
            0.11f
        }
        (context.resources.displayMetrics.widthPixels * widthPer).toInt()
    }
}
/**
 * Adds one tile for the file to a GridLayout container; the caller owns fileList and this method
 * does not add the file to it. Because the count is read before the caller appends, the grid is
 * resized for the new tile's index: for example, with four files already listed and a span of 4,
 * rowCount becomes 2.
 */
fun Context.addDocumentView(
    file: File,
    fileList: ArrayList<File>,
    layoutDocumentContainer: View
) {
    val position = fileList.size
    val span = if (isSmallScreen()) {
        4
    } else {
        8
    }

    val docView = View.inflate(
        layoutDocumentContainer.context,
        R.layout.item_add_document,
        null
    )
    (layoutDocumentContainer as GridLayout).apply {
        columnCount = span
        rowCount = (position / span) + 1
    }
    docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument).layoutParams.width =
        getGridItemWidth(this)

    docView.findViewById<AppCompatTextView>(VliveR.id.textDocumentName).text = file.name
    // The cancel button's listener gets the list, the tile and the container, so the tile can be
    // removed from both.
    docView.findViewById<AppCompatImageView>(VliveR.id.buttonCancel)
        .setOnClickListener(
            RemoveFileClickListener(
                fileList,
                docView,
                layoutDocumentContainer
            )
        )
    layoutDocumentContainer.addView(docView)
    // The extension checks are case-sensitive. ".PNG" or ".jpeg" fall through to the generic icon,
    // and .png or .jpg files are decoded at full size on the calling thread.
    if (file.name.endsWith(".png") || file.name.endsWith(".jpg")) {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
    } else if (file.name.endsWith(".pdf")) {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pdf))
    } else if (file.name.endsWith(".doc")) {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_doc))
    } else if (file.name.endsWith(".docx")) {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_docx))
    } else if (file.name.endsWith(".txt")) {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_txt))
    } else {
        docView.findViewById<AppCompatImageView>(VliveR.id.imageDocument)
            .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_xyz))
    }
}
/**
 * Computes item width as a fraction of screen width. Tab column counts apply only when
 * applyTabWidth is set and the screen is large, and then the mobile count is ignored. For example,
 * mobile = 2 on a 1080px screen gives 0.45 × 1080 = 486. A zero column count makes the fraction
 * infinite, and toInt then returns Int.MAX_VALUE.
 */
fun getColumnItemWidth(
    context: Context?,
    defaultWidthPer: Float = 0.44f,
    applyTabWidth: Boolean,
    columns: Column? = null
): Int {
    return if (context == null) 0
    else {
        val widthPer = if (applyTabWidth && context.isLargeScreen()) {
            if (columns?.tab.isNotNull()) {
                0.9f / columns?.tab!!
            } else {
                0.32f
            }
        } else if (columns?.mobile.isNotNull()) {
            0.9f / columns?.mobile!!
        } else {
            defaultWidthPer
        }
        (context.resources.displayMetrics.widthPixels * widthPer).toInt()
    }
}
/**
 * Parses into a generic map using Gson's default object mapping. Nested objects become maps, and
 * JSON numbers arrive as Double, so 3 is read as 3.0.
 */
fun JsonElement?.parseJsonToMap(): HashMap<String, Any?>{

    return Gson()
        .fromJson(this,
            object : TypeToken<HashMap<String, Any?>?>() {}.type
        )
}
/**
 * This follows the same rules as getColumnItemWidth, with smaller fallbacks: 0.23 on large screens
 * without a tab count, and 0.3 by default.
 */
fun getSmallColumnItemWidth(
    context: Context?,
    defaultWidthPer: Float = 0.3f,
    applyTabWidth: Boolean,
    columns: Column? = null
): Int {
    return if (context == null) 0
    else {
        val widthPer = if (applyTabWidth && context.isLargeScreen()) {
            if (columns?.tab.isNotNull()) {
                0.9f / columns?.tab!!
            } else {
                0.23f
            }
        } else if (columns?.mobile.isNotNull()) {
            0.9f / columns?.mobile!!
        } else {
            defaultWidthPer
        }
        (context.resources.displayMetrics.widthPixels * widthPer).toInt()
    }
}
/**
 * The input is Base64 text of an SVG document. It is decoded and rendered onto a white ARGB_8888
 * bitmap, and invalid Base64 throws IllegalArgumentException.
 */
@Throws(SVGParseException::class)
fun svgToBitmap(data: String): Bitmap {
    val imageAsBytes = Base64.decode(data.toByteArray(), Base64.DEFAULT)
    val text = String(imageAsBytes, StandardCharsets.UTF_8)

    val document: SVG = SVG.getFromInputStream(text.toByteArray().inputStream())

    // The document reports -1 for a missing width or height, and this code substitutes 500.
    // Fractional sizes are rounded up, so 23.2 becomes 24 pixels.
    val width = if (document.documentWidth != -1f) document.documentWidth else 500f
    val height = if (document.documentHeight != -1f) document.documentHeight else 500f

    val bitmap = Bitmap.createBitmap(Math.ceil(width.toDouble()).toInt(), Math.ceil(height.toDouble()).toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The white fill is drawn before rendering, so transparent regions of the SVG come out white
    // instead of clear.
    canvas.drawRGB(255, 255, 255)
    document.renderToCanvas(canvas)
    return bitmap
}
/**
 * The width fraction is truncated first and then divided by 1.75. For example, 1080 × 0.44 = 475.2
 * truncates to 475, and 475 / 1.75 = 271.4 gives 271.
 */
fun getCardWidth(
    context: Context?,
    defaultWidthPer: Float = 0.44f,
    applyTabWidth: Boolean
): Int {
    return if (context == null) 0
    else {
        val widthPer = if (applyTabWidth && context.isLargeScreen()) 0.32f else defaultWidthPer
        ((context.resources.displayMetrics.widthPixels * widthPer).toInt() / 1.75).toInt()
    }
}
/**
 * nextbilling must be non-null, or the !! throws. Its calendar date in the device zone is taken as
 * ending at 23:59:59 UTC. A past end gives the renew label and a future end gives the reactive
 * label; an exact match or a failed parse gives null.
 */
fun Context.getRenewalLabel(plan: Plan): String? {
    val now = Calendar.getInstance().time
    val expiry = "${plan.nextbilling!!.formatDate("yyyy-MM-dd", Locale.getDefault())} 23:59:59".parseDateInZone(
        "UTC",
        "yyyy-MM-dd HH:mm:ss"
    )
    return if (expiry?.before(now) == true) {
        getString(R.string.renew)
    } else if (expiry?.after(now) == true) {
        getString(R.string.reactive)
    } else {
        null
    }
}
fun Context.getHeightFraction(heightPer: Double): Int {
    return (resources.displayMetrics.heightPixels * heightPer).toInt()
}
/**
 * This uses integer maths, so 1 of 3 gives 33. A null or zero total or value gives 0. value * 100
 * is computed in Int before the division.
 */
fun percentOf(total: Int?, value: Int?): Int {
    if (total == null || total == 0 || value == null || value == 0) return 0
    return value * 100 / total
}

/**
 * Handles the two exception types that checkStorageOrThrow raises. A missing context is ignored,
 * the app's OutOfMemoryError calls showDialogListener, and any other exception is toasted if it
 * has a message.
 */
fun showErrorDialog(
    context: Context?,
    exception: RuntimeException,
    showDialogListener: () -> Unit
) {
    if (context == null) return

    when (exception) {
        is ContextNotFoundException -> {
        }
        is OutOfMemoryError -> {
            showDialogListener.invoke()
        }
        else -> {
            exception.message?.let {
                context.showToastMessage(it)
            }
        }
    }
}
/**
 * An id of -1 means no button is checked and gives null. An id not listed returns the current date
 * unchanged, and each listed id subtracts a fixed number of years, for example 18 for the 18-30
 * button.
 */
fun getDobCalendar(radioButtonId: Int): Calendar? {
    if (radioButtonId == -1) return null
    val calendar = Calendar.getInstance()
    when (radioButtonId) {
        R.id.radioButtonBelow13 -> {
            calendar.add(Calendar.YEAR, -10)
        }
        R.id.radioButtonBetween13To17 -> {
            calendar.add(Calendar.YEAR, -13)
        }
        R.id.radioButtonBetween18To30 -> {
            calendar.add(Calendar.YEAR, -18)
        }
        R.id.radioButtonBetween31To45 -> {
            calendar.add(Calendar.YEAR, -31)
        }
        R.id.radioButtonAbove45 -> {
            calendar.add(Calendar.YEAR, -46)
        }
    }
    return calendar
}
fun showViews(vararg views: View) {
    for (view in views) {
        view.hideView()
    }
}
/**
 * Zero parts are omitted and non-zero minutes and seconds are padded to two digits. For example,
 * 3725 gives "1hr 02m 05s", 3600 gives "1hr " with a trailing space, and 0 gives "". English
 * symbols keep the digits Western in every locale.
 */
fun formatDuration(videoDuration: Int): String {
    val hours = videoDuration / 3600
    val minutes = videoDuration % 3600 / 60
    val seconds = videoDuration % 60
    val displayValue = StringBuilder()
    val unusualSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
    if (hours != 0) {
        displayValue.append(DecimalFormat("0", unusualSymbols).format(hours.toLong()))
        displayValue.append("hr")
        displayValue.append(" ")
    }
    if (minutes != 0) {
        displayValue.append(DecimalFormat("00", unusualSymbols).format(minutes.toLong()))
        displayValue.append("m")
        displayValue.append(" ")
    }
    if (seconds != 0) {
        displayValue.append(DecimalFormat("00", unusualSymbols).format(seconds.toLong()))
        displayValue.append("s")
    }
    return displayValue.toString()
}
/**
 * The same arrow drawable is tinted white on the landing page and with the active icon colour
 * elsewhere. The navigation click goes to BackPressClickListener, and a null activity returns
 * without touching the toolbar.
 */
fun setToolbarBackIcon(activity: FragmentActivity?, toolbar: Toolbar, isLandingPage: Boolean? = false) {
    if (activity == null) return
    val drawable = if (isLandingPage == true) {
        ContextCompat.getDrawable(
            activity,
            R.drawable.ic_arrow_back
        )?.let { tintDrawable(it, activity, R.color.white) }
    } else {
        ContextCompat.getDrawable(
            activity,
            R.drawable.ic_arrow_back
        )?.let { tintDrawable(it, activity, R.color.c_p_icon_active_1) }
    }
    toolbar.navigationIcon = drawable
    toolbar.setNavigationOnClickListener(BackPressClickListener(activity))
}
fun formatDurationText(
    videoDuration: Int,
    context: Context,
    shorts: Boolean?
): String {
    val displayValue = StringBuilder()
    // In shorts mode only whole minutes are shown once there is at least one, so 125 gives "02
    // <minute> " and drops the 5 seconds. Under a minute, 45 gives "45<seconds>".
    if (shorts == true) {
        val minutes = videoDuration / 60
        val unusualSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
        if (minutes != 0) {
            displayValue.append(DecimalFormat("00", unusualSymbols).format(minutes.toLong()))
            displayValue.append(" ")
            displayValue.append(context.getString(R.string.minute))
            displayValue.append(" ")
        }
        if (minutes == 0 && videoDuration != 0) {
            displayValue.append(DecimalFormat("00", unusualSymbols).format(videoDuration.toLong()))
            displayValue.append(context.getString(R.string.seconds))
        }
    } else {
        // Outside shorts mode the rules are those of formatDuration, with localised unit strings
        // appended directly after each number.
        val hours = videoDuration / 3600
        val minutes = videoDuration % 3600 / 60
        val seconds = videoDuration % 60
        val unusualSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
        if (hours != 0) {
            displayValue.append(DecimalFormat("0", unusualSymbols).format(hours.toLong()))
            displayValue.append(context.getString(R.string.hour))
            displayValue.append(" ")
        }
        if (minutes != 0) {
            displayValue.append(DecimalFormat("00", unusualSymbols).format(minutes.toLong()))
            displayValue.append(context.getString(R.string.minute))
            displayValue.append(" ")
        }
        if (seconds != 0) {
            displayValue.append(DecimalFormat("00", unusualSymbols).format(seconds.toLong()))
            displayValue.append(context.getString(R.string.seconds))
        }
    }
    return displayValue.toString()
}
/**
 * The conversion truncates toward zero, so 36 hours gives 1 and 23 hours gives 0. The result is
 * negative when two is before one, and a null date gives 0.
 */
fun daysBetween(one: Date?, two: Date?): Long {
    if (one == null || two == null) return 0
    val differenceInMs = two.time - one.time
    return TimeUnit.DAYS.convert(differenceInMs, TimeUnit.MILLISECONDS)
}
/**
 * Both dimensions must meet the threshold. A display reported as 2160x3840 fails, because the x
 * value is below 3840.
 */
fun isUltraHdScreen(activity: FragmentActivity?): Boolean {
    val display = activity?.windowManager?.defaultDisplay ?: return false
    val screenSize = getScreenSize(display)
    return screenSize.x >= 3840 && screenSize.y >= 2160
}
/**
 * Each tag is uppercased with the default locale and compared exactly with "ACTION-DETAIL". Null
 * and empty lists give false.
 */
fun List<String>?.hasActionDetailTag(): Boolean {
    return if (this?.isEmpty() == true) {
        false
    } else {
        this?.any { tag ->
            tag.toUpperCase() == "ACTION-DETAIL"
        } ?: false
    }
}
/**
 * This never returns false. A null context or a size not strictly below the free bytes throws, and
 * a null size counts as 0.
 */
fun checkStorageOrThrow(context: Context?, size: Double?): Boolean {
    if (context == null) {
        throw ContextNotFoundException(R.string.error_context_not_found)
    }
    if ((size ?: 0.0) < getAvailableStorageBytes()) {
        return true
    } else {
        throw OutOfMemoryError(context.getStringRes(R.string.error_device_out_of_storage))
    }
}
/**
 * This needs an exact "CT-MUSIC" match after uppercasing, unlike hasCtTag's substring test.
 */
fun List<String>?.hasCtMusicTag(): Boolean {
    return if (this.isNullOrEmpty()) {
        false
    } else {
        this.any { tag ->
            tag.toUpperCase() == "CT-MUSIC"
        }
    }
}
fun isHdScreen(activity: FragmentActivity?): Boolean {
    val display = activity?.windowManager?.defaultDisplay ?: return false
    val screenSize = getScreenSize(display)
    return screenSize.x >= 720 && screenSize.y >= 480
}
/**
 * Each tag is uppercased with the default locale and must equal "CT-SHORTS" or "CT-KIDS" exactly.
 */
fun List<String>?.hasShortsOrKidsTag(): Boolean {
        return if (this?.isEmpty() == true) {
            false
        } else {
            this?.any { tag ->
                tag.toUpperCase() == "CT-SHORTS" || tag.toUpperCase() == "CT-KIDS"
            } ?: false
        }
}
/**
 * The comparison ignores case. A null context or a null currency gives false.
 */
fun isInrCurrency(context: Context?, currency: String?): Boolean {
    return if (context == null) false
    else currency.equals(context.getString(R.string.inr), true)
}
/**
 * Deletes the entries directly inside filesDir/api-cache but keeps the directory itself. A
 * non-empty subdirectory cannot be removed by File.delete and stays.
 */
fun Context.clearApiCache() {
    File(filesDir, "api-cache").apply {
        if (isDirectory) {
            list()!!.forEach {
                File(this, it).delete()
            }
        }
    }
}
/**
 * The date's calendar day in the device zone is treated as ending at 23:59:59 UTC. A failed parse
 * throws on the !!.
 */
fun Date.isAfterToday(): Boolean {
    val now = Calendar.getInstance().time
    val expiry = "${this.formatDate("yyyy-MM-dd", Locale.getDefault())} 23:59:59"
        .parseDateInZone("UTC", "yyyy-MM-dd HH:mm:ss")
    return expiry!!.after(now)
}
fun Context.getColorCompat(resId: Int): Int {
    return ContextCompat.getColor(this, resId)
}
/**
 * A null receiver counts as having neither, so it returns true. This is the exact negation of
 * hasSubscriptionOrPurchase for every input.
 */
fun UserAvailabilityCheck?.hasNoSubscriptionOrPurchase(): Boolean {
    return (this?.subscribedPlan.isNullOrEmpty() && this?.purchaseList.isNullOrEmpty())
}
/**
 * The receiver is an epoch time in milliseconds. The result is whole seconds until then minus 60,
 * so an expiry 10 minutes away gives 540, and one under a minute away gives a negative value.
 * Negative receivers give 0.
 */
fun Long.secondsUntil(): Long {
    if (this < 0L) return 0
    val expiryDate = this / 1000L
    val nowDate = System.currentTimeMillis() / 1000L
    return expiryDate - nowDate - 60
}
fun UserAvailabilityCheck?.hasSubscriptionOrPurchase(): Boolean {
    return when {
                this?.subscribedPlan.isNullOrEmpty().not() -> true

                this?.purchaseList.isNullOrEmpty().not() -> true
                else -> false
            }
}
/**
 * Converts a 12-hour "hh:mm a" English time to its 24-hour hour; for example, "02:30 PM" becomes
 * "14:30", which gives 14. On a parse failure the date stays null and formatting it throws, which
 * getTimeOfDaySlot catches.
 */
fun parseHourOfDay(time: String?): Int? {
    val inLocale: Locale? = Locale.ENGLISH
    val inputFormat = SimpleDateFormat("hh:mm a", inLocale)
    val outputFormat = SimpleDateFormat("HH:mm", inLocale)
    var date: Date? =null
    try {
        date = inputFormat.parse(time)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    var output = outputFormat.format(date)
    output = output.substring(0, 2)

    return output.toInt()
}
/**
 * The player component may not exist yet. The catch initialises it through MainApplication, so
 * this context must be the application instance or the cast throws.
 */
fun Context.clearOfflineForOtherSubscriber(subscriberId: String) {
    val pc = try {
        PlayerComponent.getInstance()
    } catch (e: NullPointerException) {
        (this as MainApplication).initPlayerConfig2()
        PlayerComponent.getInstance()
    }
    val downloads = pc.offlineDatabase.offlineDao().list()
    // Only the first stored download is inspected. If its subscriberId differs from the given id,
    // or its content cannot be read, the DAO's delete() is called.
    if (!downloads.isNullOrEmpty()) {
        val content = pc.offlineDatabase.offlineDao().list().first().parseOfflineContent()
        if (content?.subscriberId != subscriberId) {
            pc.offlineDatabase.offlineDao().delete()
        }
    }
}
/**
 * Sends the message and a compact caller trace, formatted as className#line and joined with
 * arrows, to both Crashlytics and Logcat.
 */
fun logError(tag: String, message: String?) {
    FirebaseCrashlytics.getInstance().log("$tag -> $message")

    val trace = Throwable().stackTrace.joinToString(" -> ") {
        "${it.className}#${it.lineNumber}"
    }
    FirebaseCrashlytics.getInstance().log("$tag -> $trace")

    Log.e("$tag -> ", message)
    Log.e("$tag -> ", trace)
}
/**
 * Decides visibility from audience tags. A null list is never visible, and an empty or
 * unrecognised list follows the login state. For example, ["GUEST"] is visible only while logged
 * out.
 */
fun List<String>?.isVisibleToUser(
    isUserLoggedIn: Boolean,
    userAvailability: UserAvailabilityCheck?
): Boolean {
    if (this == null) return false
    when (size) {
        // With one tag, the first matching rule wins: ALL always shows, GUEST needs a logged-out
        // user, REGISTERED needs a logged-in user without a subscription or purchase, and
        // SUBSCRIBED needs one.
        1 -> {
            when {
                contains("ALL") -> return true

                contains("GUEST") -> return !isUserLoggedIn

                contains("REGISTERED") -> {
                    return isUserLoggedIn && userAvailability.hasNoSubscriptionOrPurchase()
                }

                contains("SUBSCRIBED") -> {
                    return userAvailability.hasSubscriptionOrPurchase()
                }
                else -> {
                    return isUserLoggedIn
                }
            }
        }
        else -> {
            // With several tags, ALL wins and GUEST plus REGISTERED is checked before REGISTERED
            // plus SUBSCRIBED. The second pair is true for every logged-in user because its two
            // checks are exact opposites. Other combinations follow the login state.
            when {
                contains("ALL") -> return true

                containsAll(listOf("GUEST", "REGISTERED")) -> return if (isUserLoggedIn) {
                    userAvailability.hasNoSubscriptionOrPurchase()
                } else {
                    true
                }

                containsAll(listOf("REGISTERED", "SUBSCRIBED")) -> return if (isUserLoggedIn) {
                    userAvailability.hasNoSubscriptionOrPurchase() || userAvailability.hasSubscriptionOrPurchase()
                } else {
                    false
                }
                else -> return isUserLoggedIn
            }
        }
    }
}
/**
 * Logs the receiver's simple class name with a caller trace. Anonymous classes have no simple name
 * and log as "null".
 */
fun KClass<*>.logCrash() {
    this.simpleName
        .let {
            Throwable().stackTrace.joinToString(" -> ") {
                "${it.className}#${it.lineNumber}"
            }.also { log ->
                FirebaseCrashlytics.getInstance().log("Crash Log -> $it, $log")
                Log.e("Crash Log -> ", "$it, $log")
            }
        }
}
fun getLanguageNameInEnglish(languageCode: String): String {
    val locale = Locale(languageCode)
    return when(locale.getDisplayLanguage(Locale.ENGLISH)) {
        "الإنجليزية" -> "English"
        "الهندية" -> "Hindi"
        "الكازاخستانية" -> "Kazakh"
        "الأوزبكية" -> "Uzbek"
        "التركية" -> "Turkish"
        "الروسية" -> "Russian"
        else -> "Arabic"
    }
}
/**
 * Builds optional intro lines followed by clickable Terms of Use and Privacy Policy links joined
 * by a styled "and". The links respond only in a TextView with LinkMovementMethod, and
 * requireContext inside onClick throws if the fragment is detached when tapped.
 */
fun Fragment.buildTermsText(
    privacyUrl: String?,
    termsUrl: String?,
    isSignUp: Boolean = true,
    signup: Boolean = false,
    isUnderlined: Boolean = false
): SpannableStringBuilder {
    val builder: SpannableStringBuilder = SpannableStringBuilder()

    val medium = ResourcesCompat.getFont(requireContext(), R.font.font_medium)

    if (isSignUp) {
        builder.append(getString(R.string.by_signing_up_you_agree_to))
        var length = builder.length
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.c_p_nav_un_selected
                )
            ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(medium?.let { CustomTypefaceSpan(it) }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("\n")
    }

    // These spans start at 0, so when isSignUp is also set they cover the first intro line as well
    // as this one.
    if (signup) {
        builder.append(getString(R.string.by_purchasing_up_you_agree_to))
        var length = builder.length
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.c_p_nav_un_selected
                )
            ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(medium?.let { CustomTypefaceSpan(it) }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("\n")
    }

    // The link text gets no colour or size span, so ClickableSpan's default drawing applies its
    // link colour at the view's text size.
    var start = builder.length
    builder.append(getString(R.string.terms_of_use))
    var end = builder.length
    builder.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebView(
                    requireContext(),
                    termsUrl,
                    getString(R.string.terms_of_use)
                )
                TrackerWrapper.getInstance()?.tracker?.logFragment(
                    this@buildTermsText,
                    "Terms of Use"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // isUnderlined == false removes the ClickableSpan default underline.
                if (!isUnderlined) ds.isUnderlineText = false
            }
        },
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // start is taken before the leading space, so the space gets the same colour, size and font
    // spans as "and".
    start = builder.length
    builder.append(" ")
    builder.append(getString(R.string.and))
    end = builder.length
    builder.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                requireContext(),
                R.color.c_p_text_header_1
            )
        ),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(
        RelativeSizeSpan(0.8f),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(
        medium?.let { CustomTypefaceSpan(it) },
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    builder.append(" ")
    start = builder.length
    // With signup the link text is the purchase privacy string, and the web view title stays the
    // privacy policy string either way.
    if (signup) builder.append(getString(R.string.privacy_policy)) else builder.append(getString(R.string.privacy_policy_about))
    end = builder.length
    builder.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebView(
                    requireContext(),
                    privacyUrl,
                    getString(R.string.privacy_policy)
                )
                TrackerWrapper.getInstance()?.tracker?.logFragment(
                    this@buildTermsText,
                    "Privacy Policy"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                if (!isUnderlined) ds.isUnderlineText = false
            }
        },
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE


    )

    return builder
}
/**
 * Both mobile login types map to "Mobile". An unknown name gives "".
 */
@Suppress("DEPRECATION")
fun getLoginTypeLabel(logintype: String): String {
    return if (logintype == LoginType.EMAIL_PASSWORD.name) {
        "Email"
    } else if (logintype == LoginType.MOBILE_PASSWORD.name ||logintype == LoginType.MOBILE_OTP.name ) {
        "Mobile"
    } else if (logintype == LoginType.FACEBOOK.name ) {
        "Facebook"
    } else if (logintype == LoginType.GOOGLE.name ) {
        "Google"
    } else {
        ""
    }
}
/**
 * This is the activity version of buildTermsText. Exactly one intro line is chosen by signup, and
 * link clicks are delegated to TermsOfUseSpan and PrivacyPolicySpan with this activity, the URL
 * and the underline flag.
 */
fun AppCompatActivity.buildSignUpText(
    privacyUrl: String?,
    termsUrl: String?,
    signup: Boolean? = false,
    isUnderlined: Boolean = false
): SpannableStringBuilder {
    val builder: SpannableStringBuilder = SpannableStringBuilder()

    if (signup == true) {
        builder.append(getString(R.string.by_purchasing_up_you_agree_to))
    } else {
        builder.append(getString(R.string.by_signing_up_you_agree_to))
    }
    var length = builder.length
    val regular = ResourcesCompat.getFont(this, R.font.font_medium)
    builder.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.c_p_nav_un_selected
            )
        ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(
        RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(regular?.let { CustomTypefaceSpan(it) }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    builder.append("\n")
    var start = builder.length
    builder.append(getString(R.string.terms_of_use))
    var end = builder.length
    builder.setSpan(
        TermsOfUseSpan(this, termsUrl, isUnderlined),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    start = builder.length
    builder.append(" ")
    builder.append(getString(R.string.and))
    end = builder.length
    builder.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                this,
                R.color.c_p_text_header_1
            )
        ),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(
        RelativeSizeSpan(0.8f),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(
        regular?.let { CustomTypefaceSpan(it) },
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.append(" ")
    start = builder.length
    builder.append(getString(R.string.privacy_policy))
    end = builder.length
    builder.setSpan(
        PrivacyPolicySpan(this, privacyUrl, isUnderlined),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return builder
}
/**
 * Splits only on single spaces and capitalises the first character of each word, leaving the rest
 * unchanged. For example, "hELLO world" gives "HELLO World", and repeated spaces survive as empty
 * words. Null gives null.
 */
fun String?.toTitleCase(): String? {
    return try {
        val array = this?.split(" ")
        return if (this != null && array != null && array.isNotEmpty()) {
            array.joinToString(" ") { element ->
                element.capitalize()
            }
        } else this
    } catch (e: Exception) {
        this?.toLowerCase()?.capitalize(Locale.getDefault())
    }
}
@Suppress("DEPRECATION")
fun String.underlineText(): SpannableString {
    val content = SpannableString(this)
    content.setSpan(UnderlineSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return content
}
/**
 * Crops the bitmap to a circle and strokes a border around it. For example, a 100x80 bitmap with a
 * 4px border gives a 108x88 output centred at (54, 44) with radius 40.
 */
fun Bitmap.makeCircularBitmap(borderWidth: Float, borderColor: Int): Bitmap {
    val offset = (borderWidth * 2).toInt()
    val currentRadius = this.width / 2
    val currentRadius2 = this.height / 2
    val maxRadius = currentRadius.coerceAtMost(currentRadius2).toFloat()
    val outputBitmap =
        Bitmap.createBitmap(this.width + offset, this.height + offset, Bitmap.Config.ARGB_8888)
    val x = currentRadius + borderWidth
    val y = currentRadius2 + borderWidth
    val paint = Paint()
    val canvas = Canvas(outputBitmap)
    canvas.drawARGB(0, 0, 0, 0)
    paint.isAntiAlias = true
    paint.style = Paint.Style.FILL
    // The opaque circle drawn first acts as the mask. SRC_IN then keeps bitmap pixels only where
    // the circle is, and the xfermode must be cleared before the border stroke.
    canvas.drawCircle(x, y, maxRadius, paint)
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, borderWidth, borderWidth, paint)
    paint.xfermode = null
    paint.style = Paint.Style.STROKE
    paint.color = borderColor
    paint.strokeWidth = borderWidth
    // The stroke is centred on the circle's edge, so half its width lies outside the radius,
    // inside the margin added to the output size.
    canvas.drawCircle(x, y, maxRadius, paint)
    return outputBitmap
}
/**
 * Delivers only the first value seen after registration, which may be the current value already
 * held. The observer is removed before forwarding, so a value set from inside the callback is not
 * delivered again.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T?) {
            removeObserver(this)
            observer.onChanged(t)
        }
    })
}
/**
 * The weekday is computed in UTC in English. Near midnight it can differ from the device's local
 * day.
 */
fun getTodayDayName(): String {
    val time = Calendar.getInstance().time
    val formatter =
        SimpleDateFormat("EEEE", Locale.ENGLISH)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(time.time)
}
@Suppress("DEPRECATION")
fun openCustomTab(
    context: Context,
    url: String?,
    actionLabel: String? = null
) {
    val chromeCustomTabs =
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_close)
    val actionColor = context.getColorCompat(
        R.color.c_p_gradient_button_end_1
    )

    val tabIntent = CustomTabsIntent.Builder()
        .addDefaultShareMenuItem()
        .setToolbarColor(actionColor)
        .setCloseButtonIcon(chromeCustomTabs)
        .setShowTitle(true)
        .build()
    val customTabsIntent = tabIntent.intent

    // The keep-alive extra names this app's BinderService as a service the browser may bind to
    // while the tab is open. It is put on the same intent that is launched later.
    val keepAliveIntent = Intent()
    keepAliveIntent.setClassName(context.packageName, BinderService::class.java.canonicalName as String)
    customTabsIntent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAliveIntent)

    val uri = Uri.parse(url)

    // True when some activity declares a filter for specific hosts and paths of this intent.
    fun hasSpecializedHandlerIntents(intent: Intent): Boolean {
        try {
            val handlers = context.packageManager.queryIntentActivities(
                intent,
                PackageManager.GET_RESOLVED_FILTER
            )
            // A handler counts as specialised only when its resolved filter lists at least one
            // data authority and one data path and it has activity info. Runtime exceptions are
            // logged and treated as no such handler.
            if (handlers.size != 0) {
                for (resolveInfo in handlers) {
                    val filter = resolveInfo.filter ?: continue
                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                    if (resolveInfo.activityInfo == null) continue
                    return true
                }
            }
        } catch (e: RuntimeException) {
            Log.e(CustomTabsPackageCache.label, "Runtime exception while getting specialized handlers")
        }
        return false
    }

    // The chosen browser package is cached in CustomTabsPackageCache.currentToken, so the lookup below runs
    // only while the cache is null. A failed lookup stores null again and is retried on the next
    // call.
    var targetPackage = CustomTabsPackageCache.currentToken
    if (targetPackage == null) {
        val pm = context.packageManager
        // Get default VIEW intent handler.
        val activityIntent =
            Intent(Intent.ACTION_VIEW, uri)
        val defaultViewHandlerInfo: ResolveInfo? =
            pm.resolveActivity(activityIntent, 0)
        val defaultViewHandlerPackageName: String? =
            defaultViewHandlerInfo?.activityInfo?.packageName
        // Get all apps that can handle VIEW intents.
        val resolvedActivityList =
            pm.queryIntentActivities(
                activityIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PackageManager.MATCH_ALL else 0
            )
        val packagesSupportingCustomTabs: MutableList<String> =
            ArrayList()
        // Keeps only the VIEW handlers whose package also resolves the Custom Tabs service action.
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
        // and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            targetPackage = null
        } else if (packagesSupportingCustomTabs.size == 1) {
            targetPackage = packagesSupportingCustomTabs[0]
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName) && !hasSpecializedHandlerIntents(
                activityIntent
            ) && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            targetPackage = defaultViewHandlerPackageName
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            targetPackage = "com.android.chrome"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            targetPackage = "com.chrome.beta"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            targetPackage = "com.chrome.dev"
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            targetPackage = "com.google.android.apps.chrome"
        }
        // The cache does not depend on the URL. A package chosen once is reused for every later
        // URL.
        CustomTabsPackageCache.currentToken = targetPackage
    }

    if (targetPackage == null) {
        // If we cannot find a package that handles VIEW intents and supports custom tabs then we
        // open the page using WebView.
        val intent = Intent(context, WebViewActivity::class.java)
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        context.startActivity(
            intent
                .putExtra(
                    WebViewActivity.EXTRA_URL,
                    uri.toString()
                )
                .putExtra(WebViewActivity.EXTRA_TITLE, actionLabel)
        )
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            tabIntent.intent.putExtra(
                Intent.EXTRA_REFERRER,
                Uri.parse("2//" + context.packageName)
            )
            tabIntent
                .intent.putExtra(WebViewActivity.EXTRA_TITLE, actionLabel)
        }
        // Setting the package forces the chosen browser to handle the intent instead of showing a
        // chooser.
        tabIntent.intent.setPackage(targetPackage)
        tabIntent.intent.setData(uri)
        ContextCompat.startActivity(
            context,
            tabIntent.intent,
            null
        )
    }
}

/**
 * The code is treated as a region and named in the default locale. For example, "IN" gives "India"
 * on an English device, and an unknown code is returned as given.
 */
fun getCountryName(code: String?): String? {
    if (code == null) return null
    val locale = Locale("", code)
    return locale.displayCountry
}
/**
 * Maps a maximum rating to every rating allowed under it, including itself. "A" and "ALL" share
 * the full list. Matching is exact, and any other value gives null.
 */
fun getRatingCodes(rate: String): Array<String>? {
    return when (rate) {
        "U" -> arrayOf("U")
        "U/A 7+" -> arrayOf(
            "U/A 7+",
            "U"
        )
        "U/A 13+" -> arrayOf(
            "U/A 12+",
            "U/A 13+",
            "U/A 7+",
            "U"
        )
        "U/A 16+" -> arrayOf(
            "U/A 16+",
            "U/A 12+",
            "U/A 13+",
            "U/A 7+",
            "U"
        )
        "A", "ALL" -> arrayOf(
            "A",
            "U/A 16+",
            "U/A 12+",
            "U/A 13+",
            "U/A 7+",
            "U"
        )
        else -> null
    }
}
/**
 * This delegates to toCleanText, so "  hi " gives "hi" and "   " gives null.
 */
fun cleanText(text: String?): String? {
    return text.toCleanText()
}

/**
 * The text trimmed, or null when it is null or blank.
 */
fun String?.toCleanText(): String? = this?.trim()?.takeIf { it.isNotEmpty() }



/**
 * A new array is built on each call, holding the shared filter instance. Assigning it to a field's
 * filters replaces any filters already set, such as a length limit.
 */
fun getInputFilters(): Array<InputFilter> = arrayOf(WhitespaceInputFilter.instance)

/**
 * Returns the plan with the longest span from start to next billing, not the most recent one. Ties
 * keep the earlier plan and a null date counts as 0 days. For example, plans spanning 30 and 365
 * days return the 365-day plan.
 */
fun List<Plan>?.getLatestPlan(): Plan? {
    if (this == null) return null
    val iterator: Iterator<Plan> = iterator()
    if (!iterator.hasNext()) return null
    var current: Plan = iterator.next()
    if (iterator.hasNext()) {
        var days = daysBetween(current?.planstartdate, current?.nextbilling)
        do {
            val next: Plan = iterator.next()
            val nextDays = daysBetween(next?.planstartdate, next?.nextbilling)
            if (days < nextDays) {
                days = nextDays
                current = next
            }
        } while (iterator.hasNext())
    }
    return current
}

/**
 * Removes every "#", parses base 16 and keeps the low 24 bits as red, green and blue, and
 * Color.rgb forces full alpha. "#FF0000" gives opaque red, and an alpha byte in 8-digit input is
 * ignored. Non-hex text throws NumberFormatException.
 */
fun parseHexColor(hex: String): Int {
    val value = hex.replace("#", "").toLong(16).toInt()
    return Color.rgb(
        value shr 16 and 0xFF,
        value shr 8 and 0xFF,
        value shr 0 and 0xFF
    )
}

/**
 * Multiplying by a Long keeps large values from overflowing Int. For example, 3,000,000 seconds
 * gives 3,000,000,000 ms.
 */
fun secondsToMillis(second: Int): Long = second * 1_000L
