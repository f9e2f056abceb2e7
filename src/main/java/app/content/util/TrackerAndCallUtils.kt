/*
 * Gathers top-level helpers used across the app: analytics extensions that cast an EventTracker to
 * CompositeAnalyticsTracker and pass their arguments through, null-tolerant toasts, and thin
 * forwards to view, content, injection and coroutine APIs. readStream turns an InputStream into
 * one byte array through a queue of growing buffers. The Call extension runs a Retrofit call on
 * the calling thread and sends the outcome to one of its callbacks. filterDetailsByQuality falls
 * back from the requested quality to lower ones, and countMinimumCeilings finds the smallest
 * ceiling and marks where it occurs. The helpers share no state.
 */
package app.content.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.analytics.tracking.EventTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.billing.sync.PaymentView
import app.deeplink.filter.ContentFilter
import app.details.presenter.DetailsView
import app.sdk.network.ApiError
import app.sdk.network.CallHandler
import app.sdk.network.SuccessErrorHandler
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ContentQuality
import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.tasks.Tasks
import dagger.android.support.AndroidSupportInjection
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import retrofit2.Call
import retrofit2.Response

/**
 * Works only when the tracker is a CompositeAnalyticsTracker; any other EventTracker throws
 * ClassCastException.
 */
fun EventTracker.accountRecord(
        acivity: Boolean? = null,
        accouontCreated: String? = null,
        buyDate: Date? = null,
        cancelDate: Date? = null,
        customerID: String? = null,
        expire: Int? = null,
        phoneNumber: String? = null,
        name: String? = null,
        profileImage: String? = null,
        subscriptionPrice: Double? = null,
        userID: String? = null,
        phoneinfo: String? = null,
        phoneos: String? = null,
        osversion: String? = null,
        subscription: String? = null) {
    (this as CompositeAnalyticsTracker).logAccount(acivity, accouontCreated, buyDate, cancelDate, customerID, expire, phoneNumber, name, profileImage, subscriptionPrice, userID, phoneinfo, phoneos, osversion, subscription)
}

/**
 * Like accountRecord, this needs a CompositeAnalyticsTracker receiver; all twenty-six entry and
 * error fields default to null and go to logLongEvent in declaration order.
 */
fun EventTracker.formRecord(
        cardCVVEntry: String? = null,
        cardExpirationEntry: String? = null,
        cardNumberEntry: String? = null,
        cardCVVError: String? = null,
        cardExpirationError: String? = null,
        countryCodeEntry: String? = null,
        countryCodeError: String? = null,
        emailAddressEntry: String? = null,
        emailAddressError: String? = null,
        firstNameEntry: String? = null,
        firstNameError: String? = null,
        lastNameEntry: String? = null,
        lastNameError: String? = null,
        mobileNumberEntry: String? = null,
        mobileNumberError: String? = null,
        submissionError: String? = null,
        submissionSuccess: String? = null,
        survey: String? = null,
        bankBSB: String? = null,
        accountName: String? = null,
        bankBSBError: String? = null,
        directDebitEntry: String? = null,
        contactUsFormContact: String? = null,
        emailContact: String? = null,
        personName: String? = null,
        responseReceived: String? = null) {
    (this as CompositeAnalyticsTracker).logLongEvent(cardCVVEntry, cardExpirationEntry, cardNumberEntry, cardCVVError, cardExpirationError, countryCodeEntry, countryCodeError, emailAddressEntry, emailAddressError, firstNameEntry, firstNameError, lastNameEntry, lastNameError, mobileNumberEntry, mobileNumberError, submissionError, submissionSuccess, survey, bankBSB, accountName, bankBSBError, directDebitEntry, contactUsFormContact, emailContact, personName, responseReceived)
}

/**
 * ampAccountId has no default and must always be passed, even as null; the other eleven fields
 * default to null and reach logTrailer in the same order.
 */
fun EventTracker.eventDetails(
        ampAccountId:String?,
        event_type:String? =null,
        event_properties:String? =null,
        user_id: String? = null,
        device_id: String? = null,
        time: String? = null,
        app_version: String? = null,
        platform: String? = null,
        os_name: String? = null,
        os_version: String? = null,
        session_id:String? =null,
        country: String? = null) {
    (this as CompositeAnalyticsTracker).logTrailer(ampAccountId,event_type,event_properties,user_id,device_id,time,app_version,platform,os_name,os_version,session_id,country)
}

/**
 * The first four parameters have no defaults; a null bingeRecommendationsButtonSelected reaches
 * logPlanChange as an empty string through orEmpty.
 */
fun EventTracker.subscribeManage(
        bingeRecommendationsAmountPaid: Boolean,
        bingeRecommendationsButtonSelected: String?,
        subscriptionPlan: Plan,
        aboutPopupCheckedEntry: String?,
        aboutPopupSelected: String? = null,
        appVersionNumber: String? = null,
        bingeRecommendationsPopupDisplayed: String? = null) {
    (this as CompositeAnalyticsTracker).logPlanChange(bingeRecommendationsAmountPaid, bingeRecommendationsButtonSelected.orEmpty(), subscriptionPlan, aboutPopupCheckedEntry, aboutPopupSelected, appVersionNumber, bingeRecommendationsPopupDisplayed)
}

/**
 * Shows a short toast from a string resource id; a null receiver shows nothing.
 */
fun Context?.showToast(messageId: Int) {
    // The safe call skips the toast when the context is null, so callers can pass a context that
    // may be gone.
    this?.run {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }
}

fun Context?.showToast(message: String) {
    this?.run {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
    }
}

/**
 * Forwards to showContent with no filter and with stacking on by default.
 */
fun DetailsView.openDetails(content: Content, info: ListInfo? = null, filter: ContentFilter = ContentFilter.NONE, addToStack: Boolean = true) {
    showContent(content, info, filter, addToStack)
}

// Reads into a queue of growing buffers, at most 2147483639 bytes in total
@Throws(IOException::class)
internal fun InputStream.readStream(): ByteArray {
    val buffers = ArrayDeque<ByteArray>(20)
    // highestOneBit(0) is 0, so this is min(8192, max(128, 0)) and the first buffer always holds
    // 128 bytes.
    var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
    var totalLength = 0
    while (totalLength < 2147483639) {
        // The last buffer is cut down so the total never passes the 2147483639-byte cap.
        val size = Math.min(bufferSize, 2147483639 - totalLength)
        val buffer = ByteArray(size)
        buffers.add(buffer)
        var offset = 0
        // A single read may return fewer bytes than asked, so this loop keeps reading until the
        // buffer is full or the stream ends.
        while (offset < size) {
            val read = read(buffer, offset, size - offset)
            if (read == -1) {
                // At end of stream, totalLength is the count of bytes actually read, which may
                // leave the last buffer partly empty.
                return AppUtils.takeBytes(buffers, totalLength)
            }
            offset += read
            totalLength += read
        }
        // Small buffers grow fourfold and larger ones twofold: 128, 512, 2048, 8192, 16384 and so
        // on. The product is taken as a Long so it cannot wrap before it is clamped.
        val grown = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
        bufferSize = when {
            grown > Int.MAX_VALUE -> Int.MAX_VALUE
            grown < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> grown.toInt()
        }
    }
    // Once the cap is reached, one more read shows whether the stream still had data that cannot
    // fit.
    if (read() != -1) {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
    return AppUtils.takeBytes(buffers, 2147483639)
}

fun Content.loadContent(
        availability: UserAvailabilityCheck,
        deviceID: String,
        listener: ((ArrayList<String>) -> (Unit))? = null,
        latch: ((String, String?) -> (Unit))? = null,
        liveData: (() -> (Unit))? = null,
        quality: ContentQuality? = null,
        secondary: ((ArrayList<String>, Boolean) -> (Unit))? = null) {
    // Passes this content and every callback unchanged to AppUtils.resolveContentAvailability.
    AppUtils.resolveContentAvailability(this, availability, deviceID, listener, latch, liveData, quality, secondary)
}

internal inline fun injectFragment(fragment: Fragment) {
    AndroidSupportInjection.inject(fragment)
}

/**
 * Only exact upper-case names match, so "post" returns false.
 */
fun String.isWriteMethod(): Boolean = this == "POST" || this == "PATCH" || this == "PUT" || this == "DELETE" || this == "MOVE"

/**
 * Every string except GET and HEAD counts as having a body, including unknown names such as
 * "OPTIONS".
 */
fun String.hasRequestBody(): Boolean =
        this != "GET" &&
                this != "HEAD"

/**
 * Runs the call on the calling thread and blocks it until the response arrives. Success goes to
 * handleResult, a 401 goes to unauthorizedBlock together with a retry handler, and any other
 * failure goes to error.
 */
fun <T> Call<T>.execute(
        success: ((T?) -> Unit), unauthorizedBlock: ((CallHandler<T>, ApiError) -> Unit)?,
        error: (ApiError) -> Unit, parseError: (Response<*>?) -> ApiError?
) {
    try {
        // A call with no arguments resolves to Retrofit's member execute, not to this extension,
        // so there is no recursion.
        val response = execute()
        if (response.isSuccessful) {
            AppUtils.handleResult(response, success, error)
        } else {
            // The retry handler wraps this same call and its callbacks so the 401 handler can run
            // it again.
            val retry = SuccessErrorHandler<T>(this, success, error, parseError)
            val apiError = AppUtils.mapDataOrError(response, parseError)
            if (response.code() == 401) {
                // If unauthorizedBlock is null, a 401 invokes no callback at all.
                unauthorizedBlock?.invoke(retry, apiError)
            } else {
                error.invoke(apiError)
            }
        }
    } catch (io: IOException) {
        // Only IOException is turned into an ApiError with code -1; other exceptions propagate to
        // the caller.
        error.invoke(ApiError(-1, "No Internet connection"))
    }
}

/**
 * Results keep the collection's order, and the await fails as soon as any Deferred fails.
 */
suspend fun <T> Collection<Deferred<T>>.awaitAll(): List<T> = kotlinx.coroutines.awaitAll(*toTypedArray())

suspend fun PaymentView.queryItems(item: List<Plan>, str: String = "", isPlanMainItem: Boolean){
    showPlanItems(item,str,isPlanMainItem)
}

@InternalCoroutinesApi
public fun Job.invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: ((Throwable?) -> Unit)
): DisposableHandle {
    // The member with the same signature takes precedence, so this calls Job's own
    // invokeOnCompletion.
    return invokeOnCompletion(onCancelling, invokeImmediately, handler)
}

@Throws(ExecutionException::class, InterruptedException::class)
fun <ResultT> awaitTask(task: Task<ResultT>): ResultT = Tasks.await(task)

// Picks the details of the requested quality, falling back to lower qualities and finally to any SD or HD details
fun filterDetailsByQuality(content: Content?, quality: ContentQuality?): List<ContentDetails>? {
    // Starting from an empty list means a null quality returns an empty list rather than null.
    var list: List<ContentDetails>? = emptyList()
    if (AppUtils.isNotNull(quality)) {
        if (quality?.ordinal != -1) {
            when (quality) {
                ContentQuality.ULTRAHD -> {
                    var details = content?.listDetails?.filter { it.quality == ContentQuality.ULTRAHD.name }
                    // The HD fallback runs only when the ULTRAHD filter produced a non-null empty
                    // list; a null listDetails keeps details null through to the SD step.
                    if (details != null && details.isEmpty()) {
                        details = content?.listDetails?.filter { it.quality == ContentQuality.HD.name }
                    }
                    if (details == null || details.isEmpty()) {
                        details = content?.listDetails?.filter { it.quality == ContentQuality.SD.name }
                    }
                    list = details
                }
                ContentQuality.HD -> {
                    var details = content?.listDetails?.filter { it.quality == ContentQuality.HD.name }
                    if (details == null || details.isEmpty()) {
                        details = content?.listDetails?.filter { it.quality == ContentQuality.SD.name }
                    }
                    list = details
                }
                ContentQuality.SD -> {
                    list = content?.listDetails?.filter { it.quality == ContentQuality.SD.name }
                }
                else -> {
                }
            }
            // This catch-all applies to every quality, including ones the when does not handle. It
            // keeps SD and HD items in their original order, and it returns null when content or
            // listDetails is null.
            if (list == null || list.isEmpty()) {
                list = content?.listDetails?.filter {
                    it.quality == ContentQuality.SD.name || it.quality == ContentQuality.HD.name
                }
            }
        }
    }
    return list
}

// Rounds the six values up into ceilings and returns the smallest of them and min;
// flags marks every index that holds that smallest value
fun countMinimumCeilings(values: FloatArray, ceilings: IntArray, min: Int, flags: ByteArray): Int {
    var minimum = min
    // Clearing the whole array also zeroes any flags past index 5, which the loop never sets.
    Arrays.fill(flags, 0.toByte())
    // Exactly six entries are read, so values, ceilings and flags each need a length of at least
    // six.
    for (i in 0 until 6) {
        ceilings[i] = Math.ceil(values[i].toDouble()).toInt()
        val ceiling = ceilings[i]
        if (minimum > ceiling) {
            // A new, smaller minimum drops the marks from earlier indices that held the old
            // minimum.
            Arrays.fill(flags, 0.toByte())
            minimum = ceiling
        }
        if (minimum == ceiling) {
            // Each flag goes from 0 to 1. For example, values {2.1, 1.5, 3, 1.2, 5, 2} with min 10
            // give ceilings {3, 2, 3, 2, 5, 2}, return 2 and flags {0, 1, 0, 1, 0, 1}. If min is 1
            // instead, no flag is set and the result is 1.
            flags[i]++
        }
    }
    return minimum
}
