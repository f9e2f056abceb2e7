/*
 * Turns the download view's action callbacks into download, pause, queue, remove and resume steps
 * on a ContentDownloadTracker, and reports an analytics event after most of them. onActionDownload
 * acts only when the network, login, stream data and download quality all pass. Otherwise it calls
 * the first matching callback in a fixed order: toast, login, configuration, subscription, PG,
 * then quality. The other four actions need a non-null stream filename. They open the download
 * menu with a gesture state, or fall back to showAppStorageSettings. Only onActionDownload writes
 * to the shared content, setting its profileId, subscriberId and videoSize.
 */
package app.player.download

import android.net.Uri
import app.analytics.tracking.TrackerWrapper
import app.deeplink.filter.ContentFilter
import app.content.util.AppUtils
import app.ui.common.pickFileSize
import app.ui.common.showDownloadMenu
import app.ui.common.showErrorDialog
import app.ui.common.FragmentNavigator.checkStorageForContent
import androidx.fragment.app.FragmentActivity
import com.api.db.PrefManager
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.api.model.subscriber.Subscriber
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.ui.DownloadView
import com.streamnxt.plus.R
import app.content.util.reportEvent
import app.content.util.showToastMessage

/**
 * Constructor values are copied into private vals below and never reassigned. isLoggedIn is the
 * only var, and only onActionDownload reads it.
 */
internal class DownloadActionHandler(
    context: FragmentActivity,
    content: Content,
    configuration: Configuration?,
    private var isLoggedIn: Boolean,
    isTablet: Boolean,
    downloadTracker: ContentDownloadTracker?,
    subscriber: Subscriber?,
    downloadView: DownloadView?,
    prefManager: PrefManager,
    loginDialog: (ContentFilter) -> Unit,
    availabilityCheckListener: () -> Unit,
    withRemoveWarningDialog: Boolean = false,
    showRemoveWarningCallback: (() -> Unit)? = null,
    showAppStorageSettings: (() -> Unit)? = null,
    isNetworkAvailable: Boolean? = false,
    onQualityNotSet: ((isFirstTime: Boolean) -> Unit)? = null,
    showPgDailog: ((fireAction: Boolean, content: Content) -> Unit)? = null,
    isSubscribed: Boolean? = false,
    onSubscriptionRequired: ((showDialog : Boolean) -> Unit)? = null,
    isPgChecked: Boolean? = false,
) : DownloadView.DownloadActionListener {

    private val content = content
    private val downloadTracker = downloadTracker
    private val configuration = configuration
    private val activity = context
    private val isTablet = isTablet
    private val subscriber = subscriber
    private val prefManager = prefManager
    private val downloadView = downloadView
    /**
     * Several callbacks are stored under names that differ from their parameters: loginDialog
     * becomes showLoginDailog, availabilityCheckListener becomes showConfigurationError, and
     * onQualityNotSet becomes showQualitySelectionDialog.
     */
    private val showLoginDailog = loginDialog
    private val showConfigurationError = availabilityCheckListener
    private val withRemoveWarningDialog = withRemoveWarningDialog
    private val showRemoveWarningCallback = showRemoveWarningCallback
    private val showAppStorageSettings = showAppStorageSettings
    /**
     * Nullable with a default of false. Both checks in onActionDownload unwrap it with !!, so the
     * default sends control to the no-internet toast.
     */
    private val isNetworkAvailable = isNetworkAvailable
    private val showQualitySelectionDialog = onQualityNotSet
    private val showPGDailog = showPgDailog
    private val isSubscribed = isSubscribed
    private val onSubscriptionRequired = onSubscriptionRequired
    private val isPGChecked = isPgChecked

    override fun onActionDownload() {
        // All four conditions must hold before a download starts. A quality equal to R.string.none
        // means the user has not chosen one yet.
        if (isNetworkAvailable!! && isLoggedIn && !AppUtils.isNull(content.contentStream) && prefManager.downloadVideoQuality != R.string.none) {
            // Any RuntimeException in this block is caught below, including one from the Wi-Fi
            // requirement, the file-size pick, or a null configuration at the !! call. It shows an
            // error dialog that can recheck storage, and the method returns before DownloadStart
            // is logged.
            try {

                AppUtils.requireWifiConnection(this.activity, this.isTablet)
                val streamFilename = content.contentStream?.streamfilename
                // Without a usable stream filename, no download is built and the storage-settings
                // callback runs instead.
                if (AppUtils.isNotNull(content) && streamFilename != null && AppUtils.isNotNull(streamFilename)) {
                    val downloadTracker = this.downloadTracker
                    if (downloadTracker != null) {
                        // With no subscriber, profileId becomes an empty string while subscriberId
                        // stays null.
                        content.profileId = this.subscriber?.profileId ?: ""
                        content.subscriberId = this.subscriber?.subscriberId
                        // The stored size follows the preferred quality and the packaged video
                        // list, so changing the quality setting changes the size recorded for
                        // later downloads.
                        content.contentStream?.videoSize = pickFileSize(
                            prefManager.downloadVideoQuality,
                            this.activity,
                            content.contentStream?.packagedfilelist?.video
                        )
                        // Channel objects are flagged both live and decryptKey. The content itself
                        // is attached as t so the tracker can reach it from the Media item.
                        val mediaItem = Media<Content>(
                            content.objectid,
                            content.title,
                            content.shortDescription,
                            content.poster(Orientation.LANDSCAPE),
                            content.contentStream?.streamfilename?.let { Uri.parse(it) },
                            isLive = content.objectType == ObjectType.CHANEL,
                            decryptKey = content.objectType == ObjectType.CHANEL
                        ).apply { t = content }

                        // The renderers factory is built with true on each toggle. If
                        // configuration is null, the !! throws and control goes to the error
                        // dialog.
                        downloadTracker.toggleDownload(
                            mediaItem,
                            this.configuration?.buildRenderersFactory(true)!!,
                            this.activity.supportFragmentManager
                        )
                    }
                } else {
                    showAppStorageSettings?.invoke()
                }
                // This runs even when the tracker is null or the storage-settings branch was
                // taken, so a content view is logged in those cases too.
                TrackerWrapper.getInstance()?.tracker?.logContentView(content)
            } catch (e: RuntimeException) {
                showErrorDialog(
                    this.activity,
                    e,
                    fun() {
                        this.activity.checkStorageForContent(this.content)
                    })
                return
            }
            // A missing tracker returns silently. Exceptions from reporting are swallowed so
            // analytics cannot block a started download.
            try {
                (TrackerWrapper.getInstance()?.tracker ?: return).reportEvent(
                    "DownloadStart",
                    content.objectid,
                    content.title,
                    null,
                    content.category?.name,
                    content.genre,
                    null,
                    null,
                    content.contentStream?.packageid,
                    null,
                    activity.getString(prefManager.downloadVideoQuality)
                )
            } catch (e: Exception) {
            }
            // Returning here keeps the failure chain below from running after a successful
            // attempt.
            return
        }
        // This chain is reached only when the combined check failed, and the first true branch
        // wins. With network, login and stream all present, the failing check is the quality one,
        // so the subscription and PG prompts are tried before the quality dialog.
        if (!isNetworkAvailable!!) {
            showToastMessage(
                this.activity,
                this.activity.getString(R.string.no_internet_connection)
            )
        } else if (!this.isLoggedIn) this.showLoginDailog.invoke(ContentFilter.ACTION_DOWNLOAD)
        else if (AppUtils.isNull(content.contentStream)) this.showConfigurationError.invoke()
        else if ((prefManager.appConfig?.featureEnabled?.isSubscriptionDownload == true) && isSubscribed == false) onSubscriptionRequired?.invoke(true)
        else if (!prefManager.checkPgFlag && isPGChecked == false) {
            // Shown when the stored PG flag is off and the caller did not mark PG as checked. The
            // content is passed so the dialog can act on it.
            showPGDailog?.invoke(true, content)
        } else if (prefManager.downloadVideoQuality == R.string.none) {
            showQualitySelectionDialog?.invoke(true)
        }
    }

    /**
     * Pause needs no Wi-Fi check. It opens the menu in HiddenState and logs DownloadPause.
     */
    override fun onActionPause() {
        if (AppUtils.isNotNull(content)) {
            val streamData = content.contentStream
            val streamFilename = streamData?.streamfilename
            if (streamData != null && streamFilename != null && AppUtils.isNotNull(streamFilename)) {
                // downloadView must be non-null here, because the !! is outside any try.
                showDownloadMenu(
                    this.activity,
                    GestureState.HiddenState,
                    this.downloadView!!,
                    content,
                    this.downloadTracker
                )
                // Whether the tracker is missing or reporting fails, the method returns, so the
                // storage-settings fallback below never runs after the menu was shown.
                try {
                    (TrackerWrapper.getInstance()?.tracker ?: return).reportEvent(
                        "DownloadPause",
                        content.objectid,
                        content.title,
                        null,
                        content.category?.name,
                        content.genre,
                        null,
                        null,
                        null,
                        null,
                        activity.getString(prefManager.downloadVideoQuality)
                    )
                } catch (e: Exception) {
                    return
                }
                return
            }
        }
        showAppStorageSettings?.invoke()
    }

    /**
     * Same flow as pause, but the Wi-Fi requirement is checked first. The event is also named
     * DownloadPause.
     */
    override fun onActionQueued() {
        if (AppUtils.isNotNull(content)) {
            val streamData = content.contentStream
            val streamFilename = streamData?.streamfilename
            if (streamData != null && streamFilename != null && AppUtils.isNotNull(streamFilename)) {
                // If the Wi-Fi check or the menu throws a RuntimeException, the error dialog is
                // shown and no event is logged.
                try {
                    AppUtils.requireWifiConnection(this.activity, this.isTablet)
                    showDownloadMenu(
                        this.activity,
                        GestureState.HiddenState,
                        this.downloadView!!,
                        content,
                        this.downloadTracker
                    )
                } catch (e: RuntimeException) {
                    showErrorDialog(
                        this.activity,
                        e,
                        fun() {
                            this.activity.checkStorageForContent(this.content)
                        }
                    )
                    return
                }

                try {
                    (TrackerWrapper.getInstance()?.tracker ?: return).reportEvent(
                        "DownloadPause",
                        content.objectid,
                        content.title,
                        null,
                        content.category?.name,
                        content.genre,
                        null,
                        null,
                        null,
                        null,
                        activity.getString(prefManager.downloadVideoQuality)
                    )
                } catch (e: Exception) {
                    return
                }
                return
            }
        }
        showAppStorageSettings?.invoke()
    }

    /**
     * Remove opens the menu in PendingState and logs DownloadDelete.
     */
    override fun onActionRemove() {
        if (AppUtils.isNotNull(content)) {
            val streamData = content.contentStream
            val streamFilename = streamData?.streamfilename
            if (streamData != null && streamFilename != null && AppUtils.isNotNull(streamFilename)) {
                // With the warning enabled, only the warning callback runs. No menu is shown and
                // no event is logged.
                if (withRemoveWarningDialog) {
                    showRemoveWarningCallback?.invoke()
                    return
                }
                showDownloadMenu(
                    this.activity,
                    GestureState.PendingState,
                    this.downloadView!!,
                    content,
                    this.downloadTracker
                )

                try {
                    (TrackerWrapper.getInstance()?.tracker ?: return).reportEvent(
                        "DownloadDelete",
                        content.objectid,
                        content.title,
                        null,
                        content.category?.name,
                        content.genre,
                        null,
                        null,
                        null,
                        null,
                        activity.getString(prefManager.downloadVideoQuality)
                    )
                } catch (e: Exception) {
                    return
                }
                return
            }
        }
        showAppStorageSettings?.invoke()
    }

    /**
     * Resume requires Wi-Fi and opens the menu in VisibleState. It also hands the menu a storage
     * recheck for the content.
     */
    override fun onActionResume() {
        if (AppUtils.isNotNull(content)) {
            val streamData = content.contentStream
            val streamFilename = streamData?.streamfilename
            if (streamData != null && streamFilename != null && AppUtils.isNotNull(streamFilename)) {
                try {
                    AppUtils.requireWifiConnection(this.activity, this.isTablet)
                    showDownloadMenu(
                        this.activity,
                        GestureState.VisibleState,
                        this.downloadView!!,
                        content,
                        this.downloadTracker,
                        fun() {
                            this.activity.checkStorageForContent(this.content)
                        }
                    )
                } catch (e: RuntimeException) {
                    // As in queued, a failure here shows the error dialog and no DownloadResume
                    // event is logged.
                    showErrorDialog(
                        this.activity,
                        e,
                        fun() {
                            this.activity.checkStorageForContent(this.content)
                        }
                    )
                    return
                }
                // Logged only after the menu call returned without throwing.
                try {
                    (TrackerWrapper.getInstance()?.tracker ?: return).reportEvent(
                        "DownloadResume",
                        content.objectid,
                        content.title,
                        null,
                        content.category?.name,
                        content.genre,
                        null,
                        null,
                        null,
                        null,
                        activity.getString(prefManager.downloadVideoQuality)
                    )
                } catch (e: Exception) {
                    return
                }
                return
            }
        }
        // Reached when content is null or has no stream filename.
        showAppStorageSettings?.invoke()
    }
}
