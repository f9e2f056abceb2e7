package app.content.util

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import app.analytics.tracking.AnalyticsTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.browse.BrowseView
import app.ui.common.FadeOutAnimations
import com.api.model.subscriber.Subscriber
import com.google.firebase.database.DatabaseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.streamnxt.plus.R
import d.i.b.g.a.a.r0
import app.sdk.network.ApiError
import app.sdk.network.CallbackHandler
import network.CallbackHandlerImpl
import java.io.EOFException
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import l.b_2
import l.d_2
import l.z

@JvmField
var defaultRequestOptions: r0? = null

@JvmField
var stringValues: Array<String>? = null

/**
 * Empty segments are dropped, so "/a//b/" gives [a, b].
 */
inline fun String.splitPath(): List<String> {
    val output: MutableList<String> = ArrayList()
    val locElems = this.split("/".toRegex()).toTypedArray()
    var i = 0
    while (i < locElems.size) {
        if (!locElems[i].isEmpty()) {
            output.add(locElems[i])
        }
        i++
    }
    return output
}

fun Any?.nodeWithPriority(priority: d.i.d.q.w.n): d.i.d.q.w.n {
    var value: Any? = this
    val childNodes: HashMap<d.i.d.q.w.b_2, d.i.d.q.w.n>
    try {
        var newPriority = priority
        // ".priority" and ".value" entries are unwrapped first. The rest of the map is then
        // ignored for scalars.
        if (value is Map<*, *>) {
            val map = value as Map<String, Any?>
            if (map.containsKey(".priority")) {
                newPriority = d.i.d.q.w.p.c(map[".priority"])
            }
            if (map.containsKey(".value")) {
                value = map[".value"]
            }
        }
        if (value == null) {
            return d.i.d.q.w.g.e
        } else if (value is String) {
            return d.i.d.q.w.r((value as String?)!!, newPriority)
        } else if (value is Long) {
            return d.i.d.q.w.l_2((value as Long?)!!, newPriority)
        } else if (value is Int) {
            // Int is widened so that it builds the same node type as Long.
            val intVal = (value as Int?)!!
            return d.i.d.q.w.l_2(intVal.toLong(), newPriority)
        } else if (value is Double) {
            return d.i.d.q.w.f_2((value as Double?)!!, newPriority)
        } else if (value is Boolean) {
            return d.i.d.q.w.a((value as Boolean?)!!, newPriority)
        } else {
            if (value !is Map<*, *> && value !is List<*>) {
                throw DatabaseException("Failed to parse node with class " + value.javaClass.toString())
            }
            if (value is Map<*, *>) {
                val value1 = value as Map<String, Any?>
                // A map with ".sv" is kept whole as one node instead of being split into children.
                if (value1.containsKey(".sv")) {
                    return d.i.d.q.w.e_2(value1, newPriority)
                }
                childNodes = HashMap(value1.size)
                for (key in value1.keys) {
                    // Keys starting with "." are metadata and never become children. Empty
                    // children are also dropped.
                    if (!key.startsWith(".")) {
                        val childNode: d.i.d.q.w.n = value1[key].createDatabaseNode()
                        if (!childNode.isEmpty) {
                            childNodes[d.i.d.q.w.b_2.b(key)] = childNode
                        }
                    }
                }
            } else {
                val value1 = value as List<*>
                childNodes = HashMap(value1.size)
                var i = 0
                val size = value1.size
                while (i < size) {
                    // List indexes become string keys, so [a, b] is stored like {"0": a, "1": b}.
                    val key = "" + i
                    val childNode: d.i.d.q.w.n = value1[i].createDatabaseNode()
                    if (!childNode.isEmpty) {
                        childNodes[d.i.d.q.w.b_2.b(key)] = childNode
                    }
                    i++
                }
            }
            // A map or list whose children are all empty yields the same empty node as null.
            if (childNodes.isEmpty()) {
                return d.i.d.q.w.g.e
            } else {
                val comparator = d.i.d.q.w.c_2.a_4
                @Suppress("UNUSED_VARIABLE")
                val builderValue = d.i.d.q.s.d_2.a.a
                // Fewer than 25 children use the first map builder, larger maps the second one
                val indexed = if (childNodes.size < 25) d.i.d.q.s.c_2.t(
                    ArrayList(childNodes.keys),
                    childNodes,
                    d.i.d.q.s.a.a,
                    comparator
                ) else d.i.d.q.s.l_2.b_2.b(ArrayList(childNodes.keys), childNodes, d.i.d.q.s.a.a, comparator)
                return d.i.d.q.w.c_2(indexed, newPriority)
            }
        }
    } catch (e: ClassCastException) {
        throw DatabaseException("Failed to parse node", e)
    }
}

fun enableView(view: View?) {
    view?.let {
        it.isEnabled = true
        it.alpha = 1f
        it.isClickable = true
    }
}

/**
 * Acts only on a VISIBLE view. animateFade wins over animateScale when both are set.
 */
inline fun hideView(view: View?, animateFade: Boolean = false, animateScale: Boolean = false) {
    view?.run {
        if (visibility == View.VISIBLE) {
            when {
                animateFade -> {
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.fragment_fade_exit))
                }
                animateScale -> {
                    FadeOutAnimations.apply {
                        ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            scaleX,
                            scaleY,
                            alpha
                        ).apply {
                            interpolator = OvershootInterpolator()
                        }.start()
                    }
                }
            }
            visibility = View.GONE
        }
    }
}

/**
 * The receiver must be a CompositeAnalyticsTracker, or the cast throws ClassCastException.
 */
fun AnalyticsTracker.subscribeWithDate(subscriber: Subscriber?, purchasedDate: Date? = null) {
    (this as CompositeAnalyticsTracker).logRenewal(subscriber, null)
}

// Suspends, then resumes the caller with this exception from a dispatched task
suspend fun Exception.resumeWithException() {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        h.a.n0.b.T(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(this@resumeWithException)
        })
        // The caller stays suspended until the posted Runnable resumes it on the continuation's
        // own dispatcher.
        COROUTINE_SUSPENDED
    }
}

fun AnalyticsTracker.reportEvent(
    pageLiveId: String?,
    pageFriendlyName: String? = null,
    pageType: String? = null,
    episodeId: String? = null,
    movieId: String? = null,
    tvShowId: String? = null,
    collectionId: String? = null,
    categoryId: String? = null,
    searchKeyword: String? = null,
    playlistId: String? = null,
    clickSource: String? = null
) {
    (this as CompositeAnalyticsTracker).logPageView(
        pageLiveId,
        pageFriendlyName,
        pageType,
        episodeId,
        movieId,
        tvShowId,
        null,
        null,
        searchKeyword,
        null,
        clickSource
    )
}

fun AnalyticsTracker.applyOptions(
    accountUserId: String? = null,
    isServiceMember: Boolean? = false,
    serviceStatus: String? = null,
    loginMode: String? = null,
    ageGroup: String? = null
) {
    (this as CompositeAnalyticsTracker).logSignIn(
        accountUserId,
        isServiceMember,
        serviceStatus,
        loginMode,
        ageGroup
    )
}

fun Context?.hideKeyboard(view: View) {
    // A null context or a missing input service makes this a no-op.
    val imm = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * A null context does nothing. If no app handles the market scheme, the web store page is opened
 * instead, and that second call is not guarded.
 */
fun Context?.openPlayStore() {
    this?.run {
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            )
        } catch (exception: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}

fun AnalyticsTracker.resetState(storeApp: String? = null) {
    (this as CompositeAnalyticsTracker).logWebView(null)
}

fun createFromUri(uri: Uri): d.n.a.a.e_2 {
    return d.n.a.a.e_2(uri, null)
}

/**
 * Output is sized up front. Full 3-byte groups give 4 chars each, so 5 input bytes give 4 chars
 * plus either 4 more when padded (8) or 3 more when unpadded (7).
 */
fun base64Encode(source: ByteArray, flags: Int): ByteArray {
    val len = source.size
    val encoder = f.a.b.d_2(flags, null)

    // Bytes needed for actual encoding
    var encodedLen = len / 3 * 4

    // Need padding too?
    if (encoder.h) {
        if (len % 3 > 0) {
            encodedLen += 4
        }
    } else when (len % 3) {
        1 -> encodedLen += 2
        2 -> encodedLen += 3
    }

    // Need to add for newlines
    if (encoder.i && len > 0) {
        // One line break per started 57-byte line (19 groups of 4 chars). For example, 100 bytes
        // gives 99 / 57 + 1 = 2 breaks, doubled when CRLF is used.
        encodedLen += ((len - 1) / 57 + 1) * (if (encoder.j) 2 else 1)
    }
    val output = ByteArray(encodedLen)
    encoder.a = output
    val alphabet = encoder.k
    var count = encoder.g
    val end = len

    var p: Int
    var v: Int
    // encoder.f counts bytes carried in encoder.e from earlier input. They are completed with 2 or
    // 1 source bytes into one 24-bit group before the main loop.
    when (encoder.f) {
        1 -> if (2 <= end) {
            v = ((encoder.e[0].toInt() and 0xff) shl 16) or
                ((source[0].toInt() and 0xff) shl 8) or
                (source[1].toInt() and 0xff)
            encoder.f = 0
            p = 2
        } else {
            // Too little input to finish the carried group, so no group is emitted here.
            v = -1
            p = 0
        }
        2 -> if (1 <= end) {
            v = ((encoder.e[0].toInt() and 0xff) shl 16) or
                ((encoder.e[1].toInt() and 0xff) shl 8) or
                (source[0].toInt() and 0xff)
            encoder.f = 0
            p = 1
        } else {
            v = -1
            p = 0
        }
        else -> {
            v = -1
            p = 0
        }
    }

    var op: Int
    if (v != -1) {
        output[0] = alphabet[(v shr 18) and 0x3f]
        output[1] = alphabet[(v shr 12) and 0x3f]
        output[2] = alphabet[(v shr 6) and 0x3f]
        output[3] = alphabet[v and 0x3f]
        op = 4
        // Did we need a newline?
        if (--count == 0) {
            if (encoder.j) {
                output[op++] = '\r'.code.toByte()
            }
            output[op++] = '\n'.code.toByte()
            count = 19
        }
    } else {
        op = 0
    }

    // Each pass turns 3 bytes into 4 chars, for example bytes 0x4D 0x61 0x6E give v = 0x4D616E,
    // which splits into four 6-bit indexes.
    while (p + 3 <= end) {
        v = ((source[p].toInt() and 0xff) shl 16) or
            ((source[p + 1].toInt() and 0xff) shl 8) or
            (source[p + 2].toInt() and 0xff)
        output[op] = alphabet[(v shr 18) and 0x3f]
        output[op + 1] = alphabet[(v shr 12) and 0x3f]
        output[op + 2] = alphabet[(v shr 6) and 0x3f]
        output[op + 3] = alphabet[v and 0x3f]
        op += 4
        p += 3

        // Did we need a newline?
        if (--count == 0) {
            if (encoder.j) {
                output[op++] = '\r'.code.toByte()
            }
            output[op++] = '\n'.code.toByte()
            count = 19
        }
    }

    val tailLen = encoder.f
    // One byte is left over. Shifting it left by 4 gives 12 bits, which become two chars, plus
    // "==" when padded.
    if (p - tailLen == end - 1) {
        val first: Byte
        val used: Int
        if (tailLen > 0) {
            first = encoder.e[0]
            used = 1
        } else {
            first = source[p]
            used = 0
        }
        val w = (first.toInt() and 0xff) shl 4
        encoder.f = tailLen - used
        output[op++] = alphabet[(w shr 6) and 0x3f]
        output[op++] = alphabet[w and 0x3f]
        if (encoder.h) {
            output[op++] = '='.code.toByte()
            output[op++] = '='.code.toByte()
        }
        if (encoder.i) {
            if (encoder.j) {
                output[op++] = '\r'.code.toByte()
            }
            output[op++] = '\n'.code.toByte()
        }
    } else if (p - tailLen == end - 2) {
        val first: Byte
        var used: Int
        if (tailLen > 1) {
            first = encoder.e[0]
            used = 1
        } else {
            first = source[p++]
            used = 0
        }
        val high = (first.toInt() and 0xff) shl 10
        val second: Byte
        if (tailLen > 0) {
            second = encoder.e[used]
            used++
        } else {
            second = source[p]
        }
        val w = ((second.toInt() and 0xff) shl 2) or high
        encoder.f = tailLen - used
        output[op++] = alphabet[(w shr 12) and 0x3f]
        output[op++] = alphabet[(w shr 6) and 0x3f]
        output[op++] = alphabet[w and 0x3f]
        if (encoder.h) {
            output[op++] = '='.code.toByte()
        }
        if (encoder.i) {
            if (encoder.j) {
                output[op++] = '\r'.code.toByte()
            }
            output[op++] = '\n'.code.toByte()
        }
    } else if (encoder.i && op > 0 && count != 19) {
        if (encoder.j) {
            output[op++] = '\r'.code.toByte()
        }
        output[op++] = '\n'.code.toByte()
    }
    // encoder.b holds the number of bytes written, and encoder.g carries the line position to a
    // later call.
    encoder.b = op
    encoder.g = count
    return encoder.a
}

fun BrowseView.setEnabledFlag(enabled: Boolean = false) {
    this.setLoading(enabled)
}

@Throws(JsonParseException::class)
fun readJsonElement(reader: d.i.e.e0.a): d.i.e.q {
    // The flag flips only after the first peek succeeds. An EOF after that means truncated input,
    // not empty input.
    var isEmpty = true
    try {
        reader.Z()
        isEmpty = false
        return d.i.e.c0.z.o.X.a(reader)
    } catch (e: EOFException) {
        // End of input before the first token gives the empty element
        if (!isEmpty) {
            throw JsonSyntaxException(e)
        }
        return d.i.e.r.a
    } catch (e: MalformedJsonException) {
        throw JsonSyntaxException(e)
    } catch (e: IOException) {
        throw JsonIOException(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxException(e)
    }
}

fun getLongProperty(name: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
    // An absent property gives the default. An unparsable or out-of-range value throws
    // IllegalStateException, and both bounds are inclusive.
    val value = getSystemProperty(name) ?: return defaultValue
    val parsed = value.toLongOrNull()
        ?: error("System property '$name' has unrecognized value '$value'")
    if (parsed !in minValue..maxValue) {
        error("System property '$name' should be in range $minValue..$maxValue, but is '$parsed'")
    }
    return parsed
}

/**
 * Returns the value before the add. Once MAX_VALUE is reached the counter stays pinned there.
 */
fun AtomicLong.addSaturating(value: Long): Long {
    while (true) {
        val current: Long = get()
        if (current == Long.MAX_VALUE) return Long.MAX_VALUE
        var newValue = current + value
        if (newValue < 0) {
            // Value has wrapped around due to overflow from the addition above, so just use MAX_VALUE instead.
            newValue = Long.MAX_VALUE
        }
        // Another thread changed the value in between, so the loop rereads and retries.
        if (compareAndSet(current, newValue)) return current
    }
}

fun <T> b_2<T>.enqueueCall(
    success: (data: T?) -> Unit,
    unauthorizedHandler: ((callbackHandler: CallbackHandler<T>, error: ApiError) -> Unit)? = null,
    error: (error: ApiError) -> Unit,
    parseError: (errorResponse: z<*>?) -> ApiError?
) {
    val call: b_2<T> = this
    call.X(object : d_2<T> {

        // IOException maps to code -1 and every other failure to code 0.
        override fun onFailure(call: b_2<T>, t: Throwable) {
            error(
                when (t) {
                    is IOException -> ApiError(-1, "No Internet connection")
                    else -> ApiError(0, "Please try again..")
                }
            )
        }

        override fun onResponse(call: b_2<T>, response: z<T>) {
            when {
                response.a() -> handleResult(response, success, error)

                else -> {
                    val tried = CallbackHandlerImpl(this@enqueueCall, this)
                    // With no unauthorizedHandler, a 401 reaches neither success nor error.
                    when (response.a.c) {
                        401 -> unauthorizedHandler?.invoke(tried, mapDataOrError(response, parseError))
                        else -> error(mapDataOrError(response, parseError))
                    }
                }
            }
        }
    })
}
