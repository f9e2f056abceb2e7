package app.content.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import app.view.support.SubscriberUtils
import app.reactive.functions.ErrorHandler
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ContentQuality
import com.api.model.content.DrmScheme
import com.api.model.content.PriceModel
import com.google.android.gms.common.api.Status
import com.streamnxt.plus.R
import app.ui.common.NetworkMonitor
import app.auth.signin.EmailVerifyPresenter
import app.billing.flow.PaymentContract
import app.billing.sync.PaymentPresenter
import java.util.Queue
import kotlin.math.min

object AppUtils {

    /**
     * Volatile so a handler set on one thread is seen by readers on others.
     */
    @Volatile var errorHandler: ErrorHandler<in Throwable>? = null

    private const val PURCHASE = "purchase"
    private const val SUBSCRIPTION = "subscription"
    private const val PURCHASE_SUBSCRIPTION = "purchase_subscription"
    private const val RENTAL = "rental"
    private const val RENTAL_SUBSCRIPTION = "rental_subscription"

    // Returns the availability type of the content for the user.
    fun getAvailabilityType(
        content: Content?,
        userAvailability: UserAvailabilityCheck,
        contentQuality: ContentQuality?
    ): String? {
        // Throws if the quality filter returns null. An empty result falls back to every detail of
        // the content.
        val details: List<ContentDetails>? =
            filterDetailsByQuality(content, contentQuality)!!.ifEmpty {
                content?.listDetails
            }

        // Filter DRM scheme
        val drmSupportedTypes =
            details?.filterTo(ArrayList()) {
                // The scheme list must equal one of these exactly. Order counts, so NONE before
                // WIDEVINE is not matched.
                listOf(
                    listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name),
                    listOf(DrmScheme.WIDEVINE.name),
                    listOf(DrmScheme.NONE.name)
                ).contains(it.drmscheme)
            }

        val hasNoAvailableIds = getAvailableAvailabilityIds(content, userAvailability).isEmpty()

        // Collect availability IDs
        val availabilityIds =
            drmSupportedTypes?.flatMapTo(ArrayList()) {
                it.availabilityset.orEmpty()
            } ?: ArrayList()

        // With no availability ids on DRM-supported details, nothing is offered, whatever the
        // user's availabilities are.
        if (availabilityIds.isEmpty()) {
            return ""
        }

        // Filter matching availabilities
        val matchedAvailabilities =
            userAvailability.availability?.filter {
                availabilityIds.contains(it.availabilityid)
            }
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

            // Order matters. With purchase, rental and subscription all matched, the first arm
            // wins and gives PURCHASE_SUBSCRIPTION.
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

            val isSubscriptionAvailable = matchedAvailabilities?.any {
                it.pricemodel == PriceModel.PLAN
            } == true

            // Combination overrides
            if (isPurchaseAvailable && isSubscriptionAvailable) {
                // A non-empty repeated lookup clears the result, dropping the purchase chosen
                // above.
                availability =
                    if (getAvailableAvailabilityIds(content, userAvailability).isNotEmpty()) {
                        ""
                    } else {
                        PURCHASE_SUBSCRIPTION
                    }
            }
            // This runs after the purchase check. When purchase, rental and subscription all
            // match, it overwrites the result with RENTAL_SUBSCRIPTION, which is the reverse of
            // the priority in the branch above.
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

    val manufacturer: String
        get() = Build.MANUFACTURER

    fun showDialog(
        emailVerifyPresenter: EmailVerifyPresenter,
        context: Context,
        message: String? = null,
        header: String? = null,
        isEmptyClose: Boolean
    ) {
        return emailVerifyPresenter.showCaptcha(context, null, null, isEmptyClose)
    }
    fun setBackgroundAlpha(view: View, alpha: Float) {
        (view.background as? FireContentLoader)?.takeIf { it.fireContext.alpha != alpha }?.apply {
            fireContext.alpha = alpha
            refreshState()
        }
    }
    fun ensureComponentEnabled(
        packageManager: PackageManager,
        componentName: ComponentName,
        componentInfoFlags: Int,
    ) {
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
                        // A component whose manifest default is already enabled is left alone. A
                        // missing package or component falls through to forcing it enabled.
                        if (componentInfo?.isEnabled == true) {
                            return // nothing to do!
                        }
                    } catch (ignored: PackageManager.NameNotFoundException) {}
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                }
            }

        // DONT_KILL_APP keeps the app's process running while the component state changes.
        packageManager.setComponentEnabledSetting(
            componentName,
            newState,
            PackageManager.DONT_KILL_APP,
        )
    }

    /**
     * Throws if context is null, even for non-downloads. Non-downloads skip the network check. A
     * download off Wi-Fi throws with a localized message, so a return value is always true.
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

    suspend fun <T> callWithDefaults(presenter: PaymentPresenter, callback: Map<String, Any?> = emptyMap(),
        items: ArrayList<Int?>? = null,
        redact: Int? = null,
        isEmailValid: ArrayList<String?>? = null,
        enabled: Boolean): Map<String, T?> {
        return presenter.applyFilters(callback, items, null, isEmailValid, enabled)
    }
    /**
     * Only Int and Long convert. Other numeric types such as Short or Double give null.
     */
    fun toLong(value: Any?): Long? =
        when (value) {
            is Int -> value.toLong()
            is Long -> value
            else -> null
        }
    fun syncViewState(view: View, loader: FireContentLoader) {
        // Elevation is only synced while playback is active. A null playback counts as inactive.
        if (loader.fireContext.playback?.isActive != true) {
            return
        }
        val expectedElevation = SubscriberUtils.getElevation(view)
        // Refresh only on change, to avoid redundant refreshState calls.
        if (loader.fireContext.elevation != expectedElevation) {
            loader.fireContext.elevation = expectedElevation
            loader.refreshState()
        }
    }

    // Maps an error code to a Status; unknown codes keep the code in the message.
    fun createStatus(status: String, message: String?): Status {
        // Some error names share one code, for example INVALID_EMAIL and INVALID_IDENTIFIER both
        // map to 17008.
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

        // Unknown codes keep the original error name in the message, as "status:message", so it is
        // not lost behind the generic 17499.
        return when (statusCode) {
            17499 ->
                if (message != null) Status(statusCode, "$status:$message")
                else Status(statusCode, status)
            else -> Status(statusCode, message)
        }
    }

    /**
     * Takes bytesNeeded bytes off the front of the queue. An empty queue gives an empty array, and
     * running out of chunks mid-copy throws NoSuchElementException from remove().
     */
    fun takeBytes(queue: Queue<ByteArray>, bytesNeeded: Int): ByteArray {
        if (queue.isEmpty()) {
            return ByteArray(0)
        }
        // Attempt to read the data from a single chunk.
        val first = queue.remove()
        if (first.size == bytesNeeded) {
            return first
        }
        // We need to flatten multiple chunks into one.
        var remaining = bytesNeeded - first.size
        // copyOf pads with zeros to bytesNeeded, and the loop fills the tail. Example: chunks of 3
        // and 4 bytes with bytesNeeded 5 give remaining 2, so 2 bytes of the second chunk land at
        // offset 3. Its other 2 bytes are not put back on the queue.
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
}
