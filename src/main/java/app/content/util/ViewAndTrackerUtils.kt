/*
 * Holds stand-alone helpers for views, the soft keyboard, the store page, image cropping, Base64,
 * Gson, system properties, atomic counters and Retrofit calls. The EventTracker extensions cast
 * their receiver to CompositeAnalyticsTracker and pass their arguments on to one of its log
 * methods. enqueueCall sends each Retrofit outcome to exactly one of the caller's lambdas, or to
 * none for a 401 with no unauthorized handler. The helpers do not call one another, so they need
 * no call order.
 */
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
import app.analytics.tracking.EventTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.browse.BrowseView
import app.ui.common.FadeOutAnimations
import com.api.model.subscriber.Subscriber
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import app.sdk.network.CallbackHandler
import app.sdk.network.CallbackHandler as CallbackHandlerImpl
import java.io.EOFException
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import android.util.Base64
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.theartofdev.edmodo.cropper.CropImage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@JvmField
var stringValues: Array<String>? = null

/**
 * Splits on every slash and keeps only non-empty segments, so leading, trailing and doubled
 * slashes add nothing; for example "/a//b/" gives ["a", "b"], and "" or "/" gives an empty list.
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

/**
 * A null view is ignored; otherwise the view is made enabled, fully opaque and clickable again.
 */
fun enableView(view: View?) {
    view?.let {
        it.isEnabled = true
        it.alpha = 1f
        it.isClickable = true
    }
}

/**
 * Acts only on a VISIBLE view, so GONE or INVISIBLE views keep their state. If both flags are
 * true, the fade wins and the scale animator is not started.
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
                            scaleXHolder,
                            scaleYHolder,
                            alphaHolder
                        ).apply {
                            interpolator = OvershootInterpolator()
                        }.start()
                    }
                }
            }
            // Runs as soon as any animation has started, not when it ends, and also when neither
            // flag is set.
            visibility = View.GONE
        }
    }
}

fun EventTracker.subscribeWithDate(subscriber: Subscriber?, purchasedDate: Date? = null) {
    (this as CompositeAnalyticsTracker).logRenewal(subscriber, null)
}

// Suspends, then resumes the caller with this exception from a dispatched task
suspend fun Exception.resumeWithException() {
    // Returning COROUTINE_SUSPENDED always suspends the caller, even though the work is only
    // queued. intercepted() sends the resumption back through the caller's own dispatcher rather
    // than the Default thread, so the exception is thrown at the suspension point in the caller's
    // context.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(this@resumeWithException)
        })
        COROUTINE_SUSPENDED
    }
}

/**
 * The receiver must be a CompositeAnalyticsTracker, or the cast throws ClassCastException.
 */
fun EventTracker.reportEvent(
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

/**
 * Passes all five values in order to logSignIn. isServiceMember defaults to false rather than
 * null, and the receiver must be a CompositeAnalyticsTracker.
 */
fun EventTracker.applyOptions(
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
    // A null context, or a service that is not an InputMethodManager, gives null here, and the
    // call below is then skipped.
    val imm = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Tries the market: scheme first. Only when no activity can handle it does it open the web store
 * page for the same package name. A null context does nothing.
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

fun EventTracker.resetState(storeApp: String? = null) {
    (this as CompositeAnalyticsTracker).logWebView(null)
}

/**
 * Returns the cropper's builder unstarted, so the caller sets options and launches it.
 */
fun createFromUri(uri: Uri): CropImage.ActivityBuilder {
    return CropImage.activity(uri)
}

/**
 * The flags are android.util.Base64 options such as NO_WRAP or URL_SAFE, passed through unchanged.
 */
fun base64Encode(source: ByteArray, flags: Int): ByteArray = Base64.encode(source, flags)

fun BrowseView.setEnabledFlag(enabled: Boolean = false) {
    this.setLoading(enabled)
}

@Throws(JsonParseException::class)
fun readJsonElement(reader: JsonReader): JsonElement {
    var isEmpty = true
    try {
        // peek forces the first token to be read. EOF here leaves isEmpty true, so an empty input
        // becomes JsonNull, while EOF after this point is a truncated document and becomes
        // JsonSyntaxException.
        reader.peek()
        isEmpty = false
        return TypeAdapters.JSON_ELEMENT.read(reader)
    } catch (e: EOFException) {
        // End of input before the first token gives the empty element
        if (!isEmpty) {
            throw JsonSyntaxException(e)
        }
        return JsonNull.INSTANCE
    } catch (e: MalformedJsonException) {
        throw JsonSyntaxException(e)
    } catch (e: IOException) {
        throw JsonIOException(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxException(e)
    }
}

fun getLongProperty(name: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
    // A missing property returns the default without a range check. A present property must parse
    // and fall in the inclusive range, or error() throws IllegalStateException; for example, with
    // 1..10, "5" gives 5 and "20" throws.
    val value = AppUtils.getSystemProperty(name) ?: return defaultValue
    val parsed = value.toLongOrNull()
        ?: error("System property '$name' has unrecognized value '$value'")
    if (parsed !in minValue..maxValue) {
        error("System property '$name' should be in range $minValue..$maxValue, but is '$parsed'")
    }
    return parsed
}

/**
 * Returns the value held before the addition, not the new total, and MAX_VALUE stays fixed once
 * reached. For example, with MAX_VALUE-1 stored, adding 5 wraps negative, MAX_VALUE is stored and
 * MAX_VALUE-1 is returned.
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
        // If another thread changed the value since get(), the CAS fails and the loop retries from
        // the fresh value.
        if (compareAndSet(current, newValue)) return current
    }
}

fun <T> Call<T>.enqueueCall(
    success: (data: T?) -> Unit,
    unauthorizedHandler: ((callbackHandler: CallbackHandler<T>, error: ApiError) -> Unit)? = null,
    error: (error: ApiError) -> Unit,
    parseError: (errorResponse: Response<*>?) -> ApiError?
) {
    val call: Call<T> = this
    call.enqueue(object : Callback<T> {

        // Transport failures never reach parseError: an IOException becomes code -1, and any other
        // throwable becomes code 0.
        override fun onFailure(call: Call<T>, t: Throwable) {
            error(
                when (t) {
                    is IOException -> ApiError(-1, "No Internet connection")
                    else -> ApiError(0, "Please try again..")
                }
            )
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            when {
                response.isSuccessful -> AppUtils.handleResult(response, success, error)

                else -> {
                    // The CallbackHandler wraps this call and this same callback, so the 401
                    // handler gets both.
                    val tried = CallbackHandlerImpl(this@enqueueCall, this)
                    when (response.code()) {
                        // When unauthorizedHandler is null, a 401 calls no callback at all.
                        401 -> unauthorizedHandler?.invoke(tried, AppUtils.mapDataOrError(response, parseError))
                        else -> error(AppUtils.mapDataOrError(response, parseError))
                    }
                }
            }
        }
    })
}
