/*
 * Binds a paged list of Content into trailer rows, in list or grid layout, and builds a
 * download-quality dialog for them. createItemViewHolder inflates the row, and bindItem restyles
 * the recycled holder for the item at its current adapter position: music layout, title, selection
 * highlight, description, duration, tags, poster, download button and click handling. The owner
 * assigns callbacks and suppliers after construction, such as isDownloadEnabled, liveDataProvider
 * and contentToOfflineMapper, and bindItem reads them on every bind. The download button gets a
 * DownloadActionHandler wired with listeners that hold this adapter and the holder, and
 * showQualityDialog is the static entry that builds the quality picker for a given DownloadView.
 */
package app.detail.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.content2.FireContentLoader as FirebaseContentRepository
import app.deeplink.filter.ContentFilter as DownloadAction
import app.detail.ui.TrailerClickListener
import app.detail.ui.DownloadQualityConfirmListener
import app.detail.ui.HighQualityClickListener
import app.detail.ui.LowQualityClickListener
import app.detail.ui.MediumQualityClickListener
import app.detail.ui.RememberQualityCheckListener
import app.detail.ui.DismissDialogListener
import app.detail.ui.PgVerifiedObserver
import app.detail.ui.DownloadActionListener
import app.detail.ui.DownloadClickListener
import app.diff.callbacks.ContentDiffCallback
import com.melvebex.vlive.android.base.viewmodel.PinVerifyViewModel
import app.player.download.DownloadActionHandler
import app.player.download.ContentDownloadTracker
import app.paging.PagingListAdapter
import app.ui.common.formatDuration
import app.ui.common.parseOfflineContent
import app.ui.common.getPosterWidth
import app.ui.common.hasCtTag
import app.ui.common.observeOnce
import app.ui.common.pickFileSize
import app.ui.common.logCrash
import app.content.util.disableView
import app.content.util.formatBytes
import app.content.util.hide
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.AppUtils.isNotNull
import app.content.util.show
import androidx.lifecycle.ViewModelProvider
import com.api.db.PrefManager
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.ObjectStatus
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.getChannelTitle
import com.api.model.content.poster
import com.api.model.subscriber.Subscriber
import com.bumptech.glide.request.RequestOptions
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.offline.Offline
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.widget.ExpandableTextView
import app.content.ContentTagResolver
import androidx.fragment.app.FragmentActivity as FragmentHost
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * isGridLayout picks the row layout and also lets duration show for non-CONTENT items; slug is
 * handed to the base class as listenerArg, and objectId and selectedPosition are taken but not
 * stored here.
 */
class TrailerAdapter(
    val isGridLayout: Boolean,
    val lifecycleOwner: LifecycleOwner,
    val activity: FragmentHost,
    val configuration: Configuration,
    val downloadTracker: ContentDownloadTracker,
    val firebaseContract: FirebaseContentRepository,
    objectId: String? = null,
    var prefManager: PrefManager,
    slug: Any,
    val getTagLocal: ContentTagResolver,
    selectedPosition: Int?,
    val screenName: String? = null,
    val ownerActivity: FragmentHost? = null,
    autoPlay: Boolean? = false
) : PagingListAdapter<Content, TrailerAdapter.ViewHolder>(
    ContentDiffCallback(),
    listenerArg = slug
) {

    init {
        TrailerAdapter::class.logCrash()
    }

    /**
     * The callback properties below stay null until the owner assigns them, and a null callback is
     * simply not invoked.
     */
    var onStateChange: ((Boolean) -> Unit)? = null

    var onDownloadClick: ((DownloadAction, Content, DownloadView, Int) -> Unit)? = null

    var onDownloadAction: ((Content, DownloadView, Int) -> Unit)? = null

    var onCheckedChange: ((Boolean) -> Unit)? = null

    var onBooleanChanged: ((Content, Boolean) -> Unit)? = null

    /**
     * Live data provider
     */
    var liveDataProvider: ((Content) -> LiveData<Offline>?)? = null

    /**
     * Read on every bind; with this default, no download observer is attached and the handler is
     * told downloads are disabled.
     */
    var isDownloadEnabled: () -> Boolean = falseFlagSupplier

    /**
     * Read once per bind and passed to the DownloadActionHandler; the default supplies no
     * subscriber.
     */
    var subscriberProvider: () -> Subscriber? = { null }

    var isLoggedInProvider: () -> Boolean = falseValueSupplier

    /**
     * Passed to the DownloadActionHandler as its isNetworkAvailable argument.
     */
    var showDownloadFlag: Boolean? = false

    /**
     * Map content to offline
     */
    var contentToOfflineMapper: (Content) -> Offline? = nullContentFunction

    /**
     * The row whose objectid equals this value is drawn with the dark highlight background; null
     * highlights no row.
     */
    var selectedObjectId: String? = null

    /**
     * Scoped to ownerActivity through ViewModelProvider, so every adapter built with the same
     * activity shares one instance; without ownerActivity it is null and no pin observer is
     * registered.
     */
    var viewModel: PinVerifyViewModel? =
        ownerActivity?.let { ViewModelProvider(it).get(PinVerifyViewModel::class.java) }

    /**
     * Passed to the DownloadActionHandler as its isSubscribed argument.
     */
    val autoPlayFlag: Boolean? = autoPlay

    companion object {
        /**
         * Builds a non-cancelable dialog offering high, medium and low download quality, each
         * labelled with its formatted file size, a remember-choice checkbox and a confirm button.
         * An exception while building ends the method without showing anything.
         */
        @JvmStatic
        fun showQualityDialog(
            adapter: TrailerAdapter,
            content: Content,
            mContext: Context,
            downloadView: DownloadView
        ) {
            try {
                // Ref holders are objects shared by reference with the click listeners below, so a
                // value written through one is what every other holder reads; quality starts at
                // high.
                val qualityOption = Ref.ObjectRef<Int?>()
                qualityOption.element = R.string.quality_high
                // Starts as true and is shared with the checkbox listener and the confirm
                // listener.
                var defaultDownload = Ref.ObjectRef<Boolean?>()
                defaultDownload.element = true
                val dialog = Dialog(mContext, R.style.AppTheme_DialogTheme)
                // Inflated without a parent, since the dialog becomes its parent through
                // setContentView.
                val rView: View =
                    View.inflate(mContext, R.layout.dialog_pre_download_quality, null)
                val radioButtonHigh: AppCompatRadioButton =
                    rView.findViewById<AppCompatRadioButton>(R.id.radioButtonHigh)
                // Label is the quality name, a run of spaces from spaces(), then the size that
                // pickFileSize finds for this quality in the content's packaged video list,
                // formatted by formatBytes.
                radioButtonHigh.text = mContext.getString(R.string.quality_high) + adapter.spaces(22) +
                        formatBytes(
                            pickFileSize(
                                R.string.quality_high,
                                mContext,
                                content.contentStream?.packagedfilelist?.video
                            )
                        )
                // Each radio button gets its own listener, but all three hold the same
                // qualityOption holder.
                radioButtonHigh.setOnClickListener(HighQualityClickListener(qualityOption))
                val radioButtonMedium: AppCompatRadioButton =
                    rView.findViewById<AppCompatRadioButton>(R.id.radioButtonMedium)
                radioButtonMedium.text = mContext.getString(R.string.quality_medium) + adapter.spaces(16) +
                        formatBytes(
                            pickFileSize(
                                R.string.quality_medium,
                                mContext,
                                content.contentStream?.packagedfilelist?.video
                            )
                        )
                radioButtonMedium.setOnClickListener(MediumQualityClickListener(qualityOption))
                val radioButtonLow: AppCompatRadioButton =
                    rView.findViewById<AppCompatRadioButton>(R.id.radioButtonLow)
                radioButtonLow.text = mContext.getString(R.string.quality_low) + adapter.spaces(22) +
                        formatBytes(
                            pickFileSize(
                                R.string.quality_low,
                                mContext,
                                content.contentStream?.packagedfilelist?.video
                            )
                        )
                radioButtonLow.setOnClickListener(LowQualityClickListener(qualityOption))
                val imageButtonClose: AppCompatImageView =
                    rView.findViewById<AppCompatImageView>(R.id.imageButtonClose)
                // The close icon is one way to dismiss, because setCancelable(false) below turns
                // off back-press and outside-touch dismissal.
                imageButtonClose.setOnClickListener(DismissDialogListener(dialog))
                val checkBox: AppCompatCheckBox =
                    rView.findViewById<AppCompatCheckBox>(R.id.defaultDownload)
                // Checkbox starts from the stored remember-download preference rather than from
                // defaultDownload.
                checkBox.isChecked = adapter.prefManager.isRememberDownloadSettings
                checkBox.setOnCheckedChangeListener(RememberQualityCheckListener(defaultDownload, adapter))
                val btnDownload: AppCompatButton = rView.findViewById<AppCompatButton>(R.id.btnDownload)
                // The confirm listener receives both shared holders, the adapter, the target
                // DownloadView and the dialog, so it can act on the final choices and close the
                // dialog.
                btnDownload.setOnClickListener(
                    DownloadQualityConfirmListener(
                        defaultDownload,
                        adapter,
                        qualityOption,
                        downloadView,
                        dialog
                    )
                )
                if (isNotNull(dialog)) {
                    // Content view is set after all listeners are attached, and show() comes last,
                    // so the dialog is fully wired before it appears.
                    dialog.setCancelable(false)
                    dialog.setContentView(rView)
                    dialog.show()
                }
            } catch (e: Exception) {
                e.message
            }
        }

    }


    /**
     * Per-row state survives recycling, so bindItem must reset anything it changed for one item
     * before binding another.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Chooses which poster variant and placeholder bindItem loads; bindItem sets it to SQUARE
         * for music and LANDSCAPE otherwise.
         */
        var orientation = Orientation.LANDSCAPE
        /**
         * Filled on this holder's first music bind, before any music change, and reapplied for
         * non-music items so a recycled music row returns to its inflated layout.
         */
        var defaultConstraints: ConstraintSet? = null
        /**
         * The inflated root background is kept as a ConstantState so a fresh, unshared drawable
         * can be made whenever a highlighted row is reset.
         */
        val defaultBackground = itemView.findViewById<View>(R.id.rootLayout)?.background?.constantState
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflation with attachToRoot false, since the RecyclerView attaches the row itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(
                if (isGridLayout) R.layout.item_trailer_grid
                else R.layout.item_trailer, parent, false
            )
        return ViewHolder(itemView)
    }


    /**
     * Every visual property touched here is set or reset on each call, because holders are reused
     * across items and leftover state would otherwise show on the wrong row.
     */
    override fun bindItem(position: Int, holder: ViewHolder) {
        // Reads the holder's live adapter position instead of the position argument, and skips
        // binding entirely while the holder has no position.
        val pos = holder.adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val content = currentList[pos]
            if (content.objectType == ObjectType.MUSIC) {
                // Captured before this bind changes the poster, so the saved set reflects the
                // pre-music layout of this holder.
                if (holder.defaultConstraints == null) {
                    holder.defaultConstraints = ConstraintSet().apply {
                        clone(holder.itemView.findViewById<ConstraintLayout>(R.id.rootLayout))
                    }
                }
                // Music posters get a width from getPosterWidth, and the 1:1 ratio below makes the
                // height equal to it.
                holder.itemView.findViewById<CardView>(R.id.imagePosterContainer).layoutParams.width =
                    getPosterWidth(holder.itemView.context)
                val constraintSet = ConstraintSet()
                constraintSet.clone(holder.itemView.findViewById<ConstraintLayout>(R.id.rootLayout))
                constraintSet.setDimensionRatio(
                    holder.itemView.findViewById<CardView>(R.id.imagePosterContainer).id,
                    "1:1"
                )
                constraintSet.applyTo(holder.itemView.findViewById(R.id.rootLayout))
                holder.orientation = com.api.model.content.Orientation.SQUARE
            } else {
                // Nothing happens if this holder never showed music, since its layout was then
                // never altered.
                holder.defaultConstraints?.applyTo(holder.itemView.findViewById(R.id.rootLayout))
                holder.orientation = com.api.model.content.Orientation.LANDSCAPE
            }

            val textMessage = holder.itemView.findViewById<AppCompatTextView>(R.id.textMessage)
            if (textMessage != null) {
                // Channels show their channel title. For example, season 2, episode 5 with no ct
                // tag gives series_title filled with 2 and 5, a space, then the title; with the ct
                // tag or a missing number only the title shows.
                textMessage.text = when {
                    content.objectType == ObjectType.CHANEL -> content.getChannelTitle()
                    isNotNull(content.seasonNum) && isNotNull(content.episodeNum) -> {
                        if (!content.tags.hasCtTag()) {
                            holder.itemView.context.getString(
                                R.string.series_title,
                                content.seasonNum ?: "",
                                content.episodeNum ?: ""
                            ) + " " + content.title
                        } else {
                            content.title
                        }
                    }
                    else -> content.title
                }
            }


            val rootLayout = holder.itemView.findViewById<ConstraintLayout>(R.id.rootLayout)
            val context = holder.itemView.context
            // The highlight colour is set directly, and the else branch restores the original
            // background so a recycled highlighted row loses it.
            if (isNotNull(this@TrailerAdapter.selectedObjectId) && this@TrailerAdapter.selectedObjectId == content.objectid) {
                if (rootLayout != null) {
                    rootLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_p_window_background_dark_1
                        )
                    )
                }
            } else {
                rootLayout?.background = holder.defaultBackground?.newDrawable(rootLayout.resources)
            }

            // Short description is preferred, with the long one as fallback.
            holder.itemView.findViewById<ExpandableTextView>(R.id.textDescription)
                ?.apply { text = content.shortDescription ?: content.longDescription }
            // Collapsed on every bind so an expansion from a previous item does not carry over.
            holder.itemView.findViewById<ExpandableTextView>(R.id.textDescription)?.collapse()
            if (content.objectType == ObjectType.CHANEL) {
                holder.itemView.findViewById<DownloadView>(R.id.imageButtonDownload)
                    ?.visibility = View.GONE
            }


            val textDuration = holder.itemView.findViewById<AppCompatTextView>(R.id.textDuration)
            val tagNew = holder.itemView.findViewById<AppCompatTextView>(R.id.textNew)


            // Duration shows only when it is non-zero, the item is CONTENT or the grid layout is
            // in use, and the item is not PRELAUNCH; otherwise the view is hidden.
            if (content.duration != 0 && (content.objectType == ObjectType.CONTENT || this@TrailerAdapter.isGridLayout) && content.objectstatus != ObjectStatus.PRELAUNCH) {
                textDuration?.text = formatDuration(
                    content.duration!!
                )
                textDuration.show()
            } else {
                textDuration?.hide()
            }

            // An empty or null tag hides the badge, a tag that resolves to PREMIUM shows it with
            // the tag background, and any other tag hides it.
            if (content.objectTag.isNullOrEmpty()) {
                tagNew?.visibility = View.GONE

            } else if (this@TrailerAdapter.getTagLocal.resolveTag(content.objectTag) == "PREMIUM") {
                tagNew?.apply {
                    this.text = this@TrailerAdapter.getTagLocal.resolveTag(content.objectTag)
                    this.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.tag_background
                    )
                    this.show()
                }
            } else {
                tagNew.hide()
            }
            // Checked after the tag logic, so live-recorded and online items always show the
            // upper-cased live badge, replacing any premium badge.
            if (content.category == CategoryType.LIVERECORD || content.category == CategoryType.ONLINE) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.textNew)?.apply {
                    text = this.resources.getString(R.string.live).toUpperCase(Locale.getDefault())
                    background = ContextCompat.getDrawable(
                        this.context,
                        R.drawable.tag_live_bg
                    )
                    this.show()
                }
            }

            // Square and landscape rows both take the else branch and use the landscape
            // placeholder.
            val requestOptions = RequestOptions().apply {
                if (holder.orientation == com.api.model.content.Orientation.PORTRAIT) {
                    placeholder(R.drawable.placeholder_portrait)
                    error(R.drawable.placeholder_portrait)
                } else {
                    placeholder(R.drawable.placeholder_landscape)
                    error(R.drawable.placeholder_landscape)
                }
            }


            // The poster URL depends on holder.orientation, so this must run after the music
            // branch has set it.
            holder.itemView.getAppComponentFromView()
                .loadUrl(content.poster(holder.orientation))
                .apply(requestOptions)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imagePoster))


            val downloadView = holder.itemView.findViewById<DownloadView>(R.id.imageButtonDownload)
            val downloadLiveData = liveDataProvider?.invoke(content)
            val subscriber = subscriberProvider.invoke()

            // Writes into the list item itself, so the downloaded stream replaces the content's
            // own stream for every later use of that object.
            val crop = this@TrailerAdapter.contentToOfflineMapper.invoke(content).parseOfflineContent()
            if (isNotNull(crop)) {
                content.contentStream = crop?.contentStream
            }
            // The download label inside the DownloadView is hidden on every bind.
            downloadView?.findViewById<TextView>(R.id.download_label)?.hide()
            when {
                // A null objectType is not hidden here and falls through to the download setup;
                // BUNDLE and SERIES are hidden again at the end of the bind.
                downloadView == null ||
                        content.objectType != null &&
                        content.objectType != ObjectType.CONTENT -> downloadView?.hide()

                else -> {
                    // The view is disabled first; the handler and observer set up below control it
                    // afterwards.
                    downloadView.disableView()
                    if (isDownloadEnabled()) {
                        if (content.objectType == ObjectType.CONTENT &&
                            downloadLiveData != null
                        ) {
                            downloadView.setObserver(lifecycleOwner, downloadLiveData)
                        }
                    }
                    // Registered anew on each bind through observeOnce, with an observer that
                    // holds this holder.
                    this@TrailerAdapter.viewModel?.pinVerified?.observeOnce(
                        this@TrailerAdapter.lifecycleOwner,
                        PgVerifiedObserver(this@TrailerAdapter, holder)
                    )
                    // The handler gets the current download, login and subscriber state from the
                    // suppliers above, along with listeners and actions that hold this adapter,
                    // content, holder and view.
                    val downloadActionHandler = DownloadActionHandler(
                        this@TrailerAdapter.activity,
                        content,
                        configuration,
                        isDownloadEnabled(),
                        isLoggedInProvider.invoke(),
                        this@TrailerAdapter.downloadTracker,
                        subscriber,
                        downloadView,
                        this@TrailerAdapter.prefManager,
                        DownloadActionListener(
                            this@TrailerAdapter,
                            content,
                            downloadView,
                            holder
                        ),
                        DownloadClickListener(this@TrailerAdapter, content, downloadView, holder),
                        onQualityNotSet = DownloadConfirmAction(this@TrailerAdapter, content, holder, downloadView),
                        isNetworkAvailable = this@TrailerAdapter.showDownloadFlag,
                        showPgDailog = ParentalCheckAction(
                            this@TrailerAdapter,
                            content, downloadView
                        ),
                        showAppStorageSettings = UrlNotFoundAction(
                            holder
                        ),
                        isSubscribed = this@TrailerAdapter.autoPlayFlag,
                        onSubscriptionRequired = ToggleAction(this@TrailerAdapter),
                        isPgChecked = true
                    )
                    // Each bind replaces the previous handler, so the button always acts on the
                    // item now bound.
                    downloadView.setOnDownloadActionListener(downloadActionHandler)
                }
            }

            // A new listener on every bind ties the row tap to the item now bound.
            holder.itemView.setOnClickListener(TrailerClickListener(this@TrailerAdapter, holder, content))

            // Watched-duration lookup runs on every bind; its result goes to the row's holder.
            this@TrailerAdapter.firebaseContract.fetchWatchedDuration(content, ContentFetchCallback(holder, content))
            // Done after the download setup, so these types never show the download button
            // whatever happened above.
            if (content.objectType == ObjectType.BUNDLE || content.objectType == ObjectType.SERIES) {
                holder.itemView.findViewById<DownloadView>(R.id.imageButtonDownload)
                    .hide()
            }

        }
    }


    /**
     * @param count Represents no of spaces you want between datas
     * @return String consisting of the spaces.
     */
    fun spaces(count: Int): String? {
        // For example, a count of 22 starts with one space and appends 21 more, giving 22 spaces;
        // a count of 1 skips the loop, and zero or negative counts give an empty string.
        if (count < 1) return ""
        val sb = StringBuilder(" ")
        for (i in 1 until count) {
            sb.append(" ")
        }
        return sb.toString()
    }


}
