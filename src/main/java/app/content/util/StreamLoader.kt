// resumeCancellableWith is internal API of kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.content.util

import android.app.Activity
import com.api.db.UserAvailabilityCheck
import com.api.model.config.Menu
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ContentQuality
import com.api.model.content.DrmScheme
import com.api.model.content.PriceModel
import com.api.model.deckingconfig.Screens
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import app.analytics.tracking.EventTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.billing.flow.PaymentContract
import app.billing.flow.BillingView
import app.billing.sync.PaymentPresenter
import app.browse.presenter.SearchView
import app.content.flow.ContentView
import app.content.presenter.ContentPresenter
import app.sdk.network.ApiError
import app.details.presenter.ApiCallType
import app.inject.providers.ProfileView
import app.payment.presenter.PaymentResultView
import app.payment.presenter.PaymentView
import com.google.android.play.core.tasks.Task
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.resumeCancellableWith
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutionException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

@JvmField
var keyNames: Array<String>? = null

/**
 * Receives errors from reportError. When null, errors go to the current thread's uncaught
 * exception handler instead.
 */
@Volatile
@JvmField
var errorHandler: Consumer<in Throwable>? = null

/**
 * Reports whether the content has a payable-free playback option: some detail with an accepted DRM
 * scheme list must carry an availability id that matches a FREE entry in userAvailability.
 * filterDetailsByQuality must not return null here, because the !! throws. Null content or no
 * match gives false.
 */
fun handlePayloadCheck(content: Content?, quality: ContentQuality?, userAvailability: UserAvailabilityCheck): Boolean? {
    var listDetails: List<ContentDetails>? = filterDetailsByQuality(content, quality)!!
    // An empty quality filter falls back to every detail of the content, so a quality with no
    // details of its own still gets checked.
    if (listDetails!!.isEmpty()) {
        listDetails = content?.listDetails
    }
    // Only details with a supported DRM scheme combination are considered
    val detailsFree = listDetails?.let {
        it.filter {
            // drmscheme is compared by list equality, so order counts: [WIDEVINE, NONE] is
            // accepted but [NONE, WIDEVINE] is not.
            it.drmscheme in listOf(listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name), listOf(DrmScheme.WIDEVINE.name), listOf(DrmScheme.NONE.name))
        }
    }
    // A null availability list leaves availList null, and every inner any then falls back to
    // false.
    val availList = userAvailability.availability?.filter {
        it.pricemodel == PriceModel.FREE
    }
    // Returns true on the first detail whose availabilityset shares an id with a FREE
    // availability. For example, a set [a1, a2] matches if a FREE entry has availabilityid a2.
    return detailsFree?.any {
        it.availabilityset?.any {item->
            availList?.any {
                it.availabilityid.equals(item)
            }?: false
        } ?: false
    } ?: false
}

/**
 * Hides the progress indicator unless visible is given as true.
 */
fun setProgressVisibleDefault(view: PaymentResultView, visible: Boolean = false) =
    view.setProgress(visible)

/**
 * Does not wait. An incomplete task throws ExecutionException wrapping task.exception, and that
 * cause may be null.
 */
@Throws(ExecutionException::class)
fun awaitTask(task: Task<*>): Any? {
    if (task.isComplete()) {
        return task.getResult()
    }
    throw ExecutionException(task.exception)
}

/**
 * Passes straight through to presenter.fetchContentPage, with page 1 and no refresh as defaults.
 */
suspend fun fetchContentPageDefault(presenter: ContentPresenter, page: Int = 1, params: Map<String, String>?, refresh: Boolean = false) =
    presenter.fetchContentPage(page, params, refresh)

/**
 * Same detail selection as handlePayloadCheck, but user availability is not consulted. The check
 * passes only when at least one detail uses [WIDEVINE, NONE] or [NONE]; a detail with only
 * [WIDEVINE] does not count.
 */
fun hasSupportedDrmDetails(content: Content?, quality: ContentQuality?, userAvailability: UserAvailabilityCheck): Boolean? {
    var listDetails: List<ContentDetails>? = filterDetailsByQuality(content, quality)!!
    if (listDetails!!.isEmpty()) {
        listDetails = content?.listDetails
    }
    val supportedDetails = listDetails?.filter {
        it.drmscheme in listOf(listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name), listOf(DrmScheme.NONE.name))
    }
    // isNullOrEmpty covers both null content and an empty filter result, and each gives false.
    return !supportedDetails.isNullOrEmpty()
}

fun setRefreshingDefault(view: BillingView, refreshing: Boolean = false) =
    view.setRefreshing(refreshing)

@Throws(IOException::class)
fun copyPatchBytes(buffer: ByteArray, inputStream: DataInputStream, outputStream: OutputStream, copyLength: Int, maxLength: Long) {
    var remaining = copyLength
    if (remaining < 0) {
        throw IOException("copyLength negative")
    }
    // maxLength caps the number of bytes this copy may emit. A zero copyLength passes both checks
    // and writes nothing.
    if (remaining > maxLength) {
        throw IOException("Output length overrun")
    }
    // Copy in chunks of at most 16 KiB
    while (remaining > 0) {
        try {
            // For example, copyLength 40000 reads 16384, then 16384, then 7232.
            val readLen = Math.min(remaining, 16384)
            inputStream.readFully(buffer, 0, readLen)
            outputStream.write(buffer, 0, readLen)
            remaining -= readLen
        } catch (e: EOFException) {
            // Chunks written before the stream ran short stay in outputStream. Only the EOF is
            // turned into an IOException.
            throw IOException("patch underrun")
        }
    }
}

fun List<Screens>.normalizeUrlPayload(keepAllScreens: Boolean?): List<Menu> {
    val menus: MutableList<Menu> = mutableListOf()
    // A null keepAllScreens is treated like false, so only BOTTOM and SIDE screens are kept.
    for (screen: Screens in this) {
        // When keepAllScreens is true every screen is kept. Otherwise only BOTTOM and SIDE screens are kept, so
        // TOP screens are dropped.
        if (keepAllScreens == true) {
            val menuInfo = Menu(
                null,
                screen.displayAppLogo.equals("YES"),
                screen.menuIcon,
                screen.id,
                screen.screenPosition.equals("TOP") && screen.status.equals("ACTIVE"),
                hasAllowedUserType(screen.userTypes),
                screen.screenPosition.equals("BOTTOM"),
                screen.screenType,
                screen.title?.let {
                    normalizeLanguageKeys(it)
                },
                profileTypes = screen.profileTypes,
                userTypes = screen.userTypes,
                screenPosition = screen.screenPosition
            )
            menus.add(menuInfo)
        } else if (screen.screenPosition.equals("BOTTOM") || screen.screenPosition.equals("SIDE")) {
            val menu = Menu(
                null,
                screen.displayAppLogo.equals("YES"),
                // Fall back to a stock icon for the screen type when none is configured
                screen.menuIcon ?: when (screen.screenType) {
                    "SETTINGS" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FSettings.png?alt=media&token=YOUR_TOKEN"
                    "SEARCH" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2Fsearch.png?alt=media&token=YOUR_TOKEN"
                    "WATCHLIST" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FWatchlist.png?alt=media&token=YOUR_TOKEN"
                    "SIGNOUT" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FSignout.png?alt=media&token=YOUR_TOKEN"
                    "TICKETS" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FTickets.png?alt=media&token=YOUR_TOKEN"
                    "DOWNLOADS" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FDownloads.png?alt=media&token=YOUR_TOKEN"
                    "HELP" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FHelp.png?alt=media&token=YOUR_TOKEN"
                    "HOME" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FHome.png?alt=media&token=YOUR_TOKEN"
                    "MORE" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FMore.png?alt=media&token=YOUR_TOKEN"
                    "PLAN" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/menu%2FPlans.png?alt=media&token=YOUR_TOKEN"
                    "ABOUT" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/brand%2Fmenu%2FAbout.png?alt=media&token=YOUR_TOKEN"
                    "PAIRDEVICE" -> "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/menu%2FPairDevice.png?alt=media&token=YOUR_TOKEN"
                    else -> ""
                },
                screen.screenType,
                screen.status.equals("ACTIVE"),
                hasAllowedUserType(
                    screen.userTypes
                ),
                screen.screenPosition.equals("BOTTOM"),
                screen.screenType,
                screen.title?.let {
                    normalizeLanguageKeys(it)
                },
                profileTypes = screen.profileTypes,
                userTypes = screen.userTypes,
                screenPosition = screen.screenPosition
            )
            menus.add(menu)
        }
    }
    return menus
}

/**
 * Passes the call straight to view.retryPayment, with page 1 and no refresh as defaults.
 */
suspend fun retryPaymentDefault(view: PaymentView, page: Int = 1, params: Map<String, String>?, refresh: Boolean = false) =
    view.retryPayment(page, params, refresh)

fun showErrorDialogDefault(view: SearchView, error: ApiError, code: Int, callType: ApiCallType? = null) {
    view.showErrorDialog(error, code, null)
}

/**
 * tracker must be a CompositeAnalyticsTracker, or the cast throws ClassCastException before
 * anything is logged.
 */
fun defaultOnError1(
    tracker: EventTracker,
    eventName: String,
    eventType: String,
    eventValue: String? = null,
    category: String? = null,
    profileId: String? = null,
    screenType: String? = null,
    extraValue: String? = null,
    extraLabel: String? = null,
    screenPosition: String? = null,
    sessionDuration: String? = null,
    languageCode: String? = null
) {
    (tracker as CompositeAnalyticsTracker).logRegistration(
        eventName,
        eventType,
        eventValue,
        category,
        profileId,
        screenType, null, null,
        screenPosition,
        sessionDuration,
        languageCode
    )
}

suspend fun awaitDelay(timeMillis: Long) {
    // Zero or negative delays return without suspending. Long.MAX_VALUE suspends until the
    // coroutine is cancelled.
    delay(timeMillis)
}

/**
 * Passes straight through to contract.loadPlans, with page 1 and no refresh as defaults.
 */
suspend fun refreshPlansDefault(contract: PaymentContract, page: Int = 1, params: Map<String, String>?, refresh: Boolean = false) =
    contract.loadPlans(page, params, refresh)

fun defaultOnErrorC(
    view: ContentView,
    error: ApiError,
    callType: ApiCallType? = null
) {
    view.showFailureWithDetails(error, null)
}

/**
 * Starts remote playback on rmClient with the given autoplay flag and start position, which the
 * Cast API reads in milliseconds. It returns without loading if activity or mediaInfo is null.
 * activity is only checked for null here.
 */
fun loadMedia(
    activity: Activity?,
    mediaInfo: MediaInfo?,
    position: Long,
    autoplay: Boolean,
    rmClient: RemoteMediaClient
) {
    if (activity == null) {
        return
    }
    if (mediaInfo == null) {
        return
    }
    val builder = MediaLoadOptions.Builder()
    builder.setAutoplay(autoplay)
    builder.setPlayPosition(position)
    val mediaLoadOptions = builder.build()
    rmClient.load(mediaInfo, mediaLoadOptions)
}

/**
 * Passes straight through to contract.refreshPlans, with refresh off by default.
 */
suspend fun reloadPlansDefault(contract: PaymentContract, refresh: Boolean = false) = contract.refreshPlans(refresh)

/**
 * A null params becomes an empty map through orEmpty before it reaches presenter.loadPlans.
 */
suspend fun setCallback(
    presenter: PaymentPresenter,
    page: Int = 1,
    params: Map<String, String>? = emptyMap(),
    first: Boolean = false,
    second: Boolean = false,
    third: Boolean = false,
    fourth: Boolean = false
) =
    presenter.loadPlans(page, params.orEmpty(), first, second, third, fourth)

fun reportError(error: Throwable?) {
    // The volatile handler is read once, so a handler swapped mid-call does not affect this
    // report.
    val handler = errorHandler
    var e = error
    if (e == null) {
        e = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    } else if (!(e is OnErrorNotImplementedException || e is MissingBackpressureException
                || e is IllegalStateException || e is NullPointerException
                || e is IllegalArgumentException || e is CompositeException)) {
        e = UndeliverableException(e)
    }
    if (handler != null) {
        try {
            // A handler that accepts the error without throwing ends the report here.
            handler.accept(e)
            return
        } catch (handlerError: Throwable) {
            handlerError.printStackTrace()
            val thread = Thread.currentThread()
            // If the handler itself fails, its own error goes to the thread's uncaught handler
            // first. Control then falls through, and the original error is reported as well.
            thread.uncaughtExceptionHandler.uncaughtException(thread, handlerError)
        }
    }
    e.printStackTrace()
    val thread = Thread.currentThread()
    // With no handler set, the error is printed and sent straight to the current thread's uncaught
    // handler.
    thread.uncaughtExceptionHandler.uncaughtException(thread, e)
}

/**
 * Resumes continuation with Unit through its dispatcher by way of intercepted(), which honours
 * cancellation. Any throwable raised while starting that resume is routed to completion as a
 * failure instead of escaping to the caller.
 */
fun resumeCancellableSafely(continuation: Continuation<Unit>, completion: Continuation<*>) {
    try {
        continuation.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}

/**
 * Passes straight through to view.loadValue, with refresh off by default.
 */
suspend fun tryCatch(view: ProfileView, refresh: Boolean = false) = view.loadValue(refresh)
