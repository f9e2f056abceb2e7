/*
 * Binds downloaded (offline) items into a RecyclerView list. Each row shows the DRM license
 * expiry, title, description, landscape poster, watch progress, a download control and a selection
 * marker. The adapter is a ListAdapter diffed by OfflineDiffCallback, and the owner supplies all
 * outside behaviour by setting the public callback properties. Partial rebinds use three integer
 * payloads: selection change, download progress, and a full download-state refresh handled by
 * DownloadViewHolder.refreshDownloadState. Taps and long presses request these payload rebinds for
 * the bound position and then report to actionHandler.
 */
package app.download.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.account.presenter.SubscriptionPresenter
import app.ui.common.formatDate
import app.ui.common.logCrash
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.disableView
import app.content.util.enableView
import app.content.util.hideView
import app.content.util.hideWithAnimation
import app.content.util.showWithAnimation
import app.content.util.AppUtils.tintImageView
import app.deeplink.filter.ContentFilter
import app.diff.callbacks.OfflineDiffCallback
import app.download.fragment.OfflineActionListener
import app.player.download.ContentDownloadTracker
import app.player.download.DownloadActionHandler
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import com.api.db.PrefManager
import com.api.model.content.Content
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.Download
import com.melvebex.player.core.PlayerConfig
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.download.DownloadTracker
import com.melvebex.player.exo.offline.Offline
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.base.widget.ExpandableTextView
import com.streamnxt.plus.R
import com.melvebex.vlive.android.R as ModuleR
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.content.util.formatBytes

/**
 * Configuration and playerConfig are nullable, but the license lookup in onBindViewHolder
 * dereferences both with !!. When either is null, that lookup throws inside its try block and the
 * row shows no expiry label.
 */
class MyDownloadAdapter(
    internal val activity: FragmentActivity,
    private val configuration: Configuration?,
    internal val downloadManager: ContentDownloadTracker?,
    private var presenter: SubscriptionPresenter,
    private var prefManager: PrefManager,
    private val playerConfig: PlayerConfig?
) : ListAdapter<Offline, RecyclerView.ViewHolder>(OfflineDiffCallback()) {

    /**
     * Invoked by the DownloadActionHandler built for each row, always with
     * ContentFilter.ACTION_DOWNLOAD.
     */
    var onItemClick: ((ContentFilter) -> Unit)? = null
    /**
     * Read on every tap and every selection payload. A null callback counts as selection being
     * off.
     */
    var isSelectionEnabled: (() -> Boolean)? = null
    /**
     * Decides whether a row is activated (selected). A null callback, or no callback at all,
     * leaves the row unselected.
     */
    var isItemActivated: ((offline: Offline) -> Boolean)? = null
    /**
     * When true, binding also calls refreshDownloadState. The value is also passed to each row's
     * DownloadActionHandler.
     */
    var isLocked: () -> Boolean = { false }
    var actionHandler: OfflineActionListener? = null
    /**
     * Returning null skips attaching a download action listener to the row's DownloadView. The
     * provider is called twice per bind: once for the null check and once for the handler
     * argument.
     */
    var subscriberProvider: () -> Subscriber? = { null }
    var isPremium: () -> Boolean = { false }
    var isFreeContent: () -> Boolean = { false }
    var contentAction: ((Content) -> Unit)? = null
    /**
     * Passed to the row's DownloadActionHandler as the callback that removes this row's Offline
     * item.
     */
    var offlineItemRemover: ((Offline) -> Unit)? = null
    var offlinePlayListener: ((Offline) -> Unit)? = null

    init {
        MyDownloadAdapter::class.logCrash()
    }

    /**
     * The full bind. The item is read through holder.adapterPosition rather than the position
     * argument, and binding stops if the holder is no longer attached to a position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DownloadViewHolder
        val adapterPosition = holder.adapterPosition // item position
        if (adapterPosition == RecyclerView.NO_POSITION) return
        val item = getItem(adapterPosition) as Offline

        // May return null, in which case every content-driven view below is left as it was.
        val content = AppUtils.parseOfflineContent(item)

        val textExpired = holder.itemView.findViewById<AppCompatTextView>(ModuleR.id.text_expire_on)
        val textTitle = holder.itemView.findViewById<ExpandableTextView>(ModuleR.id.textContentDescription)
        val context = holder.itemView.context

        try {
            // Builds a Widevine OfflineLicenseHelper from the player's license URL and the
            // configuration's HTTP data source factory, only to query the stored offline license.
            val drmSessionManager = OfflineLicenseHelper.newWidevineInstance(
                playerConfig?.drmInfo!!.licenseUrl,
                configuration?.buildHttpDataSourceFactory()!!,
                DrmSessionEventListener.EventDispatcher()
            )
            val licenseKey = item.offlineLicenceKey
            // ExoPlayer returns a pair of remaining license seconds and remaining playback
            // seconds. Only the second value, playback, is used below.
            val licence = licenseKey?.let { drmSessionManager.getLicenseDurationRemainingSec(it) }
            val remainLicence = licence?.second

            // With no license key, licence is null and this !! throws. The catch below then
            // swallows the exception, so no expiry label is set.
            if (remainLicence!! > 0) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                // The remaining seconds are written into the SECOND field of the current time, and
                // the result is formatted as "dd MMM yyyy" in English.
                calendar.set(Calendar.SECOND, licence!!.second.toInt())
                calendar.time
                val mDate = context.getString(
                    R.string.expires_date_on,
                    calendar.time.formatDate("dd MMM yyyy", Locale.ENGLISH)
                )
                textExpired.text = mDate
                textTitle.setMaxLines(2)

                textExpired.visibility = View.VISIBLE
            } else if (licence!!.second!! <= 0) {
                val calendar = Calendar.getInstance()
                calendar.time = Date()
                calendar.set(Calendar.SECOND, licence.second.toInt())
                calendar.time
                val mDate = context.getString(
                    R.string.expired_date_on,
                    calendar.time.formatDate("dd MMM yyyy", Locale.ENGLISH)
                )
                textExpired.text = mDate
                textTitle.setMaxLines(2)

                textExpired.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        content?.apply {

            // The title view is shown only when the title is non-empty.
            if (title.isNullOrEmpty().not()) {
                holder.itemView.findViewById<AppCompatTextView>(ModuleR.id.textContentName).apply {
                    text = title
                    showWithAnimation()
                }
            }

            holder.itemView.findViewById<ExpandableTextView>(ModuleR.id.textContentDescription)
                .apply {
                    // Falls back to the long description when there is no short one.
                    text = shortDescription ?: longDescription
                }.also {
                    if (it.text.isNotEmpty()) {
                        // Forwards long presses on the description to the row, so the row's
                        // long-press handler still fires over the text.
                        it.setOnLongClickListener { holder.itemView.performLongClick() }
                        it.showWithAnimation()
                    }
                }


            // The poster is loaded only if a landscape URL exists. The same placeholder covers
            // both loading and failure, and the decoded resource is cached on disk.
            if (poster(Orientation.LANDSCAPE)?.isNotEmpty() == true) {
                val imagePlaceHolder = holder.itemView.findViewById<AppCompatImageView>(ModuleR.id.imagePoster)
                val customOptions = RequestOptions().apply {
                    placeholder(R.drawable.placeholder_landscape)
                    error(R.drawable.placeholder_landscape)
                }
                imagePlaceHolder.getAppComponentFromView()
                    .load(poster(Orientation.LANDSCAPE))
                    .apply(customOptions)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imagePlaceHolder)
                    .also {
                        imagePlaceHolder.showWithAnimation()
                    }
            }


            if (isLocked()) {
                holder.refreshDownloadState()
            }
            // Each bind builds a fresh DownloadActionHandler. Its lambdas capture this row's item
            // and holder, and the network state is taken at bind time.
            if (subscriberProvider() != null) {
                val downloadView = holder.itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                downloadView?.setOnDownloadActionListener(

                    DownloadActionHandler(
                        activity,
                        this,
                        configuration,
                        isLocked(),
                        isPremium(),
                        downloadManager,
                        subscriberProvider()!!,
                        holder.itemView.findViewById(ModuleR.id.downloadView),
                        prefManager,
                        { onItemClick?.invoke(ContentFilter.ACTION_DOWNLOAD) },
                        {},
                        true,
                        { offlineItemRemover?.invoke(item) },
                        { holder.refreshDownloadState() },
                        AppUtils.isNetworkConnected(holder.itemView.context)
                    )
                )
            }
            val downloadComplete =
                holder.itemView.findViewById<AppCompatImageView>(ModuleR.id.download_complete)
            val licenseKey = item.offlineLicenceKey
            // licenseKey.let runs even when the key is null, so any row with a download_complete
            // view gets the play icon, zero padding and the active tint.
            licenseKey.let {
                downloadComplete?.let {
                    downloadComplete.setImageResource(R.drawable.ic_play_two)
                    downloadComplete.setPadding(0, 0, 0, 0)
                    tintImageView(downloadComplete, R.color.c_p_icon_active_1)
                }
            }
            // The progress bar is only ever made visible here, and only for a positive watch
            // position. The bar's maximum comes from an integer resource, and the value is
            // truncated to Int.
            presenter.loadWatchPosition(this) { watchProgress ->
                if (watchProgress > 0) {
                    holder.itemView.findViewById<ProgressBar>(ModuleR.id.progress_horizontal)?.apply {
                        max = holder.itemView.context.resources
                            .getInteger(R.integer.horizontal_progress_max)
                        progress = watchProgress.toInt()
                        visibility = View.VISIBLE
                    }
                }
            }

            // Recomputes activation from the callback on every full bind, so a recycled holder
            // does not keep another item's selection state.
            holder.itemView.isActivated = isItemActivated?.invoke(item) ?: false
            holder.itemView.findViewById<AppCompatImageView>(ModuleR.id.radioButtonSelection)
                ?.apply {
                    visibility = if (holder.itemView.isActivated) View.VISIBLE else View.GONE
                }

            // In selection mode a tap flips activation and requests a selection-only rebind.
            // Otherwise it goes to the action handler, which plays a completed download.
            holder.itemView.setOnClickListener {
                // onItemSelected receives the activation state from before the toggle. The view
                // flips afterwards. The notify uses the adapterPosition captured at bind time.
                if (isSelectionEnabled?.invoke() == true) {
                    actionHandler?.onItemSelected(item, isItemActivated?.invoke(item) ?: false)
                    holder.itemView.isActivated = holder.itemView.isActivated.not()
                    // The callback returns a non-null Boolean, so this notify runs whenever
                    // isItemActivated is set, whatever the state.
                    isItemActivated?.invoke(item)?.let {
                        notifyItemChanged(
                            adapterPosition,
                            SELECTION_CHANGED_PAYLOAD
                        )
                    }
                } else {
                    actionHandler?.onItemClick(item)
                }
            }
            // Requests a download-state refresh for this row, then reports the long press.
            // Returning true consumes the event.
            holder.itemView.setOnLongClickListener {
                notifyItemChanged(adapterPosition, REFRESH_DOWNLOAD_STATE)
                actionHandler?.onItemLongPress(item)
                true
            }

        }
    }

    /**
     * Every row inflates the same item_my_download layout, and the view type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DownloadViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_download, parent, false)
        )
    }

    /**
     * Only the first payload is examined, and unknown payloads are ignored. Afterwards the call
     * always reaches super, whose default implementation runs the full two-argument bind, so each
     * payload update is followed by a complete rebind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as DownloadViewHolder
        if (payloads.isNotEmpty()) {
            when (payloads.first()) {
                // Syncs activation with the callback. The selection marker is animated in while
                // selection mode is on and hidden otherwise, and its selected state mirrors
                // activation.
                SELECTION_CHANGED_PAYLOAD -> {
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        val item = getItem(adapterPosition)
                        val isItemActivated =
                            isItemActivated?.invoke(item) ?: false
                        holder.itemView.isActivated = isItemActivated
                        holder.itemView.findViewById<AppCompatImageView>(ModuleR.id.radioButtonSelection)
                            ?.apply {
                                if (isSelectionEnabled?.invoke() == true) {
                                    showWithAnimation(animation = true)
                                } else {
                                    hideWithAnimation()
                                }

                                isSelected = isItemActivated
                            }
                    }
                }
                // Makes the DownloadView visible and sets its inner progress bar from
                // item.downloadProgress. toInt truncates, so a progress of 42.7 is shown as 42.
                DOWNLOAD_IN_PROCESS_PAYLOAD -> {
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        val item = getItem(adapterPosition)
                        holder.itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                            .apply {
                                visibility = View.VISIBLE
                            }.findViewById<ProgressBar>(ModuleR.id.download_progress)
                            ?.apply {
                                max = holder.itemView.context.resources
                                    .getInteger(R.integer.horizontal_progress_max)
                            }?.also {
                                it.progress = item.downloadProgress.toInt()
                            }
                    }
                }
                // Delegates to the holder, which reads the item at its current adapter position.
                REFRESH_DOWNLOAD_STATE -> {
                    holder.refreshDownloadState()
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Inner class, so it can call getItem on the enclosing adapter.
     */
    inner class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Redraws the download UI from the item's ExoPlayer download state. It exits when the
         * holder has no position.
         */
        fun refreshDownloadState() {
            val adapterPosition = adapterPosition // item position
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = getItem(adapterPosition)
            val content = AppUtils.parseOfflineContent(item)

            // disable
            listOf<View?>(
                itemView.findViewById<AppCompatImageView>(ModuleR.id.imagePoster),
                itemView.findViewById<CardView>(ModuleR.id.imageContainer),
                itemView.findViewById<ProgressBar>(ModuleR.id.progress_horizontal)
            ).forEach {
                disableView(it)
                it?.alpha = 0.5f
            }

            val textDownloadedSize =
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.findViewById<TextView>(R.id.download_label)
            textDownloadedSize?.showWithAnimation()
            // Downloading, queued and paused rows show the content's video size in the label.
            if (item.downloadState == Download.STATE_DOWNLOADING) {
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyDownloading(item.downloadProgress)
                textDownloadedSize?.text = formatBytes(content?.videoSize)
            } else if (item.downloadState == Download.STATE_QUEUED) {
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyDownloadQueued()
                textDownloadedSize?.text = formatBytes(content?.videoSize)
            } else if (item.downloadState == Download.STATE_STOPPED && item.stopReason == DownloadTracker.PAUSE_REASON) {
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyPause(item.downloadProgress)
                textDownloadedSize?.text = formatBytes(content?.videoSize)
            } else if (item.downloadState == Download.STATE_STOPPED && item.stopReason != DownloadTracker.PAUSE_REASON) {
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyDefault()
                textDownloadedSize?.text = itemView.context.getString(R.string.retry)
            } else if (item.downloadState == Download.STATE_COMPLETED) {
                listOf<View?>(
                    itemView.findViewById<AppCompatImageView>(ModuleR.id.imagePoster),
                    itemView.findViewById<CardView>(ModuleR.id.imageContainer),
                    itemView.findViewById<ProgressBar>(ModuleR.id.progress_horizontal)
                ).forEach {
                    it?.alpha = 1f
                    enableView(it)
                }
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyDownloadComplete()
                textDownloadedSize?.text = formatBytes(content?.videoSize)
                textDownloadedSize?.showWithAnimation()
            } else {
                itemView.findViewById<DownloadView>(ModuleR.id.downloadView)
                    ?.notifyDefault()
            }
        }

    }
}

/**
 * Payload tags for notifyItemChanged. Each value must stay distinct, because the payload bind
 * matches the first payload against them with when.
 */
internal const val SELECTION_CHANGED_PAYLOAD = 101
internal const val DOWNLOAD_IN_PROCESS_PAYLOAD = 100
internal const val REFRESH_DOWNLOAD_STATE = 102
