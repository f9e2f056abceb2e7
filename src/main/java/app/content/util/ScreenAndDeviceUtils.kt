/*
 * Shared top-level helpers for permission and Wi-Fi checks, zoned date parsing, JSON-to-Kotlin
 * conversion, and byte and storage figures. They also launch the login, main and payment screens,
 * forward analytics calls to a tracker, and build a Cast MediaInfo for a content item. The
 * functions keep no shared state, and each works only on its arguments and system services.
 * Several swallow their exceptions and return null, false or a default value instead, so callers
 * must handle those results.
 */
package app.content.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.tracking.EventTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.PriceModel
import com.api.model.content.poster
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.TextTrackStyle
import com.google.android.gms.common.images.WebImage
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.streamnxt.plus.R
import com.theartofdev.edmodo.cropper.CropImage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.NoSuchFileException
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns true only on API 23+ when the manifest requests CAMERA and the permission is not yet
 * granted. Below API 23, when the permission is undeclared, or when the package lookup fails, it
 * returns false, so an undeclared permission is never reported as missing.
 */
fun isCameraPermissionMissing(context: Context): Boolean {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		var declaresCameraPermission = false
		val packageName = context.packageName
		try {
			val packageInfo =
				context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
			val requestedPermissions = packageInfo.requestedPermissions
			if (requestedPermissions != null && requestedPermissions.isNotEmpty()) {
				for (p in requestedPermissions) {
					// Matches case-insensitively, and the first match stops the scan.
					if (p.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
						declaresCameraPermission = true
						break
					}
				}
			}
		} catch (e: PackageManager.NameNotFoundException) {
		}
		return declaresCameraPermission && ContextCompat.checkSelfPermission(
			context,
			Manifest.permission.CAMERA
		) != PackageManager.PERMISSION_GRANTED
	}
	return false
}

/**
 * The pattern passed to the constructor is overwritten by applyPattern, so the pattern argument is
 * what parsing actually uses. The text is read as wall-clock time in timeZoneId, so one string
 * parsed with two zones gives instants that differ by their offset. A parse failure returns null
 * instead of throwing.
 */
fun String.parseDateInZone(timeZoneId: String, pattern: String = "yyyy-MM-dd HH:mm:ss"): Date? {
	val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
	sdf.timeZone = TimeZone.getTimeZone(timeZoneId)
	sdf.applyPattern(pattern)
	var parsed: Date? = null
	try {
		parsed = sdf.parse(this)
	} catch (e: ParseException) {
	} catch (npe: NullPointerException) {
	}
	return parsed
}

/**
 * The tracker must be a CompositeAnalyticsTracker, because the cast throws ClassCastException for
 * any other EventTracker. Arguments go to logShare in the same order.
 */
fun trackEvent(
	tracker: EventTracker,
	eventName: String? = null,
	contentCategory: String? = null,
	contentId: String? = null,
	contentName: String? = null,
	contentType: String? = null,
	logType: String? = null,
	backup: String? = null,
	restore: String? = null,
	reset: String? = null
) {
	(tracker as CompositeAnalyticsTracker).logShare(
		eventName,
		contentCategory,
		contentId,
		contentName,
		contentType,
		logType,
		backup,
		restore,
		reset
	)
}

fun logEvent(
	tracker: EventTracker,
	category: String?,
	action: String?,
	resultCount: String? = null,
	searchTerm: String? = null,
	artist: String? = null,
	album: String? = null
) {
	// Unlike trackEvent, this calls the EventTracker interface directly with no cast, so any
	// implementation works.
	tracker.logSearch(
		category,
		action,
		resultCount,
		searchTerm,
		artist,
		album
	)
}

/**
 * Returns "Free" as soon as any availability id of any detail matches a FREE entry in the user's
 * availability, and "Paid" otherwise. "Paid" also covers an empty list and null sets. For example,
 * a detail with ids [3, 7] and a user entry {id 7, FREE} gives "Free".
 */
fun List<ContentDetails>.getPriceLabel(userAvailability: UserAvailabilityCheck): String {
	for (cd in this) {
		for (availabilityid in cd.availabilityset ?: continue) {
			// A null user availability skips every id, so the result falls through to "Paid".
			val availabilities = userAvailability.availability ?: continue
			val hasFreeAvailability = availabilities.any {
				it.pricemodel == PriceModel.FREE && it.availabilityid == availabilityid
			}
			if (hasFreeAvailability) {
				return "Free"
			}
		}
	}
	return "Paid"
}

/**
 * Has the same precondition as trackEvent: a tracker that is not a CompositeAnalyticsTracker makes
 * the cast throw.
 */
fun loadSubscriberPlan(
	tracker: EventTracker,
	subscriber: Subscriber,
	starDate: String?,
	plan: Plan? = null
) {
	(tracker as CompositeAnalyticsTracker).logSubscription(subscriber, starDate, plan)
}

/**
 * Despite its name, wifiManager holds the ConnectivityManager. A missing manager or no active
 * network yields false on both branches.
 */
fun isWifiConnected(context: Context?): Boolean {
	if (context == null) return false
	val wifiManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		val network = wifiManager?.activeNetwork
		val capabilities = wifiManager?.getNetworkCapabilities(network)
		// Comparing with == true turns null capabilities into false.
		return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
	} else {
		val type = wifiManager?.activeNetworkInfo?.type
		return type == ConnectivityManager.TYPE_WIFI
	}
}

/**
 * Exactly one launch happens, chosen in order. clearTask starts a fresh task carrying "from".
 * Otherwise a non-empty deeplink path is sent without "from". Otherwise a plain launch carries
 * "from". Passing null for clearTask throws at the !! check, and a null context launches nothing.
 */
fun openLoginScreen(
	context: Context?,
	navSrc: String? = null,
	clearTask: Boolean? = false,
	deeplinkPath: String? = null
) {
	when {
		clearTask!! -> context?.startActivity(
			Intent(context, LoginActivity::class.java).apply {
				// CLEAR_TASK together with NEW_TASK removes the task's existing activities, so
				// login becomes the only screen.
				flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				putExtra("from", navSrc)
			}
		)
		// True only for a non-null, non-empty path, because a null path compares as null, not
		// false.
		deeplinkPath?.isEmpty() == false -> {
			context?.startActivity(
				Intent(context, LoginActivity::class.java).apply {
					putExtra("android_deeplink_path", deeplinkPath)
				}
			)
		}

		else -> context?.startActivity(
			Intent(context, LoginActivity::class.java).apply {
				putExtra("from", navSrc)
			}
		)
	}
}

fun openMainScreen(
	context: Context?,
	finishCurrentActivity: Boolean = false,
	screen: String = "",
	deeplinkPath: String? = null
) {
	// Any exception from launching is swallowed. Since finish runs after startActivity inside the
	// try, a failed launch leaves the current activity open.
	try {
		context?.startActivity(
			Intent(context, MainActivity::class.java).apply {
				putExtra("screen", screen)
				putExtra("android_deeplink_path", deeplinkPath)
			}
		)

		if (finishCurrentActivity) (context as? Activity)?.finish()
	} catch (e: Exception) {
	}
}

/**
 * Recursively turns org.json values into Kotlin ones: objects become Maps, arrays become Lists,
 * the JSONObject.NULL sentinel becomes null, and anything else is returned unchanged. For example,
 * {"a":[1,NULL]} becomes mapOf("a" to listOf(1, null)).
 */
fun Any?.unwrapJson(): Any? = when (this) {
	is JSONObject -> this.jsonToMap()
	is JSONArray -> (0 until length()).map { get(it).unwrapJson() }
	JSONObject.NULL -> null
	else -> this
}

/**
 * Each key's value goes through unwrapJson, so nested objects and arrays are converted all the way
 * down.
 */
fun JSONObject.jsonToMap(): Map<String, Any?> {
	val params = mutableMapOf<String, Any?>()
	for (key in keys()) {
		params[key] = get(key)?.unwrapJson()
	}
	return params
}

@Suppress("MagicNumber")
fun formatBytes(bytes: Long?): String? {
	return when {
		bytes == null -> ""
		bytes <= 0 -> "0"
		else -> {
			val units = arrayOf("B", "kB", "MB", "GB", "TB")
			var order = Math.log10(bytes.toDouble()) / Math.log10(1024.0)
			// Truncation acts as floor here because the logarithm is non-negative for sizes of at
			// least 1. For example, 500 gives index 0 and "500 B".
			order = order.toInt().toDouble()
			DecimalFormat("#,##0.#").format(bytes / 1024.0.pow(order)) + " " + units[order.toInt()]
		}
	}
}

@Suppress("MagicNumber")
fun getTotalStorageMegabytes(): Double {
	val path = Environment.getDataDirectory()
	val stat = StatFs(path.path)
	val blockSize = stat.blockSizeLong
	val totalBlocks = stat.blockCountLong
	val totalMemory = totalBlocks * blockSize / (1024.0 * 1024.0)
	return totalMemory
}

/**
 * Returns null when the content, subscriber id or context is null, or when the builder throws
 * IllegalArgumentException. Otherwise it builds movie metadata and a white-on-black subtitle
 * style, and describes a buffered DASH stream whose custom data carries the package, DRM token,
 * content id and session.
 */
fun Content?.createMediaInfo(
	context: Context?,
	drmToken: String?,
	sessionId: String?,
	subscriberId: String?
): MediaInfo? {
	var mediaInfo: MediaInfo? = null
	if (this == null || subscriberId == null || context == null) {
		return mediaInfo
	}
	FirebaseCrashlytics.getInstance().log("Called Content.createMediaMetadata() -> ${this.objectid}, ${this.title}")
	val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
	mediaMetadata.apply {
		putString(MediaMetadata.KEY_TITLE, title ?: "")
		// The subtitle falls back from description to shortDescription to longDescription, then to
		// an empty string.
		putString(MediaMetadata.KEY_SUBTITLE, description ?: shortDescription ?: longDescription ?: "")
		putString("contentid", objectid)
		putString("providerId", "examplevendor")
		putString("subscriberId", subscriberId)
		try {
			// Music uses the square poster and every other type the landscape one. A poster is
			// added only when one is found, and lookup failures are recorded to Crashlytics
			// without stopping the build.
			val posterMediaFilename = when (this@createMediaInfo.objectType) {
				ObjectType.MUSIC -> poster(Orientation.SQUARE)
				else -> poster(Orientation.LANDSCAPE)
			}
			if(posterMediaFilename != null) {
				addImage(WebImage(Uri.parse(posterMediaFilename)))
				putString("castComponentPosterURL", posterMediaFilename)
			}
		} catch (nfe: NoSuchFileException) {
			FirebaseCrashlytics.getInstance().recordException(nfe)
		} catch (npe: NullPointerException) {
			FirebaseCrashlytics.getInstance().recordException(npe)
		}
	}
	val textTrackStyle = TextTrackStyle()
	textTrackStyle.foregroundColor = ContextCompat.getColor(context, R.color.c_white_1)
	textTrackStyle.backgroundColor = ContextCompat.getColor(context, R.color.c_black_14)
	textTrackStyle.fontStyle = TextTrackStyle.FONT_STYLE_NORMAL
	textTrackStyle.fontScale = 1.0f
	try {
		// The same stream filename serves as both the content id and the URL, and an empty string
		// is used when the content has no stream.
		mediaInfo = MediaInfo.Builder(this.contentStream?.streamfilename ?: "")
			.apply {
				setContentUrl(this@createMediaInfo.contentStream?.streamfilename ?: "")
				setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				setContentType("application/dash+xml")
				setMetadata(mediaMetadata)
				setCustomData(
					AppUtils.buildJsonObject {
						put("packageid", contentStream?.packageid)
						put("drmtoken", drmToken)
						put("contentid", objectid)
						put("providerid", "examplevendor")
						put("X-SESSION", sessionId)
					}
				)
				setStreamDuration(duration.toLong())
				setTextTrackStyle(textTrackStyle)
			}.build()
	} catch (iae: IllegalArgumentException) {
	}
	return mediaInfo
}

// Subtracts produced items from the requested count; Long.MAX_VALUE stands for an unbounded request.
fun reduceRequested(requested: AtomicLong, toReduce: Long): Long {
	// This is a compare-and-set loop: if another thread changes the count between get and
	// compareAndSet, the loop rereads and retries. An unbounded request is returned without being
	// modified.
	while (true) {
		val r = requested.get()
		if (r == Long.MAX_VALUE) {
			return Long.MAX_VALUE
		}
		val u = r - toReduce
		// Over-production is reported and clamped to zero. For example, r=5 with 3 produced stores
		// 2, while r=2 with 5 produced reports -3 and stores 0.
		val ur = if (u < 0) {
			reportError(IllegalStateException("More produced than requested: $u"))
			0L
		} else u

		if (requested.compareAndSet(r, ur)) {
			return ur
		}
	}
}

/**
 * A null intent or an absent extra yields null.
 */
fun getCropImageResult(intent: Intent?): CropImage.ActivityResult? =
	intent?.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")

/**
 * Does nothing for a null fragment. requireContext throws if the fragment is not attached. The
 * result comes back to the fragment's onActivityResult under requestCode.
 */
fun openPaymentScreen(
	fragment: Fragment?,
	plan: Plan,
	transactionPurpose: String,
	requestCode: Int,
	source: String?,
	couponId: String?
) {
	if (fragment == null) {
		return
	}
	val intent = Intent(fragment.requireContext(), PaymentActivity::class.java)
	intent.putExtra("source", source)
	intent.putExtra("plan", plan)
	intent.putExtra("transactionpurpose", transactionPurpose)
	intent.putExtra("couponid", couponId)
	fragment.startActivityForResult(intent, requestCode)
}
