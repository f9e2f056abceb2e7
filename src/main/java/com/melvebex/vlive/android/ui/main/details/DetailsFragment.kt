/*
 * Shows the details screen for one content item and sends the user's play, download, like,
 * watchlist, share and purchase taps through DetailsPresenter. onViewCreated decodes the content
 * from the "contentId" argument and asks the presenter to load it. The presenter answers through
 * the DetailsView callbacks (showContent, showStream, showPlans, showAvailability,
 * showFireContent, onApiError); these fill the views, build the tab pager and start the
 * availability checks. A guest's tap is stored in pendingAction and opens the login sheet. After a
 * login, plan or payment result, plans or availabilities are reloaded, and refreshAvailability or
 * completePlanRefresh replays the stored tap with performClick. pendingAction, currentAction,
 * isAvailabilityPending, activityResultHandled and listInfos are the state these callbacks share,
 * so the order in which they are set matters.
 */
package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import app.ui.decor.DebouncedClickListener
import app.details.actions.addTag
import app.details.actions.removeTag
import app.details.actions.ResponseCallback
import app.details.actions.TagSaveLambdaFirst
import app.details.actions.TagSaveLambdaSecond
import app.details.actions.updateTag
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import com.api.db.PrefManager
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.Tag
import com.api.model.content.poster
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.ui.common.FragmentNavigator
import com.api.model.AvailabilityData
import com.api.model.content.DeepLinkAction
import com.api.model.content.PriceModel
import com.api.model.payment.TransactionPurpose
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import app.details.actions.DialogDismissListener
import app.details.actions.DownloadResultLambda as ParentalPinCallback
import app.details.actions.QualityClickListener
import app.details.actions.QualityHighClick
import app.details.actions.QualityLowClick
import app.details.actions.QualitySelectListener
import app.details.actions.RememberQualityListener
import app.network.parsing.DateDeserializer
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.util.Util
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.player.exo.ui.DownloadView
import com.streamnxt.plus.R
import java.util.Date
import kotlin.jvm.internal.Ref
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.api.model.FireContent
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.api.model.LoginType
import com.api.model.Stream
import com.api.model.content.ObjectStatus
import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.splash.SplashActivity
import app.sdk.network.ApiError
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.mediarouter.app.MediaRouteButton
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseSessionActivity
import app.details.actions.BackPressListener
import app.details.actions.HomeNavClickListener
import app.details.actions.PlanResultListener
import app.details.presenter.ApiCallType
import app.player.download.ContentDownloadTracker
import app.common.util.SubscriberUtils.getProfileType as buildSubscriberKey
import app.content.util.AppUtils.isLargeScreen
import app.ui.common.setToolbarBackIcon
import com.api.model.content.createAdditionalParamForDetailApi
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.api.model.Choice
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.app.client.android.base.state.ContentDetailsViewModel
import app.main2.BaseMainActivity
import app.details.actions.ReviewFlowListener
import app.details.actions.ReturnToMainTask
import app.details.actions.WatchlistIconUpdater
import app.content.util.showToastMessage as showMessage
import app.content.util.showToast
import app.content.util.createMediaInfo
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Calendar
import com.api.model.content.CategoryType
import com.melvebex.vlive.android.base.viewmodel.AccessViewModel
import com.melvebex.vlive.android.base.viewmodel.ContentFilterViewModel
import app.details.tabs.ContentSection
import app.ui.common.LocaleHelper
import kotlinx.coroutines.delay
import app.content.util.AppUtils
import app.deeplink.filter.ContentFilter
import com.api.model.content.ContentDetails
import com.api.model.content.fileList
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import com.streamnxt.plus.R as AppR
import com.api.model.content.CastCrew
import com.api.model.content.channelTitle
import com.bumptech.glide.request.RequestOptions
import app.analytics.tracking.TrackerWrapper as AnalyticsManager
import app.deeplink.ContentActionType as RefreshType
import app.deeplink.filter.ContentFilter as ContentAction
import app.detail.ui.TagAdapter
import app.details.pager.DetailPagerAdapter as DetailsPagerAdapter
import app.details.tabs.ContentSection as ListType
import app.content.util.disableView
import app.content.util.enableView
import app.content.util.requireComponent
import app.content.util.hideView
import app.content.util.loadMedia
import app.content.util.show
import app.ui.common.formatDuration as getDuration
import app.content.util.isHiddenByTags
import kotlinx.android.synthetic.main.fragment_details.*
import app.details.actions.DialogCancelClick
import app.details.actions.DismissDialogClickListener
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import app.content.util.hideKeyboard
import app.ui.common.FragmentNavigator.replaceFragment
import app.content.util.setDialogBlurredBackground
import com.api.model.Success
import com.api.model.content.genre.ContentList
import app.ui.common.getColorCompat
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.getStringRes
import app.content.util.showWithAnimation
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.AppUtils.openPlayer
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.formatBytes
import app.content.util.resetState
import app.content.util.showToastMessage
import app.content.util.createCoroutineScope
import app.ui.common.formatDurationText
import app.ui.common.getContentQuality
import app.ui.common.getRatingCodes
import app.ui.common.hasCtMusicTag
import app.ui.common.percentOf
import app.ui.common.pickFileSize
import app.ui.common.getCategoryLabel
import app.ui.common.toTitleCase
import android.os.Parcelable
import app.content.util.handlePayloadCheck
import app.player.download.DownloadActionHandler
import app.details.actions.ContentAvailabilityCheck
import app.content.util.hasSupportedDrmDetails
import app.content.util.loadContent
import app.content.util.reportEvent

/**
 * Implements DetailsView for the presenter's answers, along with the login sheet, profile chooser
 * and profile manager callbacks. DialogInterface.OnClickListener receives the button taps of the
 * sheet that showWarningSheet opens.
 */
class DetailsFragment : VLiveFragment<DetailsPresenter>(),
        DetailsView, LoginDialogBottomSheet.LoginDialogListener,
        ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
        DialogInterface.OnClickListener {

    /**
     * Set from the "contentId" argument in onViewCreated and replaced by each showContent call.
     * Most handlers read it, so they must not run before onViewCreated. onDestroy replaces it with
     * an empty Content.
     */
    lateinit var content: Content
    @set:JvmName("storeSubscriber")
    var subscriber: Subscriber? = null
    /**
     * Label for the resume or play button, built by observeResumeProgress and updateResumeButton.
     * When no progress record arrives, the old label is kept. Once it equals the watch_trailer
     * text, updateResumeButton stops offering the purchase labels.
     */
    private var buttonText: String? = null
    /**
     * Holds the time-left text that observeResumeProgress builds from the remaining duration;
     * updateResumeButton shows it in txtTimeLeft next to the default label.
     */
    var objectId: String? = null
    var listInfo: List<ListInfo> = ArrayList()
    /**
     * Profile count from the last login or profile list. onManageProfile compares it with
     * defaultProfileCount, which is 4 when appConfig does not set it.
     */
    private var profileCount: Int = 0
    /**
     * Set to true by the start-over button and to false by the play button, then passed to
     * openPlayer as its last argument on each playback path.
     */
    internal var hasPendingAction: Boolean = false
    /**
     * Passed as the hasPlay argument to refreshContent and ContentAvailabilityCheck. onPlayClicked
     * and onActivityResult reset it to false before a new flow starts.
     */
    internal var activityResultHandled = false
    /**
     * Cleared in onResume and set by the connection observer that onViewCreated registers.
     */
    private var isEpisodeView = false
    /**
     * True while plans or availabilities are being reloaded after a profile change, login or
     * payment. While it is set, showContent skips its first download-status refresh and, for
     * CONTENT items, starts checkAvailability instead. refreshAvailability and completePlanRefresh
     * clear it.
     */
    private var isAvailabilityPending = false
    var contentList: List<Content>? = null
    var relatedContentList: List<Content>? = null
    var detailsAdapter: DetailPagerAdapter? = null
    /**
     * openSubscriptionPlans and handleApiError open the plans screen only while this is 0.
     * onPlayClicked and the download availability callback set it back to 0.
     */
    internal var currentPage: Int = 0
    var isLiked = false
    var screenTitle: String? = null
    /**
     * True when the content tags carry the music marker (hasCtMusicTag). The resume labels then
     * use the track string with the episode number instead of the season and episode text.
     */
    var isFavorite: Boolean? = false
    private val viewPool by lazy { RecyclerView.RecycledViewPool() }

    /**
     * Handles the two like/dislike pairs. init hides the plain pair for channels, so channels use
     * the Live pair and other content uses the plain pair. For a signed-in user, a tap sends LIKE
     * or DISLIKE, or NONE when the tapped button was already checked. It then unchecks the
     * opposite button, logs the event and flips the tapped button. A guest's tap is stored as the
     * pending action and the login sheet opens.
     */
    val likeClickListener: (View?) -> Unit = { view ->
        when (view?.id) {
            R.id.textLikeLive -> {
                if (presenter().isLoggedIn()) {
                    val likeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                    val dislikeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                    // True when the button is unchecked, so the tap turns the choice on. For
                    // example, tapping a checked like sends NONE and leaves the button unchecked.
                    val action = !likeLive.isChecked
                    if (action) {
                        presenter().selectChoice(content, "LIKE")
                        if (dislikeLive.isChecked)
                            dislikeLive.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter().selectChoice(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Like", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    // The checked state is flipped after the request is sent.
                    // performPendingAction's replay of a like after login uses this same path.
                    likeLive.isChecked = !likeLive.isChecked
                    // Clears the stored action when this tap was the replay after a login, so it
                    // does not run a second time.
                    if (pendingAction == ContentFilter.ACTION_LIVE_LIKE) {
                        resetPendingAction()
                    }

                } else requestLoginFor(ContentFilter.ACTION_LIVE_LIKE)
            }
            R.id.textLiveDislike -> {
                if (presenter().isLoggedIn()) {
                    val likeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                    val dislikeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                    // Same flow as the Live like branch with the roles swapped: the dislike is
                    // toggled and the like is unchecked.
                    val action = !dislikeLive.isChecked

                    if (action) {
                        presenter().selectChoice(content, "DISLIKE")
                        if (likeLive.isChecked)
                            likeLive.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter().selectChoice(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Dislike", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    dislikeLive.isChecked = !dislikeLive.isChecked
                    if (pendingAction == ContentFilter.ACTION_LIVE_DISLIKE) {
                        resetPendingAction()
                    }

                } else
                    requestLoginFor(ContentFilter.ACTION_LIVE_DISLIKE)
            }
            // The plain pair mirrors the Live pair, with ACTION_LIKE and ACTION_DISLIKE as the
            // stored actions.
            R.id.textLike -> {
                if (presenter().isLoggedIn()) {
                    val like = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                    val dislike = requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                    val action = !like.isChecked
                    if (action) {
                        presenter().selectChoice(content, "LIKE")
                        if (dislike.isChecked)
                            dislike.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter().selectChoice(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Like", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    like.isChecked = !like.isChecked
                    if (pendingAction == ContentFilter.ACTION_LIKE) {
                        resetPendingAction()
                    }
                } else
                    requestLoginFor(ContentFilter.ACTION_LIKE)
            }
            R.id.textDislike -> {
                if (presenter().isLoggedIn()) {
                    val like = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                    val dislike = requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                    val action = !dislike.isChecked
                    if (action) {
                        presenter().selectChoice(content, "DISLIKE")
                        if (like.isChecked)
                            like.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter().selectChoice(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Dislike", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    dislike.isChecked = !dislike.isChecked
                    if (pendingAction == ContentFilter.ACTION_DISLIKE) {
                        resetPendingAction()
                    }
                } else
                    requestLoginFor(ContentFilter.ACTION_DISLIKE)
            }
        }
    }

    /**
     * Debounced handler for play, start over, share, description, close and watchlist. Play and
     * start over differ only in hasPendingAction, which openPlayer later receives, and both pass
     * through the parental check first.
     */
    @SuppressLint("DefaultLocale")
    private val buttonClickHandler = DebouncedClickListener { view ->
        when (view?.id) {
            R.id.textstartover -> {
                hasPendingAction = true
                checkRestrictionAndPlay()
            }
            R.id.buttonPlay -> {
                hasPendingAction = false
                checkRestrictionAndPlay()
            }
            R.id.textShare -> {
                try {
                    if (presenter().isLoggedIn()) {
                        // Toggles the share button's checked look before the link is built; the
                        // look changes even when there is no network.
                        requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).isChecked = !requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).isChecked

                        if (isNetworkConnected(context)) {
                            // Builds the share object for the link. title!! throws on a null
                            // title, and the surrounding catch turns that into the error toast.
                            val branchUniversalObject: BranchUniversalObject = BranchUniversalObject()
                                    .setTitle(content.title!!)
                                    .setContentDescription(content.shortDescription
                                            ?: content.longDescription)
                                    .setContentImageUrl(content.poster(Orientation.LANDSCAPE).toString())
                                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            val linkProperties = LinkProperties()
                                    .setFeature("sharing")
                                    .setChannel("user" + presenter().getSubscriber()?.subscriberId)
                            // The Android and iOS deep-link paths are the app's uri_scheme
                            // followed by content_share_path with the object id.
                            linkProperties.addControlParameter("\$android_deeplink_path", resources.getString(R.string.uri_scheme) + getString(R.string.content_share_path, content.objectid))
                            linkProperties.addControlParameter("\$ios_deeplink_path", resources.getString(R.string.uri_scheme) + getString(R.string.content_share_path, content.objectid))

                            // The desktop path uses the session id as its prefix, and it is left
                            // out when getSessionId returns null.
                            presenter().getSessionId()?.apply {
                                linkProperties.addControlParameter("\$desktop_deeplink_path", this + getString(R.string.content_share_path, content.objectid))
                            }
                            // The short URL is generated asynchronously and delivered to
                            // ResponseCallback, which holds this fragment.
                            branchUniversalObject.generateShortUrl(requireActivity(),
                                    linkProperties, ResponseCallback(this@DetailsFragment))

                            TrackerWrapper.getInstance()?.tracker?.reportEvent("Share_content", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        } else
                            context.showToast(R.string.no_internet_connection)


                        // A share replayed after login clears the stored action here, including
                        // when the network check failed.
                        if (pendingAction == ContentFilter.ACTION_SHARE) {
                            resetPendingAction()
                        }
                    } else requestLoginFor(ContentFilter.ACTION_SHARE)

                } catch (err: Exception) {
                    // Any exception while building the share link, including the title!! above,
                    // ends in this toast.
                    context.showToast(R.string.error)
                }
            }
            R.id.textDescription -> {
                // ReadMoreDialog reads the "title" and "description" arguments set here. The long
                // description is preferred and the short one is the fallback.
                ReadMoreDialog().apply {
                    arguments = Bundle().apply {
                        putString("title", content.title)
                        putString("description", content.longDescription ?: content.shortDescription)
                    }
                }.show(childFragmentManager, "read_more")
            }
            R.id.buttonClose -> {
                requireActivity().onBackPressed()

            }
            R.id.textWatchlist -> {
                if (presenter().isLoggedIn()) {
                    val watchlist = requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist)
                    // An unchecked button means the item is not in the watchlist yet, so the tap
                    // adds it. The checked state itself is not toggled here.
                    if (!watchlist.isChecked) {
                        TrackerWrapper.getInstance()?.tracker?.reportEvent("Add to Watchlist", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        presenter().markWatched(content, true)
                    }
                    else {
                        TrackerWrapper.getInstance()?.tracker?.reportEvent("Remove from Watchlist", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        presenter().markWatched(content, false)

                    }
                    // A watchlist tap replayed after login clears the stored action.
                    if (pendingAction == ContentFilter.ACTION_WATCH_LIST) {
                        resetPendingAction()
                    }
                } else
                    requestLoginFor(ContentFilter.ACTION_WATCH_LIST)
            }

        }
    }

    /**
     * Builds the filter map for a tapped tag chip and saves it off the main thread. Each map gets
     * objecttype when the type has a name. Subgenre, category, genre and productionyear tags add
     * their own keys, and CONTENT or channel items add groupbyor with the genre/subgenre pair. Any
     * other tag type, such as language, is sent with its value as objectlanguage.
     */
    private val tagClickListener: (tag: Tag) -> Unit = { tag ->
        val hashMap = HashMap<String, String>()
        content.objectType?.let {
            it.name?.let {
                hashMap["objecttype"] = it
            }
        }
        when (tag.type) {
            "subgenre" -> {
                // Adds only the subgenre equal to the tapped value. For a channel it is also
                // stored as genre, and for CONTENT the category is added too.
                content.subgenre?.forEach {
                    if (tag.value == it) {
                        hashMap["subgenre"] = it
                        if (content.objectType == ObjectType.CHANEL) {
                            hashMap["genre"] = it
                        }
                        if (content.objectType == ObjectType.CONTENT) {
                            hashMap["subgenre"] = it
                            hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                            content.category?.let {
                                it.name?.let {
                                    hashMap["category"] = it
                                }
                            }
                        }
                    }
                }
                if (content.objectType == ObjectType.CHANEL) {
                    hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                }
                // Each tag type goes to its own saver (addTag, TagSaveLambdaFirst,
                // TagSaveLambdaSecond, removeTag, updateTag). Each runs on a fresh IO scope that
                // is not tied to the fragment lifecycle.
                CoroutineScope(Dispatchers.IO).launch { addTag(tag, hashMap) }
            }
            "category" -> {
                content.category?.let {
                    it.name?.let {
                        hashMap["category"] = it
                    }
                }
                CoroutineScope(Dispatchers.IO).launch { TagSaveLambdaFirst(this@DetailsFragment, tag, hashMap).save() }
            }
            "genre" -> {
                content.genre?.let {
                    hashMap["genre"] = it
                }
                // A genre tap on a channel or CONTENT item also sends the genre as subgenre, so
                // both keys carry the same value.
                if (content.objectType == ObjectType.CHANEL) {
                    content.genre?.let {
                        hashMap["subgenre"] = it
                    }
                    hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                }
                if (content.objectType == ObjectType.CONTENT) {
                    content.genre?.let {
                        hashMap["subgenre"] = it
                    }
                    hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                    content.category?.let {
                        it.name?.let {
                            hashMap["category"] = it
                        }
                    }
                }
                CoroutineScope(Dispatchers.IO).launch { TagSaveLambdaSecond(this@DetailsFragment, tag, hashMap).save() }
            }
            "productionyear" -> {
                // When the content has no production year, nothing is saved for this tag.
                content.productionYear?.let {
                    hashMap["productionyear"] = it
                    CoroutineScope(Dispatchers.IO).launch { removeTag(tag, hashMap) }
                }
            }
            else -> {
                hashMap["objectlanguage"] = tag.value
                CoroutineScope(Dispatchers.IO).launch { updateTag(tag, hashMap) }
            }
        }
    }

    /**
     * Passed to the pager adapter. A tab reports the item it selected, and updateResumeButton uses
     * that item for series.
     */
    var contentCallback: (Content) -> Unit = { subtitleContent ->
        updateResumeButton(subtitleContent)
    }
    /**
     * The tap to replay after a login or payment; NONE means nothing is waiting. onDestroy sets it
     * to null.
     */
    var pendingAction: ContentFilter? = ContentFilter.NONE
    /**
     * The action in progress, PLAY or DOWNLOAD. completePlanRefresh and onApiError rerun it, and
     * onActivityResult turns it back into a pendingAction after a payment.
     */
    var currentAction: ContentActionType? = ContentActionType.NONE
    @Inject
    lateinit var prefManager: PrefManager

    private var isViewRestored = false
    private var isAutoPlay: Boolean? = false

    private var contentFilter: ContentFilter? = null
    private lateinit var visibleContentList: List<ListInfo>

    private var pagerAdapter: DetailPagerAdapter? = null
    private val availabilityIds by lazy { ArrayList<String>() }

    var hasPendingFavAction: Boolean = false
    var related_contents: List<Content>? = null

    var isActionPending: Boolean = false

    var isUpdated = false
    var extraValue: String? = null
    /**
     * Lazily gets the player's download tracker and casts it with as, so a tracker of another type
     * throws ClassCastException on first use.
     */
    val lazyHolder = lazy { PlayerComponent.getInstance().configuration.getDownloadTracker() as ContentDownloadTracker }
    /**
     * Getter that returns likeClickListener; init attaches it to all four like and dislike
     * buttons.
     */
    val actionClickListener: (View) -> Unit get() = likeClickListener

    var currentTitle: String? = null
    var isDataLoaded: Boolean? = false
    val onViewClick: (View) -> Unit = { }
    /**
     * Cleared in onDestroyView.
     */
    var viewCache:MutableMap<Int,View> = mutableMapOf()

    private var relatedContents: List<Content>? = null

    var supportFragmentManager: FragmentNavigator?=null

    private var isEpisodeDetailsView: Boolean = false

    /**
     * The tab entries for the pager. showContent appends to it and removes duplicates, then hands
     * a copy to the adapter. The episode observers fill the EPISODES entries and mark them loaded.
     */
    private var listInfos: MutableList<ListInfo> = emptyList<ListInfo>().toMutableList()

    private val contentTypeToken = object : TypeToken<Content>() {}

    init {
        // Created for its side effect only; the instance is not kept.
        Handler()
    }

    /**
     * Opens the see-all list for a tagged content list, titled after the tag. A category tag
     * without "CT-" takes its label from getCategoryLabel. A tag with the marker takes the part
     * after the first "-", upper-cases it and looks it up in appConfig's contentTypeTags for the
     * current language. For example, "CT-movies" looks up "MOVIES"; when the key is absent,
     * "movies" goes through toTitleCase. A lookup error gives an empty title.
     */
    override fun showTagContent(
        tag: Tag, params: HashMap<String, String>, contentList: List<Content>?
    ) {
        // If the fragment is detached, requireContext throws IllegalStateException, which the
        // outer catch absorbs, and the tap is dropped.
        try {
            // Casts the context to MainActivity and uses its fragment manager under a local name
            // that shadows childFragmentManager.
            val childFragmentManager = (context as MainActivity).supportFragmentManager
            val context = requireContext()
            val title = if (tag.type != "category") {
                if (tag.type == "language".uppercase()) tag.value else tag.value
            } else if (!tag.value.contains("CT-")) {
                requireContext().getCategoryLabel(tag.value, false)
            } else {
                try {
                    val contentTypesMap =
                        prefManager.appConfig?.contentTypeTags
                            ?.get(prefManager.languageCode)
                    contentTypesMap?.get(tag.value.split("-")[1].run { toUpperCase() })?.toLowerCase()
                        ?.capitalize(Locale.ENGLISH)
                        ?: tag.value.split("-")[1].run { toLowerCase().toTitleCase() }
                } catch (e: Exception) {
                    ""
                }
            }

            // The list is cast to ArrayList<Parcelable>. Channels open it with "landscape"; other
            // types pass null.
            FragmentNavigator.openSeeAll(
                childFragmentManager, context, title,
                contentList as ArrayList<Parcelable>,
                params, if (content.objectType == ObjectType.CHANEL) "landscape" else null
            )
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Opens the plans screen in mainContainer when on page 0, the subscription has not expired,
     * and the action is PLAY or hasPlay is false. When expired and hasPlay is false, the warning
     * sheet shows instead; otherwise nothing happens. The purchase dialog calls this when it is
     * dismissed.
     */
    internal fun openSubscriptionPlans(
        availList: ArrayList<String>?, action: ContentActionType?, hasPlay: Boolean
    ) {
        if (currentPage == 0 && !presenter().isExpired() && (action == ContentActionType.PLAY || !hasPlay)) {
            try {
                currentAction = currentAction
                // Passes the unavailable availability ids to PlansFragment as availabilityIds,
                // with the screen title as source ("Content Details" when none).
                requireActivity().replaceFragment(
                    PlansFragment.newInstance(
                        showToolbar = true, availabilityIds = availList,
                        isFrom = "DetailActivity",
                        source = screenTitle ?: "Content Details"
                    ), R.id.mainContainer, true
                )
                (context as MainActivity).setToolbarTitle(getString(R.string.subscriptions))
            } catch (e: IllegalStateException) {
            }
        } else if (presenter().isExpired() && !hasPlay) showWarningSheet(null)
    }

    /**
     * Starts the availability check for an action and does nothing when actionText is null. When
     * gomatchObject is given (a series' first episode, or a list entry from showTitle), that item
     * is checked in place of the screen's content.
     */
    private fun refreshContent(
        actionText: ContentActionType?, hasPlay: Boolean, hasOffset: Boolean = false,
        gomatchObject: Content? = null
    ) {
        if (actionText != null) {
            var playableContent = content
            if (gomatchObject != null) playableContent = gomatchObject
            // Runs in the view lifecycle scope, so the check is cancelled when the view is
            // destroyed. ContentAvailabilityCheck routes to the action, the plans, a purchase or
            // the error.
            viewLifecycleOwner.lifecycleScope.launch {
                ContentAvailabilityCheck(Ref.ObjectRef<Content>().apply { element = playableContent },
                    this@DetailsFragment, actionText, hasPlay, hasOffset).invoke()
            }
        }
    }

    /**
     * Casts the content to the remote player. When hasSupportedDrmDetails returns true, the media
     * info is built without a license URL. Otherwise presenter().login fetches a widevine license
     * first, and a failure shows the warning sheet with the error reason. Both paths call
     * loadMedia with 0L and true, and do nothing when MainActivity has no remote media client.
     */
    internal fun playContent(content: Content) {
        TrackerWrapper.getInstance()?.tracker?.reportEvent(
            "Chromecast", content.objectid, content.title, content.objectType?.name,
            content.category?.name, content.genre,
            searchKeyword = content.contentStream?.packageid
        )

        // Only an exact true takes the no-license path; false or null goes through the license
        // request.
        if (hasSupportedDrmDetails(content,
                getContentQuality(
                    requireActivity()
                ), userAvailability
            ) == true
        ) {
            (requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                loadMedia(
                    requireActivity(), content.createMediaInfo(
                        requireContext(), null, prefManager.sessionJWT,
                        presenter().getSubscriber()?.subscriberId
                    ), 0L, true, client
                )
            }
        } else {
            presenter().login(
                content.objectid, content.contentStream?.packageid,
                "widevine", content.contentStream?.availabilityId,
                { licenseUrl ->
                    (requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                        loadMedia(
                            requireActivity(), content.createMediaInfo(
                                requireContext(), licenseUrl, prefManager.sessionJWT,
                                presenter().getSubscriber()?.subscriberId
                            ), 0L, true, client
                        )
                    }
                },
                { error -> showWarningSheet(error.reason) }
            )
        }
    }

    private fun checkRestrictionAndPlay() {
        // Content outside the parental rating asks for the PIN before playback starts
        val isAllowed: Boolean? = checkParentalRating(content)
        // Only an exact true plays at once. Any other result opens the PIN sheet, and
        // onPlayClicked runs only after the PIN verifies; closing the sheet drops the tap.
        if (isAllowed == true) {
            onPlayClicked()
        } else {
            showPinDialog(requireContext()) { isVerified -> if (isVerified) onPlayClicked() }
        }
    }

    /**
     * Opens PaymentActivity for a result, passing the content as Gson JSON and the chosen
     * availabilities. Callers pass request code 1011, and onActivityResult answers that code by
     * queuing play or download and reloading plans. An expired subscription shows the warning
     * sheet instead.
     */
    private fun startPaymentFlow(
        content: Content, availabilityList: ArrayList<AvailabilityData>, selectedAvailability: Int,
        transactionPurpose: String, requestCode: Int, isFromDeeplink: Boolean = false,
        couponId: String? = null, levelType: String? = null
    ) {
        if (presenter().isExpired()) showWarningSheet(null)
        else {
            // Fails fast when the fragment is no longer attached to an activity
            requireActivity()
            startActivityForResult(
                Intent(requireContext(), PaymentActivity::class.java).apply {
                    // PaymentActivity receives the content as JSON rather than as a parcelable.
                    putExtra("content", Gson().toJson(content))
                    putParcelableArrayListExtra("availability_list", availabilityList)
                    putExtra("selected_availability", selectedAvailability)
                    putExtra("transactionpurpose", transactionPurpose)
                    putExtra("isFromDeeplink", isFromDeeplink)
                    putExtra("couponid", couponId)
                    putExtra("leveltype", levelType)
                }, requestCode
            )
        }
    }

    /**
     * Shows a four-field PIN sheet whose focus moves forward on each digit and back on backspace.
     * Submit joins the four fields, so "1", "2", "", "4" gives "124", and presenter().activate
     * verifies it. Success dismisses the sheet and calls listener(true); failure shows
     * incorrect_pin and keeps the sheet open. The close button dismisses the sheet without calling
     * the listener.
     */
    fun showPinDialog(context: Context, listener : (Boolean) -> Unit) {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val dialogView = View.inflate(context, R.layout.dialog_pin, null)

        dialogView.findViewById<AppCompatTextView>(R.id.labelTitle).text =
            getString(R.string.view_restrictions_enabled)
        dialogView.findViewById<AppCompatTextView>(R.id.textLabelPin).text =
            getString(R.string.to_watch_content_enter_pin)

        val textMessage = dialogView.findViewById<AppCompatTextView>(R.id.textErrorMessage)
        // A filled digit moves the focus on to the next PIN field
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).doAfterTextChanged {
            // One character completes a field. The check is for length 1, so a paste of two digits
            // stays in this field.
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).doAfterTextChanged {
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).doAfterTextChanged {
            if (it?.length == 1) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).requestFocus()
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).doAfterTextChanged {
            // After the fourth digit the soft keyboard is hidden; no focus moves further.
            if (it?.length == 1) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(dialogView.windowToken, 0)
            }
        }
        // Backspace on an empty PIN field moves the focus back to the previous one
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
                // Returning false lets the key event continue, so the backspace still edits the
                // field after the focus moves.
                false
            }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
                false
            }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text.isNullOrEmpty()
                ) dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
                false
            }
        dialogView.findViewById<AppCompatButton>(R.id.buttonSwitch).run {
            text = requireContext().getString(R.string.submit)
            setOnClickListener {
                val pin = listOf(
                    R.id.editTextPinFirst, R.id.editTextPinSecond, R.id.editTextPinThird, R.id.editTextPinFourth
                ).joinToString("") { id ->
                    dialogView.findViewById<AppCompatEditText>(id).text?.toString().orEmpty()
                }
                // activate runs in the view lifecycle scope, so a check still running when the
                // view is destroyed is cancelled.
                viewLifecycleOwner.lifecycleScope.launch {
                    presenter().activate(pin, {
                        bottomSheetDialog.dismiss()
                        listener(true)
                    }, {
                        textMessage.text = context.getString(R.string.incorrect_pin)
                        textMessage.visibility = View.VISIBLE
                    })
                }
            }
        }
        dialogView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener { bottomSheetDialog.dismiss() }
        bottomSheetDialog.setContentView(dialogView)
        // The sheet cannot be dismissed by back or outside taps; only the close button or a
        // verified PIN closes it.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setOnShowListener {
            // Opens the sheet fully expanded rather than at its peek height.
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetDialog.show()
        // fetchParentalPin runs on an IO scope that is not tied to the view. If it returns false,
        // the sheet is dismissed on the main thread right after it opens.
        CoroutineScope(Dispatchers.IO).launch {
            if (!presenter().fetchParentalPin()) {
                withContext(Dispatchers.Main) { bottomSheetDialog.dismiss() }
            }
        }
    }

    /**
     * Starts payment from a deep link. It uses the user's PAID or RENTAL availabilities whose ids
     * are in the given list, selects the first one, and passes the link's coupon id. The filtered
     * list is cast to ArrayList<AvailabilityData>.
     */
    fun purchaseAvailability(it: ArrayList<String>, content: Content, action: DeepLinkAction) {
        startPaymentFlow(
            content, userAvailability.availability
                ?.filter { availability ->
                    it.contains(availability.availabilityid) && (availability.pricemodel == PriceModel.PAID || availability.pricemodel == PriceModel.RENTAL)
                } as ArrayList<AvailabilityData>, 0, TransactionPurpose.PURCHASE.name, 1011,
            isFromDeeplink = true, couponId = action.couponId
        )
    }


    /**
     * Connects the download button to the offline database entry for the item. The label color
     * follows the entry's LiveData. Premium users get the DownloadView observer for CONTENT items.
     * A DownloadActionHandler takes the callbacks for login, availability checks, quality choice,
     * the parental PIN and the plans screen.
     */
    fun bindDownloadState(item: Content) {
        val configuration = PlayerComponent.getInstance().configuration
        val offlineDatabase = PlayerComponent.getInstance().offlineDatabase
        val dao = offlineDatabase.offlineDao()
        // LiveData of the stored offline entry for this object id, observed for the view's
        // lifetime.
        val currentDownload = dao.getLiveData(item.objectid)

        view?.findViewById<DownloadView>(R.id.textDownload)?.let {btnDownload ->
            val downloadLabel = btnDownload.findViewById<TextView>(R.id.download_label)
            downloadLabel?.let {
                currentDownload.observe(
                    viewLifecycleOwner,
                    DetailsFragment.DownloadStateColorObserver(
                        it
                    )
                )
            }
        }

        // Decodes the content stored with an existing download; the result is not used further
        val offline: Offline? = currentDownload.value
        offline?.contentData?.let {
            val json = Util.fromUtf8Bytes(it)
            val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()
            gson.fromJson<Content>(json, object : TypeToken<Content>() {}.type)
        }

        // The DownloadView observer, which follows the stored download, is set only for premium
        // users and CONTENT items.
        if (presenter().isPremium()) {
            item.objectType?.let {
                if (it == ObjectType.CONTENT)
                    view?.findViewById<DownloadView>(R.id.textDownload)?.also { download ->
                        download.setObserver(viewLifecycleOwner, currentDownload)
                    }
            }
        }

         getUserAvailabilityHelper()?.let { cdt ->
            if (cdt.isNotNull()) {
                view?.findViewById<DownloadView>(R.id.textDownload)?.let {
                    if (it.isNotNull()) {
                        if (getUserAvailabilityHelper() != null) {
                            view?.findViewById<DownloadView>(R.id.textDownload)
                        }

                        // The handler's callbacks lead back into this fragment. A guest is sent to
                        // login with DOWNLOAD as currentAction. An availability check reruns
                        // refreshContent for DOWNLOAD from page 0. A missing default quality opens
                        // the quality dialog.
                        view?.findViewById<DownloadView>(R.id.textDownload)?.setOnDownloadActionListener(
                            DownloadActionHandler(
                                context = requireActivity(),
                                content = item,
                                configuration = configuration,
                                isLoggedIn = presenter().isLoggedIn(),
                                isTablet = presenter().isPlaying(),
                                downloadTracker = getUserAvailabilityHelper(),
                                subscriber = presenter().getSubscriber(),
                                downloadView = view?.findViewById<DownloadView>(R.id.textDownload),
                                prefManager = presenter().getPrefManager(),
                                loginDialog = {
                                    currentAction = ContentActionType.DOWNLOAD
                                    requestLoginFor(it)
                                },
                                availabilityCheckListener = {
                                    currentPage = 0
                                    currentAction = ContentActionType.DOWNLOAD

                                    if (!userAvailability.availability.isNullOrEmpty())
                                        refreshContent(currentAction, false)
                                    else
                                        CoroutineScope(Dispatchers.IO).launch {
                                            withContext(Dispatchers.Main) {
                                                refreshContent(currentAction, false)
                                            }
                                        }
                                },
                                showAppStorageSettings = { context.showToast(R.string.url_not_found) },
                                isNetworkAvailable = isNetworkConnected(context),
                                onQualityNotSet = { if (it) getDownloadFileSize(item) },
                                showPgDailog = { _, contentData ->
                                    val parentalStatus = checkParentalRating(item) == false
                                    if (true == parentalStatus) {
                                        // A restricted item asks for the PIN, and
                                        // ParentalPinCallback, built with this fragment, receives
                                        // the result.
                                        showPinDialog(requireContext(), ParentalPinCallback(this))
                                    } else {
                                        // An allowed item sets checkPgFlag and clicks the download
                                        // button again. init and onPause reset the flag to false.
                                        prefManager.checkPgFlag = true
                                        view?.findViewById<DownloadView>(R.id.textDownload)?.performClick()
                                    }
                                },
                                isSubscribed = presenter().hasActivePlan(),
                                onSubscriptionRequired = {
                                    if (it) {
                                        val activity = requireActivity()
                                        // When a subscription is needed, the plans screen is added
                                        // over mainContainer and the toolbar title becomes
                                        // subscriptions.
                                        FragmentNavigator.addFragment(
                                            activity,
                                            PlansFragment.newInstance(
                                                true,
                                                isFrom = "DetailActivity",
                                                source = screenTitle ?: "Content Details"
                                            ),
                                            R.id.mainContainer,
                                            true
                                        )
                                        (context as MainActivity).setToolbarTitle(getString(R.string.subscriptions))
                                    }
                                }
                            ))
                    }
                }
            }
        }
    }

    /**
     * Shows the quality dialog before a download. Each radio label is the quality name, then
     * padding spaces (22, 16 and 22), then the formatted size that pickFileSize chooses from the
     * packaged video files. The radio listeners, the remember checkbox and the download button
     * share the selectedQuality and rememberSettings references. QualitySelectListener receives
     * both along with the dialog.
     */
    private fun getDownloadFileSize(content: Content) {
        try {
            // Ref.ObjectRef boxes let the separate listener classes read and change the same
            // values. The defaults are quality_high and remember set to true.
            val selectedQuality = Ref.ObjectRef<Int>()
            selectedQuality.element = R.string.quality_high
            val rememberSettings = Ref.ObjectRef<Boolean>()
            rememberSettings.element = true
            val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
            val view = View.inflate(
                requireContext(),
                R.layout.dialog_pre_download_quality, null
            )
            val radioButtonHigh =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonHigh)
            radioButtonHigh.text =
                getString(R.string.quality_high) + makeSpaces(22) + formatBytes(
                    pickFileSize(
                        R.string.quality_high, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonHigh.setOnClickListener(QualityHighClick(selectedQuality))
            val radioButtonMedium =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonMedium)
            radioButtonMedium.text =
                getString(R.string.quality_medium) + makeSpaces(16) + formatBytes(
                    pickFileSize(
                        R.string.quality_medium, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonMedium.setOnClickListener(QualityClickListener(selectedQuality))
            val radioButtonLow =
                view.findViewById<AppCompatRadioButton>(R.id.radioButtonLow)
            radioButtonLow.text =
                getString(R.string.quality_low) + makeSpaces(22) + formatBytes(
                    pickFileSize(
                        R.string.quality_low, requireContext(), content.contentStream?.packagedfilelist?.video
                    )
                )
            radioButtonLow.setOnClickListener(QualityLowClick(selectedQuality))
            val imageButtonClose =
                view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            imageButtonClose.setOnClickListener(DialogDismissListener(dialog))
            val checkBoxSetting =
                view.findViewById<AppCompatCheckBox>(R.id.defaultDownload)
            // The checkbox starts from the stored isRememberDownloadSettings, although
            // rememberSettings starts as true.
            checkBoxSetting.isChecked = prefManager.isRememberDownloadSettings
            checkBoxSetting.setOnCheckedChangeListener(RememberQualityListener(rememberSettings, this))
            val btnDownload =
                view.findViewById<AppCompatButton>(R.id.btnDownload)
            btnDownload.setOnClickListener(
                QualitySelectListener(
                    rememberSettings,
                    this,
                    selectedQuality,
                    dialog
                )
            )
            if (dialog.isNotNull()) {
                dialog.setCancelable(false)
                dialog.setContentView(view)
                dialog.show()
            }
        } catch (e: java.lang.Exception) {
            // Any failure while building the dialog is dropped, and no dialog appears.
            e.message
        }

    }


    /**
     * Observes the viewer's stored progress record for this content. Each change refreshes the
     * progress bars, the time-left text, the button label and the like/dislike checks. Movies use
     * the record's own watchedduration; series use the entry under the first key of its episodes
     * map. The observer is tied to the view lifecycle, and each change ends with
     * updateResumeButton(null).
     */
    fun observeResumeProgress() {
        // When getContentInfo returns null, nothing is observed and the label is not rebuilt here.
        presenter().getContentInfo(content)?.observe(viewLifecycleOwner, { data: FireContent? ->
            if (data != null) {
                data.watchedduration?.let { watchDuration ->
                    if (data.status == "INPROGRESS"
                        && watchDuration != 0L
                    ) {
                        // The plain progress bar is filled and then hidden. The visible progress
                        // is progressBarResume inside progressLayout.
                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                            ?.let { progressBar ->
                                progressBar.progress = percentOf(
                                    content.duration,
                                    watchDuration.toInt()
                                );
                            }
                        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        val resumeProgress =
                            percentOf(
                                content.duration,
                                watchDuration.toInt()
                            )

                        // progressLayout appears only when the watched share is above 0. A record
                        // with 0 leaves it as it was.
                        if (resumeProgress > 0) {
                            requireView().findViewById<ProgressBar>(R.id.progressBarResume)
                                ?.progress = resumeProgress
                            requireView().findViewById<LinearLayout>(R.id.progressLayout)
                                ?.visibility = View.VISIBLE
                        }


                    }
                }
                // WatchlistIconUpdater runs with each new record in the fragment's lifecycle
                // scope.
                lifecycleScope.launch {
                    WatchlistIconUpdater(this@DetailsFragment, data)()
                }
                if (data.episodes != null && data.episodes!!.isNotEmpty()) {
                    // For a series, the entry under the map's first key decides the progress and
                    // the label.
                    val content = data.episodes!!.getValue(data.episodes!!.keys.first())
                    val resumeProgress = percentOf(
                        content.duration,
                        content.watchedduration?.toInt()
                    )
                    if (resumeProgress > 0) {
                        requireView().findViewById<ProgressBar>(R.id.progressBarResume)
                            .run {
                                progress = resumeProgress
                                requireView().findViewById<LinearLayout>(R.id.progressLayout)?.visibility =
                                    View.VISIBLE
                            }
                    }
                    // Time left is the episode duration minus the watched time, or null when
                    // nothing has been watched.
                    val leftOver: Int? = content.watchedduration?.let { content.duration?.minus(it.toInt()) }

                    if (
                        content.status == "INPROGRESS"
                        && (content.watchedduration != null
                                && content.watchedduration != 0L)
                    ) {
                        // leftOver is non-null here because watchedduration was checked above. A
                        // remainder of 0 or less keeps the previous time-left text.
                        if (leftOver!! > 0)

                            // The text is a space, the formatted remainder, a space and the "left"
                            // string. For example, a duration of 1500 with 900 watched formats
                            // 600.
                            objectId = StringBuilder().append(
                                ' '
                            ).append(
                                formatDurationText(
                                    leftOver,
                                    requireContext(),
                                    true
                                )
                            ).append(' ').append(getString(com.streamnxt.plus.R.string.left)).toString()
                        // Resume label for an episode in progress. Music items (isFavorite) use
                        // the track string with the episode number; others use resume_title with
                        // the season and episode numbers.
                        buttonText = StringBuilder().append(getString(com.streamnxt.plus.R.string.resume)).append(' ')
                            .append(
                                when (isFavorite) {
                                    true -> getString(
                                        com.streamnxt.plus.R.string.track,
                                        content.episodenum ?: ""
                                    ).trim()
                                    else -> getString(
                                        com.streamnxt.plus.R.string.resume_title,
                                        content.seasonnum ?: "",
                                        content.episodenum ?: ""
                                    ).trim()
                                }
                            ).toString()
                    } else {
                        // The same label starting with the watch string, for an episode that is
                        // not in progress.
                        buttonText = StringBuilder().append(getString(com.streamnxt.plus.R.string.watch)).append(' ')
                            .append(
                                when (isFavorite) {
                                    true -> getString(
                                        com.streamnxt.plus.R.string.track,
                                        content.episodenum ?: ""
                                    ).trim()
                                    else -> getString(
                                        com.streamnxt.plus.R.string.resume_title,
                                        content.seasonnum ?: "",
                                        content.episodenum ?: ""
                                    ).trim()
                                }
                            ).toString()
                    }
                } else {
                    if (data.status == "INPROGRESS"
                        && data.watchedduration != null && data.watchedduration != 0L
                    ) {
                        // Movie remainder: for example, a duration of 3600 with 1200 watched gives
                        // 2400 for the time-left text.
                        val leftOver =
                            content.duration - data.watchedduration!!.toInt()
                        if (leftOver > 0) {
                            objectId = formatDurationText(
                                leftOver,
                                requireContext(),
                                true
                            ) + " " + getString(
                                com.streamnxt.plus.R.string.left
                            )
                        }
                        buttonText = getString(com.streamnxt.plus.R.string.resume) + " "
                    } else {
                        // A record with a null status gives watch_now. Any other status that is
                        // not an in-progress one with a watched time gives watch_again.
                        buttonText =
                            if (data.status == null)
                                getString(com.streamnxt.plus.R.string.watch_now)
                            else
                                getString(com.streamnxt.plus.R.string.watch_again)
                    }

                }
            } else {
                // With no record, an existing label is kept. Otherwise an item with an episode
                // number gets a watch label (the season count and 1 for non-music items), and
                // other content gets watch_now_resume.
                buttonText = if (buttonText != null) {
                    buttonText
                } else {
                    if (content.episodeNum != null) {
                        StringBuilder().append(getString(com.streamnxt.plus.R.string.watch)).append(' ').append(
                            when (isFavorite) {
                                true -> getString(
                                    com.streamnxt.plus.R.string.track,
                                    content.episodeNum ?: ""
                                ).trim()
                                else -> getString(
                                    com.streamnxt.plus.R.string.resume_title,
                                    content.seasonCount ?: "",
                                    1
                                ).trim()
                            }
                        ).toString()
                    } else {
                        getString(
                            com.streamnxt.plus.R.string.watch_now_resume
                        )

                    }
                }
            }
            // Both like pairs are set, so whichever pair init left visible shows the stored
            // choice. A null record or any other status clears all four buttons.
            when (data?.likestatus) {
                "LIKE" -> {
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = false

                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = false
                }
                "DISLIKE" -> {
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = false
                }
                else -> {

                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = false

                }
            }
            if (content.objectType === ObjectType.SERIES) {
                // Series need no extra handling here.
            }
            updateResumeButton(null)
        })

    }


    /**
     * Returns whether the profile's rating allows the content's pgRating. The profile rating is
     * used only when it is set, checkParentalFlag is true and parental control is on in appConfig;
     * otherwise "A" is used. The content passes when getRatingCodes of that rating contains its
     * rating, or when its rating is "all" in any letter case. No content rating, a flag that is
     * not true, or an exception gives true.
     */
    fun checkParentalRating(content: Content): Boolean? {
        var parental_flag = true
        try {
            var pgRating = "A"
            if (presenter().getProfile().pgrating != null && presenter().getProfile()
                    .pgrating!!.isNotEmpty() == true && prefManager.checkParentalFlag == true
            ) {
                val model = if ((prefManager.appConfig?.featureEnabled
                        ?.isParentalControlEnabled == true)
                ) presenter().getProfile().pgrating
                else "A"
                if (model != null) {
                    pgRating = model
                }
            } else {
                pgRating = "A"
            }
            // With checkParentalFlag false or no content rating, the check is skipped and
            // parental_flag stays true.
            if (content.pgRating != null && content.pgRating!!.isNotEmpty() == true && prefManager.checkParentalFlag == true) {
                val ratingList = pgRating?.let { getRatingCodes(it) }
                parental_flag =
                    if (ratingList == null) true else ratingList.contains(
                        content.pgRating
                    )
                // For example, a content rating of "ALL" passes even when the rating code list
                // lacks it.
                parental_flag = parental_flag ||
                    content.pgRating?.lowercase(Locale.ENGLISH)
                        .equals("all")
            }
        } catch (e: Exception) {

        }
        // The result follows the rating checks above.
        return parental_flag
    }

    /**
     * Called once a stored action has been replayed or consumed, so the next login or plan refresh
     * does not run it again.
     */
    fun resetPendingAction() {
        isActionPending = false
        pendingAction = ContentFilter.NONE
    }

    /**
     * Loads the details of the content; the presenter answers through showContent.
     */
    private fun openContentDetails(content: Content, autoPlay: Boolean) {
        // Needs the view: viewLifecycleOwner throws before onCreateView and after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter().loadStream(
                content.objectid, ContentFilter.NONE, createAdditionalParamForDetailApi(),
                autoPlay, screenTitle
            )
        }
    }

    /**
     * Loads the details again, so they follow the profile now selected.
     */
    private fun refreshDetails() {
        openContentDetails(content, autoPlay = false)
    }

    /**
     * Takes the subscriber again after a login or a profile change.
     */
    private fun refreshUserState() {
        subscriber = presenter().getSubscriber()
    }

    /**
     * Asks for the user's availabilities; they arrive in showAvailability.
     */
    private fun checkAvailability() {
        // Runs on a scope from createCoroutineScope, not the view lifecycle, so the request
        // outlives a destroyed view.
        createCoroutineScope(Dispatchers.IO).launch {
            presenter().checkAvailability(null, true)
        }
    }

    /**
     * The availabilities have arrived: the download status refresh that waited for them runs now,
     * and an action kept in pendingAction is resumed.
     */
    private fun refreshAvailability() {
        // Cleared first, so later showContent calls no longer hold back the download-status
        // refresh.
        isAvailabilityPending = false
        // Refreshes the download status with hasOffset set to true, then replays any stored tap.
        refreshContent(RefreshType.DOWNLOAD, activityResultHandled, true)
        resumePendingAction()
    }

    /**
     * The plans and availabilities were reloaded: the current action is carried out with them, as
     * onApiError does when availability is already on record. With no current action (a guest's
     * watchlist or like tap before the login), the action kept in pendingAction is resumed instead.
     */
    private fun completePlanRefresh() {
        // return with a Unit call is an early exit: with no current action, refreshAvailability
        // takes over.
        if (currentAction == ContentActionType.NONE) return refreshAvailability()
        isAvailabilityPending = false
        refreshContent(currentAction, activityResultHandled)
    }

    /**
     * Hides the loading dialog once every tab entry reports loaded data. With no entries, all() is
     * true, so the dialog hides at once if it is showing.
     */
    override fun onListAdded() {
        if (listInfos.all { it.isDataLoaded } && loadDialog.isShowing) {
            hideProgress()
        }
    }

    override fun showProgress() {
        showPaymentProgress(loadDialog)
    }

    override fun hideProgress() {
        loadDialog.dismissIfShowing()
    }

    /**
     * The list itself is not used; its arrival resumes the waiting refresh and any stored tap.
     */
    override fun showAvailability(list: List<AvailabilityData>, isMoreAvailabilityAllowed: Boolean) {
        refreshAvailability()
    }

    /**
     * Called by the login sheet. Password and OTP logins continue in LoginActivity, whose OK
     * result returns to onActivityResult under EPISODE_CONTENT_LOAD_CODE. Google and Facebook
     * logins open the profile chooser unless the list has exactly one profile or hasMultiProfiles
     * is false. In those cases the first profile is selected and the app restarts at
     * SplashActivity.
     */
    override fun onLoginSuccess(data: List<Profile>?, loginType: LoginType) {
        // profileCount keeps its old value when the login returns a null or empty list.
        if (!data.isNullOrEmpty()) {
            profileCount = data.size
        }

        when (loginType) {
            LoginType.EMAIL_PASSWORD, LoginType.MOBILE_PASSWORD, LoginType.MOBILE_OTP -> {
                startActivityForResult(Intent(requireActivity(), LoginActivity::class.java)
                    .apply {
                        putExtra("has_pre_login", true)
                    }, EPISODE_CONTENT_LOAD_CODE
                )
            }

            LoginType.GOOGLE, LoginType.FACEBOOK -> {
                // More than one profile: let the user pick one unless multi-profiles are switched off
                if (data?.size != 1 && prefManager.appConfig?.featureEnabled?.hasMultiProfiles != false) {
                    ChooseProfileDialogFragment.newInstance(
                        data,
                        this,
                        isClose = true,
                        restartApp = true
                    )
                        .apply {
                            isCancelable = false
                        }
                        .show(childFragmentManager, "ChooseProfileBottomSheet")
                    return
                }
                data?.first()?.also {
                    presenter().selectProfile(it, it.profilePin)
                }
                requireActivity().applicationContext?.also {
                    it.startActivity(
                        Intent(
                            it, SplashActivity::class.java
                        ).apply {
                            // CLEAR_TASK with NEW_TASK removes the current activities, and
                            // NEW_TASK is needed because the start comes from the application
                            // context.
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * The cancelable flag is ignored; every error goes through handleApiError.
     */
    override fun showError(apiError: ApiError, cancelable: Boolean) = handleApiError(apiError)

    /**
     * Does nothing when isObserver is true. Codes 8807 and 8808 show the reason as a toast. Other
     * errors open the plans screen on page 0 when there is no active plan, show the warning sheet
     * when there is one, and otherwise go to onApiError with its default API type. A detached
     * fragment drops the error.
     */
    fun handleApiError(apiError: ApiError, isObserver: Boolean = false) {
        if (!isObserver) {
            when (apiError.code) {
                8807, 8808 -> {
                    requireContext().showToastMessage(apiError.reason)
                }
                else -> try {
                    // open plans fragment if api error come at first page
                    when {
                        // Order matters: a first-page error without an active plan opens plans, an
                        // active plan on any page shows the warning, and everything else goes to
                        // onApiError.
                        currentPage == 0 && !presenter().hasActivePlan() -> {
                            requireActivity().replaceFragment(
                                PlansFragment.newInstance(
                                    showToolbar = true,
                                    plan = null,
                                    isFrom = "DetailActivity",
                                    source = screenTitle ?: "Content Details"
                                ), com.streamnxt.plus.R.id.mainContainer, true
                            )
                        }
                        presenter().hasActivePlan() -> {
                            showWarningSheet(null)
                        }
                        else -> {
                            onApiError(apiError)
                        }
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * The passed subscriber is not stored. onProfileSelected reads the subscriber from the
     * presenter again.
     */
    override fun setSubscriber(subscriber: Subscriber?) {
        // With no tracker, resetState is skipped, but onProfileSelected still runs.
        TrackerWrapper.getInstance()?.tracker?.let { it.resetState() }
        onProfileSelected()
    }

    /**
     * Attaches the stream to the content, then either handles the download button
     * or starts playback, depending on the availability check mode.
     */
    override fun showStream(
        stream: Stream,
        availabilityId: String,
        availabilityCheckMode: ContentActionType,
        content: Content,
        openDownloadSheet: Boolean
    ) {
        // The stream and its availability id are written into the given content, which may be an
        // episode rather than this.content.
        content.contentStream = stream
        content.contentStream?.availabilityId = availabilityId
        when (availabilityCheckMode) {
            ContentActionType.DOWNLOAD -> {

                // When openDownloadSheet is true, the download layout is only re-enabled.
                // Otherwise its click is performed, which runs the download flow.
                if (openDownloadSheet)
                    enableView(requireView().findViewById<ConstraintLayout>(R.id.layout_download))
                else
                    requireView().findViewById<ViewGroup>(R.id.layout_download)?.performClick()
                // A download asked for before the login is carried out now that its stream is here.
                if (pendingAction == ContentFilter.ACTION_DOWNLOAD) {
                    bindDownloadState(content)
                    performPendingAction()
                    resetPendingAction()
                }
            }
            ContentActionType.PLAY -> {

                // Nothing happens when the file name is null or isNotNull returns false.
                if (content.contentStream?.streamfilename?.let { it.isNotNull() } == true) {
                    // When the activity reports isRotated, loadContent runs without the
                    // concurrency request.
                    if ((requireActivity() as? MainActivity)?.isRotated() == true)
                        viewLifecycleOwner.lifecycleScope.launch {
                            loadContent(content)
                        }
                    else
                        viewLifecycleOwner.lifecycleScope.launch {
                            // With concurrency enabled, requestSuccess must succeed before the
                            // content loads; a failure shows the warning sheet.
                            if (prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true) {
                                presenter().requestSuccess(
                                    { loadContent(content) },
                                    { showWarningSheet(null) }
                                )
                            } else if (content.objectType == ObjectType.CHANEL)
                                // Channels cast through playContent from the fragment's lifecycle
                                // scope; other content opens the player with an empty playlist.
                                this@DetailsFragment.lifecycleScope.launch {
                                    contentLoadCoroutine(content)
                                }
                            else
                                openPlayer(
                                    requireActivity(),
                                    content,
                                    arrayListOf<Content>(),
                                    screenTitle
                                        ?: "Content Details",
                                    hasPendingAction
                                )
                        }

                    // Only a download layout that is visible but disabled is passed to enableView.
                    requireView().findViewById<ConstraintLayout?>(R.id.layout_download)?.takeIf { it.isVisible && !it.isEnabled }
                        ?.also { layoutDownloadView ->
                            enableView(layoutDownloadView)
                        }
                }

            }
            else -> {}
        }

    }

    /**
     * Starts payment for the first id in streamAvailability when the user's availabilities list it
     * as PAID or RENTAL; otherwise nothing happens. The list must not be empty. Only a deep link
     * whose purchase is false takes the plain flow. A null action, or any other purchase value,
     * marks the flow as from a deep link with its coupon id.
     */
    internal fun startPurchaseForAvailability(
        streamAvailability: ArrayList<String>,
        content: Content,
        deepLinkAction: DeepLinkAction? = null
    ) {
        (userAvailability.availability?.find {
            it.availabilityid == streamAvailability[0] && (it.pricemodel == PriceModel.PAID || it.pricemodel == PriceModel.RENTAL)
        })?.also { price ->

            if (deepLinkAction?.purchase == false)
                startPaymentFlow(
                    content,
                    arrayListOf(price),
                    0,
                    TransactionPurpose.PURCHASE.name,
                    1011
                )
            else {
                startPaymentFlow(
                    content,
                    arrayListOf(price),
                    0,
                    TransactionPurpose.PURCHASE.name,
                    1011,
                    isFromDeeplink = true
                    ,
                    couponId = deepLinkAction?.couponId
                )
            }

        }
    }

    /**
     * True when the item has no playable details (empty listDetails or PRELAUNCH status) but has a
     * trailer, and is either a CONTENT item or a SERIES whose season count is 0 or unknown.
     * onPlayClicked plays the first trailer of such items, and updateResumeButton labels them
     * watch_trailer.
     */
    fun isPlaceholderContent() =
        (content.listDetails.isNullOrEmpty() || content.objectstatus == ObjectStatus.PRELAUNCH) && content.trailer.isNullOrEmpty()
                .not() && when {
            content.objectType == ObjectType.CONTENT -> true
            content.objectType == ObjectType.SERIES && (content.seasonCount?.toInt()
                ?: 0) == 0 -> true

            else -> false
        }

    /**
     * Resets the like and dislike texts to their words, then replaces them with counts above zero
     * formatted by formatCount. For example, 1500 gives "1.5" plus the first count_prefix entry.
     * Counts are written to both pairs, whichever one is visible.
     */
    override fun showFireContent(content: FireContent?) {
        when {
            this.content?.objectType == ObjectType.CHANEL -> {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).text =
                    getString(com.streamnxt.plus.R.string.like)
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike).text =
                    resources.getString(com.streamnxt.plus.R.string.dislike)
            }
            else -> {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).text =
                    resources.getString(com.streamnxt.plus.R.string.like)
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).text =
                    resources.getString(com.streamnxt.plus.R.string.dislike)
            }
        }
        content?.like?.count?.let {
            if (it > 0) {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).text =
                    formatCount(it.toDouble(), 0)
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).text =
                    formatCount(it.toDouble(), 0)
            }
        }
        content?.dislike?.count?.let {
            if (it > 0) {
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).text =
                    formatCount(it.toDouble(), 0)
                requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike).text =
                    formatCount(it.toDouble(), 0)
            }
        }
    }

    /**
     * Sets up the static parts of the view: the back icon on small screens, the cast button when
     * appConfig enables it, and the click listeners. It also sets up the channel or non-channel
     * like buttons, the series start-over guideline, the flex tag list and a stream load. It
     * clears checkPgFlag, which the download PIN step sets.
     */
    override fun init() {
        prefManager.checkPgFlag = false
        if (context.isSmallScreen()) {
            setToolbarBackIcon(requireActivity(), requireView().findViewById<Toolbar>(R.id.tool_bar_detail_page), true)
        }
        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener(HomeNavClickListener(this))
        requireView().findViewById<AppCompatImageButton>(R.id.buttonBack).background = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_back_fill)
        if (prefManager.appConfig?.featureEnabled?.chromeCastEnabled == true) {
            CastButtonFactory.setUpMediaRouteButton(requireActivity(), requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton))
            requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton).dialogFactory = CastRouteDialogFactory()
            try {
                requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton).isEnabled = true
            } catch (e: Exception) {
            }
        }
        // Starts each view with no stored action, before any listener can set one.
        pendingAction = ContentFilter.NONE
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatImageButton>(R.id.buttonPlay).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textstartover).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike).setOnClickListener(actionClickListener)
        // Channels show the Live like and dislike layouts and hide start over and the plain pair.
        if (content.objectType == ObjectType.CHANEL) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_startover).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layout_dislike).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layout_like).visibility = View.VISIBLE
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).visibility = View.GONE
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).visibility = View.GONE
        }
        if (content.objectType == ObjectType.SERIES && context.isSmallScreen()) {
            val c = ConstraintSet()
            c.clone(requireView().findViewById<ConstraintLayout>(R.id.layout_root))
            // On small screens, series move the start-over guideline to a percent of 0.15.
            c.setGuidelinePercent(R.id.startGuideStartOver, 0.15f)
            c.applyTo(requireView().findViewById<ConstraintLayout>(R.id.layout_root))
        }
        if (isLargeScreen(context)) {
            requireView().findViewById<AppCompatImageButton>(R.id.buttonBack).setOnClickListener(BackPressListener(this))
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewTag)
        val layoutManager = FlexboxLayoutManager(recyclerView.context)
        layoutManager.flexDirection = (FlexDirection.ROW)
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = layoutManager
        // loadStream runs on an IO scope. autoPlay is true when listDetails is empty, and
        // buildSubscriberKey of the subscriber ids goes in the last argument.
        CoroutineScope(Dispatchers.IO).launch {
            presenter().loadStream(content.objectid, ContentFilter.NONE, createAdditionalParamForDetailApi(), content.listDetails?.isEmpty() == true, buildSubscriberKey(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
        }
        // The toolbar actions show only when the "from_details" argument is true.
        requireView().findViewById<Group>(R.id.groupToolbarAction).visibility = if (arguments?.getBoolean("from_details", false) == true) View.VISIBLE else View.GONE
        // Results posted under this key go to PlanResultListener with this fragment.
        setFragmentResultListener("plan_result_listener_request_key", PlanResultListener(this))
        if (content.objectType == ObjectType.CHANEL) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_dislike).showWithAnimation()

            // Lower-cases in the device locale and capitalizes the first letter, so "LIKE" becomes
            // "Like".
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).text = getString(R.string.like).lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.ENGLISH) }
        }
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).text = getString(R.string.like).lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.ENGLISH) }

    }

    /**
     * Shortens counts to one decimal with a suffix from count_prefix. index picks the suffix and
     * grows by one each time the value is still 1000 or more after the division. For example, 999
     * gives "999", 1500 gives "1.5" plus prefix[0], 25000 gives "25" plus prefix[0], and 1500000
     * recurses with 1500.0 to give "1.5" plus prefix[1].
     */
    fun formatCount(number: Double, index: Int): String {
        var result: String
        if (number < 1000) {
            result = number.toInt().toString()
        } else {
            val prefix = resources.getStringArray(R.array.count_prefix)
            // Divides by 1000 and keeps one truncated decimal: 1549 becomes 15 through the integer
            // division, then 1.5.
            val tmp = number.toLong() / 100 / 10.0
            // True when the kept decimal is zero, as for 25.0.
            val decimal = (tmp * 10) % 10.0 == 0.0
            if (tmp >= 1000) {
                result = formatCount(tmp, index + 1)
            } else {
                result = ""
                // Values with a zero decimal, and values above 9.99, drop the decimal, so 12.3
                // becomes "12". Smaller values such as 1.5 keep it.
                if (tmp > 99.9 || decimal || (!decimal && tmp > 9.99)) {
                    result += (tmp.toInt() * 10 / 10).toString()
                } else {
                    result += tmp
                }
                result += "" + prefix[index]
            }
        }
        return result
    }


    /**
     * A failed subscribed-plan call still moves the flow on. With no availabilities, plans are
     * reloaded and showPlans continues the flow; otherwise the current action reruns. Then codes
     * 2001 and 7109 hide the tabs when there are no entries, 6066 forces a logout, 9902 shows
     * device_limit_reached and 8812 shows the error dialog. -1 shows the no-internet toast, and
     * any other reason shows as a toast.
     */
    override fun onApiError(apiError: ApiError, api: ApiCallType) {
        if (api == ApiCallType.API_SUBSCRIBED_PLAN) {
            if (userAvailability.availability.isNullOrEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    presenter().loadPlans(1, null, true)
                }
            } else {
                refreshContent(currentAction, activityResultHandled)
            }
        }
        // The plan handling above runs before these null checks, so it also runs for an error with
        // no code.
        if (apiError.isNull()) {
            return
        }
        if (apiError.code.isNull()) {
            return
        }
        when (apiError.code) {
            2001, 7109 -> {
                if (listInfos.isEmpty()) {
                    requireView().findViewById<View>(R.id.viewHorizontalLine).visibility = View.GONE
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                    requireView().findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
                }
            }


            6066 -> {
                // Returns when the fragment has no activity; otherwise the activity must be a
                // BaseSessionActivity.
                val sessionActivity = activity as BaseSessionActivity<*>? ?: return
                sessionActivity.forceLogout()
            }

            9902 -> {
                showWarningSheet(resources.getString(R.string.device_limit_reached))
            }

            8812 -> {
                showErrorDialog(apiError.reason)
            }

            -1 -> {
                lifecycleScope.launch {
                    context.showToast(R.string.no_internet_connection)
                }
            }

            else -> {
                if (apiError.isNotNull() && apiError.reason.isNotNull()) {
                    lifecycleScope.launch {
                        Toast.makeText(requireContext(), apiError.reason, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }


    /**
     * Returns lazyHolder's tracker and creates it on the first call.
     */
    fun getUserAvailabilityHelper(): ContentDownloadTracker {
        return lazyHolder.value
    }

    fun getOrientation(): Orientation {
        // Albums and channels use square posters; every other type uses landscape.
        return if (content.objectType == ObjectType.ALBUM || content.objectType == ObjectType.CHANEL) {
            Orientation.SQUARE
        } else {
            Orientation.LANDSCAPE
        }
    }

    /**
     * Looks up the role's display name in appConfig's cast and crew roles for the current
     * language, keyed by the upper-cased role. Returns null when it is missing.
     */
    fun getCastCrewRole(role: String): String? {
        return prefManager.appConfig?.castnCrewRoles?.let {
            it.get(key = prefManager.languageCode)?.get(role.uppercase(Locale.getDefault()))
        }
    }

    /**
     * Receives the warning sheet's button taps. It cancels the sheet and runs ReturnToMainTask in
     * the lifecycle scope.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
        try {
            lifecycleScope.launch { ReturnToMainTask(this@DetailsFragment)() }
        } catch (e: Exception) { }
    }

    /**
     * Two results continue a flow. An OK from LoginActivity refreshes the user, starts observing
     * progress and reloads plans with isAvailabilityPending set, so showPlans and
     * completePlanRefresh replay the stored action; a result that leaves the user signed out
     * clears pendingAction. An OK from PaymentActivity (1011) queues PLAY or DOWNLOAD according to
     * currentAction and reloads plans the same way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandled = false
        if (requestCode == EPISODE_CONTENT_LOAD_CODE && resultCode == Activity.RESULT_OK) {
            if(presenter().isLoggedIn()) {
                refreshUserState()
                // The signed-in viewer's watchlist and progress are followed now: a guest had none.
                observeResumeProgress()
                val viewModel = ViewModelProvider(requireActivity())[ContentDetailsViewModel::class.java]
                // Flags the activity-scoped ContentDetailsViewModel that progress needs an update
                // after the login.
                viewModel.updateProgressPending.setValue(true)
                isAvailabilityPending = true
                CoroutineScope(Dispatchers.IO).launch {
                    presenter().loadPlans(
                        1, Plan().createListSubscriptionParams(), true
                    )
                } }else{
             pendingAction = ContentFilter.NONE
            }
        }else if(requestCode == 1011 && resultCode == Activity.RESULT_OK){
            isAvailabilityPending = true
            // Anything other than PLAY, including NONE, is queued as a download.
            pendingAction = if(currentAction==ContentActionType.PLAY)
                ContentFilter.ACTION_PLAY else ContentFilter.ACTION_DOWNLOAD
            CoroutineScope(Dispatchers.IO).launch {
                presenter().loadPlans(
                    1, Plan().createListSubscriptionParams(), true
                )
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_details, container, false)
    }

    /**
     * Drops state held beyond the view. pendingAction becomes null and content an empty Content,
     * so a late callback reads empty data.
     */
    override fun onDestroy() {
        pendingAction = null
        content = Content()
        listInfos.clear()
        detailsAdapter = null
        getUserAvailabilityHelper()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Shows the activity's app bar again unless a fragment tagged "details" is still present;
     * onResume hides the bar.
     */
    override fun onDetach() {
        super.onDetach()
        val main = context as? BaseMainActivity
        val detailsFrag = main?.supportFragmentManager?.findFragmentByTag("details")
        if (detailsFrag.isNull()){
            (context as? BaseMainActivity)?.appBarLayout?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only the main profile (profileId equal to subscriberId, kidsMode NO) may manage profiles.
     * With a date of birth, it opens ManageProfileDialog while profileCount is under
     * defaultProfileCount (4 by default). Without a date of birth, it asks the user to update the
     * profile. Any other profile is denied.
     */
    override fun onManageProfile() {
        val subscriber = presenter().getSubscriber()
        if(subscriber?.dob.isNotNull() && subscriber?.kidsMode == Choice.NO.name && subscriber?.profileId == subscriber?.subscriberId){
            if(profileCount < (prefManager.appConfig?.defaultProfileCount ?: 4))
                ManageProfileDialog
                    .create(null, this)
                    .show(childFragmentManager, "DetailsActivity")
            else
                context.showToast(R.string.profile_limit_reached)
        }else if(subscriber?.dob.isNull() && subscriber?.kidsMode == Choice.NO.name && subscriber?.profileId == subscriber?.subscriberId){
            context.showMessage(getString(R.string.update_profile))
        }else{
            context.showMessage(getString(R.string.access_denied))
        }
    }

    /**
     * Reloads profiles after a successful change; they return in onProfileListRecieve.
     */
    override fun onManageProfileSuccess() {
        presenter().loadProfiles()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_close -> ReturnToMainTask(this)()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
        prefManager.checkPgFlag = false
    }

    /**
     * Shows a profile chooser that cannot be cancelled. The add-profile entry is hidden once the
     * list reaches defaultProfileCount, so 4 profiles with the default hide it. Null entries are
     * dropped from the chooser but still counted.
     */
    override fun onProfileListRecieve(profiles: List<Profile?>) {
        profileCount = profiles.size
        val profileList = ChooseProfileDialogFragment.newInstance(profiles.filterNotNull(),
        this, isClose = true,
        hideAddProfile = profiles.size >= (prefManager.appConfig?.defaultProfileCount ?: 4))
        profileList.isCancelable=false
        profileList.show(childFragmentManager, "DetailsActivity")
    }

    /**
     * Marks availability as pending and reloads the details for the new profile. showContent then
     * checks availability for CONTENT items, and the answer runs refreshAvailability.
     */
    override fun onProfileSelected() {
        refreshUserState()
        isAvailabilityPending = true
        refreshDetails()
    }

    /**
     * Hides the app bar while the details are in front, logs the screen, and for premium users in
     * the refreshing state may request an in-app review.
     */
    override fun onResume() {
        isEpisodeView = false
        (context as? BaseMainActivity)?.appBarLayout?.setVisibility(View.GONE)
        super.onResume()

        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Detail")

        if (presenter().isPremium() && presenter().isRefreshing()) {
            val interval = presenter().getWatchTime()
            val date = prefManager.lastReviewDate
            // Without an interval no review is asked; without a stored date it is asked at once.
            val showReview = if (!interval.isNull()) {
                if (!date.isNull()) {
                    // monthToAdd is the current time; only its milliseconds are used.
                    val monthToAdd = Calendar.getInstance()
                    val cal = Calendar.getInstance()
                    cal.time = date!!
                    // A review is due once the milliseconds since lastReviewDate reach the
                    // interval. For example, an interval of 86400000 with the last review two days
                    // ago gives true.
                    monthToAdd.timeInMillis - cal.timeInMillis >= (interval ?: 0L)
                } else {
                    true
                }
            } else {
                false
            }
            if (showReview && isAdded) {
                // Filled in by the listener once the review flow request completes.
                val reviewInfo = Ref.ObjectRef<ReviewInfo?>()
                val manager = ReviewManagerFactory.create(requireActivity())
                val manager1 = manager.requestReviewFlow()

                // ReviewFlowListener receives the request's completion together with the reference
                // to fill and the manager.
                manager1.addOnCompleteListener(ReviewFlowListener(reviewInfo, manager, this))
            }
        }

    }

    /**
     * Decodes the content passed as JSON under "contentId" and sets the source title ("Deeplink"
     * for deep links). It drops the passed trailer and requests the details; showContent fills the
     * screen when they arrive. It also observes the activity-scoped episode list and count to fill
     * the EPISODES tabs, and AccessViewModel to run checkAvailability once access is granted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocaleHelper.applyLocale(requireContext())
        // Tab entries from an earlier view are cleared, so showContent rebuilds them for this
        // view.
        if(!listInfos.isEmpty())
            listInfos.clear()
        content = Gson().fromJson(arguments?.getString("contentId"), Content::class.java)
        isFavorite = content.tags.hasCtMusicTag()
        subscriber = presenter().getSubscriber()
        // isLiked holds the isFromDeeplink argument and decides the screen title below.
        isLiked = arguments?.getBoolean("isFromDeeplink") ?: false
        screenTitle = if (isLiked){
            "Deeplink"
        } else{
            arguments?.getString("source") ?: ""
        }
        // The trailer from the argument is dropped; showContent later replaces content with the
        // loaded item and its trailer.
        content.trailer = null
        openContentDetails(content, autoPlay = false)
        presenter().attachView(this)
        registerConnectionObserver {
            if(!isEpisodeView)
                isEpisodeView = true
        }
        ViewModelProvider(requireActivity()).get(ContentFilterViewModel::class.java).run {
            // A new episode list fills every EPISODES entry and marks it loaded. onListAdded may
            // then hide the progress dialog.
            episodeList.observe(viewLifecycleOwner, { items->
                listInfos.forEachIndexed { pos, info->
                    if(info.listType == ContentSection.EPISODES){
                        info.contentList = items
                        if(!info.isDataLoaded)
                            info.isDataLoaded = true
                    }
                }
                onListAdded()
            })

            episodeCount.observe(viewLifecycleOwner, { count->
                listInfos.forEachIndexed { pos, info ->
                    if(info.listType == ContentSection.EPISODES) {
                            // The EPISODES tab title becomes the tracks or episodes string with
                            // the count in brackets, for example "Episodes (12)".
                            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(pos)?.text =
                                "${if(content.tags.hasCtMusicTag()) getString(R.string.tracks) else getString(R.string.episodes)} ($count)"

                    }
                }
                onListAdded()
            })
        }

        ViewModelProvider(requireActivity()).get(AccessViewModel::class.java).run {
            accessGranted.observe(viewLifecycleOwner, {
                if(it){
                    checkAvailability()
                }
            })
        }
        when (content.category){
            CategoryType.MOVIE -> {
            }
            else -> {}
        }
    }

    /**
     * Stores the action to replay and the details path as preLoginScreen, then adds the login
     * sheet. pendingAction is set before the commit. If the state is already saved, the commit
     * throws IllegalStateException and no sheet is shown.
     */
    fun requestLoginFor(action: ContentFilter) {
        prefManager.preLoginScreen = "content/details/${content.objectid}"
        val bottomSheetDialogFragment = LoginDialogBottomSheet.newInstance(this@DetailsFragment)
        try {
            pendingAction = action
            childFragmentManager.beginTransaction().add(bottomSheetDialogFragment, requireActivity().getStringRes(R.string.login_pop_up)).commit()
        } catch (e: IllegalStateException) {
        }
    }


    /**
     * The presenter's refresh request only shows the progress dialog.
     */
    override fun refreshContent() {
        showProgress()
    }

    /**
     * Replays the stored action; for series, it first waits 1000 ms in the view scope. Afterwards,
     * a download layout that is visible but disabled is bound again.
     */
    fun resumePendingAction() {

        if (pendingAction != ContentFilter.NONE) {
            if (content.objectType == ObjectType.SERIES) {
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                        performPendingAction()
                }
            } else {
                performPendingAction()
            }
        }
        if(requireView().findViewById<ConstraintLayout>(R.id.layout_download).isVisible &&
                !requireView().findViewById<ConstraintLayout>(R.id.layout_download).isEnabled){
            bindDownloadState(content)
        }
    }

    // Repeats the click that was interrupted by the login prompt
    fun performPendingAction() {
        // A stored share has no entry here, so it is not replayed by this method.
        when(pendingAction){
                ContentFilter.ACTION_LIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).performClick()
                    ContentFilter.ACTION_DISLIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).performClick()
                    ContentFilter.ACTION_WATCH_LIST -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist).performClick()
            ContentFilter.ACTION_DOWNLOAD -> requireView().findViewById<DownloadView>(R.id.textDownload).performClick()
            ContentFilter.ACTION_LIVE_LIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).performClick()
                    ContentFilter.ACTION_LIVE_DISLIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike).performClick()
                    ContentFilter.ACTION_PLAY -> requireView().findViewById<AppCompatImageButton>(R.id.buttonPlay).performClick()
                    else -> {}
                }
    }

    /**
     * Placeholder items play their first trailer directly. Otherwise a signed-in user with
     * availability on record gets the check for the item; for a series, that is the first episode
     * of each EPISODES tab. Without plans or availability loaded, PLAY is stored and they are
     * requested, and their answer replays the tap. A guest gets the login sheet.
     */
    fun onPlayClicked() {

        if (isPlaceholderContent()) {
            // The trailer stream takes the first trailer's file name and quality.
            // isPlaceholderContent has already required a non-empty trailer list, so first() has
            // an entry.
            var stream: Stream? = Stream()
            val playerContent = content.trailer?.first()
            stream?.let {
                it.streamfilename = playerContent?.fileList?.fileName
                it.quality = playerContent?.fileList?.quality
            }
            val trailerContent = Content(
                objectid = content.objectid,
                title = content.title,
                objectType = content.objectType,
                poster = content.poster,
                contentStream = stream,
                listDetails = listOf(ContentDetails()),
                isTrailer = true,
                duration = content.duration
            )
            // Both branches open the trailer; a replayed play also clears the stored action.
            if (pendingAction == ContentFilter.ACTION_PLAY) {
                resetPendingAction()
                AppUtils.openPlayer(
                    requireContext(),
                    trailerContent,
                    arrayListOf(),
                    screenTitle ?: "Content Details",
                    hasPendingAction
                )
            } else {
                AppUtils.openPlayer(
                    requireContext(),
                    trailerContent,
                    arrayListOf(),
                    screenTitle ?: "Content Details",
                    hasPendingAction
                )
            }

        } else {
            currentPage = 0
            activityResultHandled = false
            currentAction = ContentActionType.PLAY
            // When several RELATED entries exist, relatedContents keeps a copy of the last one's
            // list.
            for (list in listInfos) {
                if (list.listType == ContentSection.RELATED) {
                    relatedContents = list.contentList?.toMutableList()
                }
            }
            if (presenter().isLoggedIn()) {
                val availability = userAvailability.availability
                // Availability counts as loaded only once isSubscriptionOrPurchaseCalled is set.
                // Other object types reload the content by id instead of running the check.
                if (availability != null && AppUtils.isNotNull(availability) && userAvailability.isSubscriptionOrPurchaseCalled) {
                    when (content.objectType) {

                        ObjectType.CONTENT ->
                            refreshContent(ContentActionType.PLAY, activityResultHandled)

                        ObjectType.SERIES -> {
                            for (list in listInfos) {
                                if (list.listType == ContentSection.EPISODES) {
                                    // A null list skips the section, while an empty one makes
                                    // get(0) throw. Each EPISODES section triggers its own refresh
                                    // starting at its first entry.
                                    val episodeContent = list.contentList?.get(0) ?: continue

                                    refreshContent(
                                        ContentActionType.PLAY,
                                        activityResultHandled,
                                        gomatchObject = episodeContent
                                    )
                                }
                            }
                        }

                        ObjectType.CHANEL ->
                            refreshContent(ContentActionType.PLAY, activityResultHandled)

                        else -> presenter().loadContentById(content.objectid)
                    }
                    if (pendingAction == ContentFilter.ACTION_PLAY) {
                        resetPendingAction()
                    }
                    return
                }
            }
            if (presenter().isLoggedIn()) {
                if (!userAvailability.isSubscriptionOrPurchaseCalled) {

                    // Plans are not loaded yet. showPlans then calls completePlanRefresh, which
                    // reruns the check with currentAction, already set to PLAY above.
                    pendingAction = ContentFilter.ACTION_PLAY
                    createCoroutineScope(Dispatchers.IO).launch(
                        block = {
                            presenter().loadPlans(
                                1, Plan().createListSubscriptionParams(),
                                activityResultHandled
                            )
                        })
                } else {

                    // Plans are loaded but there is no availability. The answer comes to
                    // showAvailability, and refreshAvailability replays PLAY.
                    pendingAction = ContentFilter.ACTION_PLAY
                    createCoroutineScope(Dispatchers.IO).launch(
                        block = {
                            presenter().checkAvailability(null, true)
                        })
                }
            } else {
                requestLoginFor(ContentFilter.ACTION_PLAY)
            }

        }
    }

    /**
     * Shows the purchase sheet for the unavailable ids. Dismissing it falls back to
     * openSubscriptionPlans. Choosing an option starts payment (request 1011) with the chosen
     * index, 0 when null, and the level type name. The subscriber's country, or an empty string,
     * goes in as the source.
     */
    fun showPurchaseDialog(
        unAvailableIdSet: ArrayList<String>,
        isSubscription: Boolean,
        action: ContentActionType,
        forceSubscription: Boolean,
        selectedContent: Content
    ) {

        val prefManager = prefManager
        val subscribercountry =
            presenter().getSubscriber()?.subscribercountry ?: ""

        PurchaseDialogFragment().apply {
            this.unAvailableIdSet = unAvailableIdSet
            this.isSubscription = isSubscription

            this.onDismiss = {
                openSubscriptionPlans(unAvailableIdSet, action, forceSubscription)
            }

            this.onPurchased = { availabilityList, integer, type ->
                startPaymentFlow(
                    selectedContent,
                    availabilityList as ArrayList<AvailabilityData>,
                    integer ?: 0,
                    TransactionPurpose.PURCHASE.name,
                    1011,
                    levelType = type?.name
                )
            }

            this.content = selectedContent
            this.prefManager = prefManager
            this.source = subscribercountry

        }.show(childFragmentManager, "")
    }



    /**
     * The plans themselves are not used; their arrival continues the waiting action.
     */
    override fun showPlans(plans: List<Plan?>?, count: Int, isAppend: Boolean) {
        completePlanRefresh()
    }

    /**
     * Sets the txtResume label. A guest sees login_to_watch and no progress, and a placeholder
     * sees watch_trailer. When subscribedPlan or purchaseList is empty and handlePayloadCheck
     * returns false, the label follows getAvailabilityType and falls back to watch_now_resume with
     * the time-left text. Series take the item passed in and also hide the progress. Any other
     * case shows watch_now_resume. An exception leaves the label unchanged.
     */
    fun updateResumeButton(contentDetails: Content?) {
        try {
            // Series use the item a tab reported; other types, or a null argument, use
            // this.content.
            val details =
                if (content.objectType == ObjectType.SERIES && AppUtils.isNotNull(contentDetails)) {
                    contentDetails!!
                } else content
            requireView().findViewById<TextView>(R.id.txtResume).text =
                if (!presenter().isLoggedIn()) {
                    hideView(requireView().findViewById<LinearLayout>(R.id.progressLayout))
                    getString(AppR.string.login_to_watch)
                } else if (isPlaceholderContent()) {
                    buttonText = getString(AppR.string.watch_trailer)
                    buttonText
                }else  if ((userAvailability.subscribedPlan.isNullOrEmpty() || userAvailability.purchaseList.isNullOrEmpty()) && !isPlaceholderContent() && (buttonText != getString(AppR.string.watch_trailer)) &&
                    content.objectType !=  ObjectType.SERIES && handlePayloadCheck(details,getContentQuality(requireActivity()),userAvailability) == false
                ) {
                    // Reached when either list is empty, the label is not watch_trailer, the item
                    // is not a series and handlePayloadCheck is false. For example, "rental" gives
                    // rent_now_resume and "purchase_subscription" gives
                    // subscribe_purchase_now_resume.
                    buttonText = when (AppUtils.getAvailabilityType(
                        details,
                        userAvailability,
                        getContentQuality(requireActivity())
                    )) {

                        "rental" -> {
                            getString(AppR.string.rent_now_resume)
                        }
                        "rental_subscription" -> {
                            getString(AppR.string.subscribe_rent_now_resume)
                        }
                        "subscription" -> {
                            getString(AppR.string.subscribe_now_resume)
                        }
                        "purchase_subscription" -> {
                            getString(AppR.string.subscribe_purchase_now_resume)
                        }

                        "purchase" -> {
                            getString(AppR.string.purchase_now_resume)
                        }
                        else -> {
                            // Default case
                            if (AppUtils.isNotNull(objectId)) {
                                // The time-left text from observeResumeProgress shows beside the
                                // default label when it is set.
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).show()
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                                    objectId
                            }

                            getString(AppR.string.watch_now_resume)
                        }
                    }

                    buttonText

                }
                else if ((userAvailability.subscribedPlan.isNullOrEmpty() || userAvailability.purchaseList.isNullOrEmpty()) && !isPlaceholderContent() && (buttonText != getString(AppR.string.watch_trailer))  && (content.objectType ==  ObjectType.SERIES && AppUtils.isNotNull(details)  && handlePayloadCheck(details,getContentQuality(requireActivity()),userAvailability) == false)) {
                    // The series branch applies the same label choice to the reported episode, and
                    // it hides progressLayout first.
                    hideView(requireView().findViewById<LinearLayout>(R.id.progressLayout))
                    buttonText = when (AppUtils.getAvailabilityType(
                        details,
                        userAvailability,
                        getContentQuality(requireActivity())
                    )) {

                        "rental" -> {
                            getString(AppR.string.rent_now_resume)
                        }
                        "rental_subscription" -> {
                            getString(AppR.string.subscribe_rent_now_resume)
                        }
                        "subscription" -> {
                            getString(AppR.string.subscribe_now_resume)
                        }
                        "purchase_subscription" -> {
                            getString(AppR.string.subscribe_purchase_now_resume)
                        }

                        "purchase" -> {
                            getString(AppR.string.purchase_now_resume)
                        }
                        else -> {
                            // Default case
                            if (AppUtils.isNotNull(objectId)) {
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).show()
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                                    objectId
                            }
                            getString(AppR.string.watch_now_resume)
                        }
                    }

                    buttonText
                } else {
                    // Users whose plan and purchase lists are both filled, or whose payload check
                    // passes, get the plain watch label.
                    buttonText = getString(AppR.string.watch_now_resume)

                    if (AppUtils.isNotNull(objectId)) {
                        requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).show()
                        requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                            objectId
                    }
                    buttonText
                }
        } catch (exception: Exception) {

        }
    }

    /**
     * The presenter's main answer. It stores the loaded content and fills the poster, play and
     * resume buttons, download layout, badges, titles, counts, description, tag chips, and cast
     * and crew. It then appends tab entries and, when refresh is true and no adapter exists yet,
     * builds the pager. Afterwards it observes progress, may start the availability check or the
     * download-status refresh, and handles a deep link's "play" argument.
     */
    @SuppressLint("SetTextI18n")
    override fun showContent(
        content: Content,
        info: ListInfo?,
        action: ContentFilter,
        refresh: Boolean
    ) {
        AnalyticsManager.getInstance()?.tracker?.reportEvent("Detail", content.title)
        // Replaces the content decoded in onViewCreated, so later handlers see the loaded version.
        this.content = content
        // The download layout stays disabled until enableView below has run, after its label and
        // tag are set.
        layout_download?.also {
            disableView(it)
        }

        /*To get latest content info */
        presenter().loadContentById(content.objectid)

        val options = RequestOptions()
        if (getOrientation() == Orientation.PORTRAIT) {
            options.placeholder(R.drawable.placeholder_portrait)
            options.error(R.drawable.placeholder_portrait)
        } else {
            options.placeholder(R.drawable.placeholder_landscape)
            options.error(R.drawable.placeholder_landscape)
        }

        // requireComponent loads the poster for getOrientation into imagePoster with the
        // placeholders chosen above.
        requireComponent()
            .load(content.poster(getOrientation()))
            .apply(options)
            .fitCenter()
            .into(imagePoster)
        val seasonCount = content.listDetails

        // The play button shows when the item has details, has a trailer, or is not a CONTENT
        // item. A CONTENT item with neither hides the resume group.
        if (seasonCount.isNullOrEmpty()) {
            val trailer = content.trailer
            if (trailer.isNullOrEmpty() && content.objectType == ObjectType.CONTENT) {
                hideView(groupResume)
            } else {
                showWithAnimation(groupResume)
                showWithAnimation(buttonPlay)
            }
        } else {
            showWithAnimation(groupResume)
            showWithAnimation(buttonPlay)
        }
        // The download layout shows when presenter().isOffline() is true and is hidden otherwise.
        if (presenter().isOffline()) {
            showWithAnimation(layout_download)
        } else {
            hideView(layout_download)
        }

        // Albums, events and channels get a blurred poster and a square poster that is loaded into
        // imagePosterMusic but kept hidden. Their download layout is hidden, and textDownload's
        // tag is set to the hide string.
        if ((content.objectType == ObjectType.ALBUM) || (content.objectType == ObjectType.EVENT) || (content.objectType == ObjectType.CHANEL)) {

            val options = RequestOptions()
            if (getOrientation() == Orientation.PORTRAIT) {
                options.placeholder(R.drawable.placeholder_portrait)
                options.error(R.drawable.placeholder_portrait)
            } else {
                options.placeholder(R.drawable.placeholder_landscape)
                options.error(R.drawable.placeholder_landscape)
            }
            requireComponent()
                .loadUrl(content.poster(getOrientation()))
                .withOptions(options)
                .centerCrop()
                .withBlur(requireContext())
                .fitCenter()
                .into(imagePoster)

            requireComponent()
                .load(content.poster(Orientation.SQUARE))
                .into(imagePosterMusic)
            hideView(imagePosterMusic)
            layout_download?.also {
                hideView(it)
            }
            textDownload?.tag = getString(R.string.hide)

        } else if (content.objectType == ObjectType.BUNDLE || content.objectType == ObjectType.SERIES || content.objectType == ObjectType.SEASON) {
            // Bundles, series and seasons dim the poster with the opacity dimension over the
            // overlay color and take the download_all label and tag.
            imagePoster?.let { imv ->
                val floatValue = imv.resources.getDimension(R.dimen.opacity_bundle_poster)
                imv.alpha = floatValue    // this value ranges from 0 to 1.

                val colorValue = ContextCompat.getColor(requireContext(), R.color.c_p_poster_overlay_1) // use color resource

                imv.setBackgroundColor(colorValue)
            }
            layout_download?.also {
                (textDownload?.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.download_label))?.text = getString(R.string.download_all)
                it.tag = getString(R.string.download_all)
                hideView(it)
            }
        } else if (content.objectType == ObjectType.CONTENT &&
            content.objectstatus != ObjectStatus.PRELAUNCH) {

            // Released CONTENT items show their duration in textSeasons and take the plain
            // download label.
            textSeasons.text = getDuration(content.duration)
            showWithAnimation(textSeasons)
            layout_download?.also {
                (textDownload?.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.download_label))?.text = getString(R.string.download)
                it.tag = getString(R.string.download)
            }
        }
        enableView(layout_download)

        // Share is hidden for users who are not subscribed.
        if (!presenter().isSubscribed()) {
            hideView(textShare)
        }

        // Live recordings and channels show the live banner, replaced by the resolved objectTag
        // when one is present.
        if (content.category == CategoryType.LIVERECORD || content.objectType == ObjectType.CHANEL) {
            textTag?.also { listBanner ->
                listBanner.text = listBanner.resources.getString(R.string.live)
                if (!content.objectTag.isNullOrEmpty()) {
                    listBanner.text = getTagLocal.resolveTag(content.objectTag!!)
                }
                showWithAnimation(listBanner)

            }
        }

        if (!content.objectTag.isNullOrEmpty()) {

            // A PREMIUM tag shows the badge with a fixed background; for language code "mr" it
            // uses the tag_premium text. Other tags hide the badge, but non-channel items show it
            // again below with the resolved text.
            if (getTagLocal.resolveTag(content.objectTag!!) == "PREMIUM") {
                textObjectTag?.also {
                    it.text = getTagLocal.resolveTag(content.objectTag!!)
                    if (prefManager.languageCode == "mr") {
                        if (getTagLocal.resolveTag(content.objectTag!!) == "PREMIUM") {
                            it.text = it.resources.getString(R.string.tag_premium)
                        }
                    }
                    it.setBackgroundColor(
                        it.resources.getColor(R.color.c_jazz_berry_1)
                    )
                    showWithAnimation(it)
                }
            } else {
                hideView(textObjectTag)
            }

            if (content.objectType != ObjectType.CHANEL) {
                textObjectTag?.also {
                    it.text = getTagLocal.resolveTag(content.objectTag!!)
                    it.setBackgroundColor(it.resources.getColor(R.color.c_jazz_berry_1))
                    showWithAnimation(it)
                }
            }

        }

        // Channels show channelTitle. Any item with an episode number shows its title afterwards.
        textMessage?.text = if (content.objectType == ObjectType.CHANEL) content.channelTitle else content.title

        if (content.episodeNum != null) {
            textMessage?.text = content.title
        }

        if (content.seriesName.isNotNull()) {
            textSubTitle?.text = content.seriesName
            textSubTitle?.visibility = View.VISIBLE
        }
        if (content.seasonCount.isNotNull()) {
            // For example, a season count of 1 gives "1 " plus the season string, and 3 gives "3 "
            // plus seasons. The text is shown only above 0 and is hidden when isHiddenByTags is
            // true.
            textSeasons?.text = "${if (isHiddenByTags(content.tags)) "" else "${content.seasonCount} ${getString(
                if (content.seasonCount?.toInt() == 1) R.string.season else R.string.seasons)}"
            }"
            if ((content.seasonCount?.toInt() ?: 0) > 0) {
                textSeasons?.visibility = View.VISIBLE
            }
            if (isHiddenByTags(content.tags))
            {
                textSeasons?.visibility = View.GONE
            }
        }

        if (content.numviews.isNotNull()) {
            val viewString = "${content.numviews} ${getString(R.string.views)}"
            textViews?.text = viewString
            textViews?.visibility = View.VISIBLE
        }
        if (content.pgRating.isNotNull()) {
            textRating?.text = "${content.pgRating}"
            textRating?.visibility = View.VISIBLE
        }
        var description: String? = content.longDescription ?: content.shortDescription
        // On small screens the description is tappable and opens ReadMoreDialog; on other screens
        // it is collapsed in place.
        if (context.isSmallScreen()) {
            try {
                textDescription?.apply {
                    setOnClickListener(buttonClickHandler)
                    text = description
                }
            } catch (e: Exception) {
            }
        } else {
            textDescription!!.apply {
                text = description
                collapse()
            }

        }
        // An empty description, or the text "false", hides the description view.
        if (!description.isNullOrEmpty() && description != "false") {
            textDescription!!.apply {
                text = description
                collapse()
            }
        } else
            textDescription!!.visibility = View.GONE

        /*tags*/
        val tagList = ArrayList<Tag>()
        // Tag chips in order: category (each "CT-" tag, or the category name when there is none),
        // genre, subgenres, languages, production year. tagClickListener handles the taps.
        content.category?.also {
            // category tags are the content tags that carry the "CT-" marker
            val tag = content.tags?.filter { t -> t.contains("CT-") }
            if (!tag.isNullOrEmpty()) {
                tag.forEach {
                    tagList += Tag("category", it)
                }
            } else {
                tagList += Tag("category", it.name)
            }
        }

        content.genre?.also {
            tagList += Tag("genre", it)
        }

        content.subgenre?.also {
            it.forEach { t ->
                tagList += Tag("subgenre", t)
            }
        }

        content.contentLanguage?.also {
            it.forEach { t ->
                tagList += Tag("language", t)
            }
        }

        content.productionYear?.also {
            tagList += Tag("productionyear", it)
        }

        recyclerViewTag.adapter = TagAdapter(tagList, presenter().getPrefManager())
            .also {
                it.onTagClick = tagClickListener
            }
        if (tagList.isNotEmpty()) {
            recyclerViewTag.visibility = View.VISIBLE
        }
        // Cast and crew show only when showCastCrew is on. Names are joined with ", " and the list
        // ends with "." so a cast of A and B reads "A, B.". Each crew name is followed by its
        // roles in brackets, as in "A(r1, r2), B(r3).".
        content.castncrew?.also { castNCrew ->
            if (prefManager.appConfig?.featureEnabled?.showCastCrew == true) {
                if (castNCrew.cast.isNotEmpty()) {
                    var appendCastArrayName = StringBuilder()
                    val namedCast = castNCrew.cast.filter { it.name.isNotNull() }
                    namedCast.forEachIndexed { index, castNew ->
                        appendCastArrayName.append(castNew.name)
                        if (index == namedCast.size - 1) appendCastArrayName.append(".")
                        else appendCastArrayName.append(", ")
                    }
                    textCast?.text = appendCastArrayName.toString()
                    if (prefManager.appConfig?.featureEnabled?.showCastCrew == true)
                        groupCast?.visibility = View.VISIBLE
                }
            }
            if (prefManager.appConfig?.featureEnabled?.showCastCrew == true) {
                if (castNCrew.crew.isNotEmpty()) {
                    var appendCrewArrayName = StringBuilder()
                    val namedCrew = castNCrew.crew.filter { it.name.isNotNull() }
                    namedCrew.forEachIndexed { index, crewNew ->
                        appendCrewArrayName.append(crewNew.name)
                        val rolesString = StringBuilder()
                        crewNew.role.forEachIndexed { roleIndex, role ->
                            if (roleIndex == crewNew.role.size - 1) {
                                // A role with no configured name adds an empty string but keeps
                                // its separator, so two unknown roles give "(, )".
                                rolesString.append(getCastCrewRole(role) ?: "")
                            } else {
                                rolesString.append(getCastCrewRole(role) ?: "")
                                rolesString.append(", ")
                            }
                        }
                        appendCrewArrayName.append("($rolesString)")
                        if (index == namedCrew.size - 1) appendCrewArrayName.append(".")
                        else appendCrewArrayName.append(", ")
                    }
                    textCrew?.text = appendCrewArrayName.toString()
                    if (prefManager.appConfig?.featureEnabled?.showCastCrew == true)
                        groupCrew?.visibility = View.VISIBLE
                }
            }
        }

        // With refresh true and a season count above 0, an EPISODES tab is added for this item.
        // Otherwise a non-zero count or a trailer shows play (watch_trailer for placeholders), and
        // neither hides the resume group.
        content.seasonCount?.also { seasonCount ->
            if (refresh && seasonCount.toInt() > 0) {
                listInfos.add(ListInfo(ListType.EPISODES, content.objectid, seasonCount.toInt()))
            } else if (seasonCount.toInt() != 0 || !content.trailer.isNullOrEmpty()) {
                if (isPlaceholderContent())
                    buttonText = getString(R.string.watch_trailer)
                showWithAnimation(buttonPlay)
            } else {
                hideView(groupResume)
            }
        }

        // An episode adds, on refresh, an EPISODES tab for its series (seriesid, or its own id as
        // the fallback).
        content.seasonNum?.also { seasonNum ->
            if (refresh && seasonNum.toInt() > 0) {
                listInfos.add(ListInfo(ListType.EPISODES, content.seriesid ?: content.objectid, seasonNum.toInt()))
            }
        }

        if (content.castncrew != null && refresh) {
            val castCrew = content.castncrew!!
            if (!castCrew.cast.isNullOrEmpty()) {
                listInfos.add(ListInfo(ListType.DETAILS, content.objectid, bundleContent = content.itemList, isDataLoaded = true))
            }
        }

        if (content.idepgchannel != null && presenter().isLoggedIn()) {
            listInfos.add(ListInfo(ListType.CYNEREN, content.objectid, epgChannelId = content.idepgchannel, isDataLoaded = true))
        }

        // Removes duplicate entries by ListInfo equality and keeps the first-seen order, before
        // the bundle, album, trailer and info tabs are appended.
        listInfos = listInfos.toSet().toMutableList()

        if (refresh) {
            when (content.objectType) {
                ObjectType.BUNDLE -> {
                    listInfos.add(ListInfo(ListType.ITEM, content.objectid, bundleContent = content.itemList, isDataLoaded = true))
                }
                ObjectType.ALBUM -> {
                    listInfos.add(ListInfo(ListType.TRACK, content.objectid, isDataLoaded = true))
                }
                else -> { }
            }
        }
        layoutDetails?.visibility = View.VISIBLE
        // The trailer tab carries this item and the deep link's "play" argument.
        if (!this.content.trailer.isNullOrEmpty()) {
            listInfos.add(ListInfo(ListType.TRAILER, this.content.objectid, trailerList = this.content.trailer, contentList = mutableListOf(
                this.content), action = arguments?.getParcelable("play"), isDataLoaded = true))
        }

        info?.also { listInfos.add(it) }
        // The tabs are built once a view: the details load twice on opening, and a rebuilt pager
        // reloads every tab.
        val firstShowing = viewPager.adapter == null
        if (refresh && viewPager.adapter == null) {

            if (this.content.castncrew.isNotNull()) {
                CastCrew()
            }
            val contentCrew = this.content.castncrew ?: CastCrew()
            // Without a subscribed plan, the RELATED tab is removed when
            // hasRelatedEnabledGuestRegistered is false.
            if (userAvailability.subscribedPlan.isNullOrEmpty()) {
                if (prefManager.appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false) {
                    listInfos.removeIf { it.listType == ListType.RELATED }
                }
            }

            // The adapter gets a copy of listInfos, so entries added later do not reach the pager.
            detailsAdapter = DetailsPagerAdapter(childFragmentManager, listInfos.toList(), contentCrew,
                resources, screenTitle, contentCallback, isHiddenByTags(this.content.tags))

            // Keeps two pages on each side of the current one alive.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = detailsAdapter
            tabLayout.setupWithViewPager(viewPager)

            // Binds the download button when the pager is first built for this view.
            bindDownloadState(content)
        }

        observeResumeProgress()
        // After a profile change or login, CONTENT items check availability here;
        // refreshAvailability clears the flag when the answer arrives.
        if (content.objectType == ObjectType.CONTENT && isAvailabilityPending) {
            checkAvailability()
        }

        // The download status refresh waits until the availability check has finished.
        // It runs on the first showing only, so a link's plans or purchase sheet shows once.
        if (!isAvailabilityPending && firstShowing) {
            /*To get download status*/
            refreshContent(RefreshType.DOWNLOAD, activityResultHandled, true)
        }

        // A deep link's "play" argument repeats a tap. Play is tapped when there is no trailer id
        // and play is set; otherwise share, otherwise purchase. Purchase checks availability when
        // signed in, or opens login with play pending.
        if (arguments?.containsKey("play") == true && content.title.isNotNull()) {
            val deepLinkAction = arguments?.getParcelable<DeepLinkAction>("play")
            if (deepLinkAction?.trailerId.isNull() && (deepLinkAction?.play == true)) {
                buttonPlay.performClick()
            } else if (deepLinkAction?.share == true) {
                textShare.performClick()
            } else if (deepLinkAction?.purchase == true) {
                if (presenter().isLoggedIn())
                    // checkAvailability starts its own coroutine, so this IO scope only launches
                    // it.
                    CoroutineScope(Dispatchers.IO).launch {
                        checkAvailability()
                    }
                else
                    requestLoginFor(ContentAction.ACTION_PLAY)
            }
        }

        if (refresh) {
            // Series are skipped here; their label comes from contentCallback or
            // observeResumeProgress.
            if (content.objectType != ObjectType.SERIES) {
                updateResumeButton(null)
            }
        }
    }


    /**
     * Reuses the logout dialog layout as a one-button error box. The cancel button is hidden, and
     * the logout button becomes OK and dismisses the dialog. It cannot be cancelled, a null
     * message leaves the body empty, and failures are dropped.
     */
    fun showErrorDialog(errorMessage: String?) {
        try {
            val mBottomSheetDialog =
                    Dialog(requireContext(), com.streamnxt.plus.R.style.AppTheme_DialogTheme)
            val sheetView: View =
                    View.inflate(requireContext(), com.streamnxt.plus.R.layout.dialog_logout, null)
            (sheetView.findViewById<View>(R.id.labelTitle) as AppCompatTextView).text =
                    getString(com.streamnxt.plus.R.string.error)
            (sheetView.findViewById<View>(R.id.textInformation) as AppCompatTextView).text = errorMessage ?: ""
            sheetView.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
            sheetView.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(com.streamnxt.plus.R.string.ok)
            sheetView.findViewById<AppCompatButton>(R.id.buttonLogout).setOnClickListener(DismissDialogClickListener(mBottomSheetDialog))
            sheetView.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener(DialogCancelClick(mBottomSheetDialog))
            if (AppUtils.isNotNull(mBottomSheetDialog)) {
                mBottomSheetDialog.setCancelable(false)
                mBottomSheetDialog.setContentView(sheetView)
                mBottomSheetDialog.show()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Dismissing the login also drops the stored action.
     */
    override fun onLoginCancelled() {
        pendingAction = ContentFilter.NONE
    }

    override fun onManageProfileFailed() {
    }


    /**
     * Shows a one-button warning sheet titled with the message, or kids_payment_restriction when
     * the message is null. Its button taps go to onClick, which returns to the main task. When the
     * state is already saved, show throws IllegalStateException and the sheet is skipped.
     */
    fun showWarningSheet(message: String?) {
        try {
            WarningBottomSheet.newInstance(
                title = message ?: getString(com.streamnxt.plus.R.string.kids_payment_restriction),
                negativeButtonRes = com.streamnxt.plus.R.string.cancel,
                showNegativeButton = true,
                onClickListener = this,
                showPositiveButton = false,
                cancellable = true
            )
                .show(childFragmentManager, null)
        } catch (e: IllegalStateException) {
        }
    }


    /**
     * Plays an entry from the first tab: the one whose id matches, or else its first entry.
     * Without an id it plays the first entry. Nothing happens when the first tab has no content
     * list.
     */
    override fun showTitle(id: String?, title: String?) {
        try {
            content
            // Tells the presenter which content is current before the entry to play is chosen.
            presenter().setCurrentContent(content)
            // This local shadows the content field from here on; refreshContent receives it as the
            // item to check.
            var content: Content? = null
            // Prefer the entry whose id matches, else fall back to the first entry of the list
            if (AppUtils.isNotNull(id) && listInfos.isNotEmpty()) {
                val list = listInfos[0].contentList

                if (!list.isNullOrEmpty()) {
                    content = listInfos[0].contentList?.firstOrNull { it.objectid == id }
                    if (AppUtils.isNull(content)) {
                        content = listInfos[0].contentList?.get(0)
                    }
                    if (content == null) {
                        return
                    }
                    refreshContent(
                        ContentActionType.PLAY,
                        this.activityResultHandled,
                        false,
                        content
                    )
                    return
                }

            }
            if (listInfos.isNotEmpty() && !listInfos[0].contentList.isNullOrEmpty()) {
                content = listInfos[0].contentList?.get(0);
                if (content != null) {
                    refreshContent(
                            ContentActionType.PLAY,
                            this.activityResultHandled,
                            false,
                            content
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns big spaces, or "" for values below 1. For example, 3 gives "   ".
     */
    fun makeSpaces(big: Int): String? {
        if (big < 1) return ""
        var temp = " "
        var big = big
        while (big > 1) {
            temp += " "
            big--
        }
        return temp
    }

    /**
     * Applies the activity's blurred background to the given sheet.
     */
    private fun detailsActivityCoroutine(dialog: BottomSheetDialog) {
        dialog.setDialogBlurredBackground(requireActivity())
    }

    /**
     * Casts through playContent; showStream and the success handler call it for channels.
     */
    private fun contentLoadCoroutine(content: Content) = playContent(content)

    /**
     * Opens the player as ContentLaunchLoader does: a channel first loads its genre list as the
     * playlist, any other content opens with an empty one.
     */
    private fun loadContent(content: Content) {
        if (content.objectType == ObjectType.CHANEL)
            // The genre list loads in the fragment lifecycle scope, and ContentListHandler opens
            // the player with it.
            lifecycleScope.launch { genreLoadCoroutine(content) }
        else
            openPlayer(
                requireActivity(), content, arrayListOf(),
                screenTitle ?: "Content Details", hasPendingAction
            )
    }

    /**
     * Success callback that opens the content: channels cast through playContent, and other items
     * open the player with an empty playlist.
     */
    class ContentClickHandler(
        private val content: Content,
        private val fragment: DetailsFragment
    ) : (Success) -> Unit {
        override fun invoke(p1: Success) {
            if (content.objectType == ObjectType.CHANEL) {
                fragment.lifecycleScope.launch { fragment.contentLoadCoroutine(content) }
            } else {
                val activity = fragment.requireActivity()
                openPlayer(
                    activity,
                    content,
                    ArrayList(),
                    fragment.screenTitle ?: "Content Details",
                    fragment.hasPendingAction
                )
            }
        }
    }

    /**
     * Error callback that hands the error to handleApiError with isObserver left false.
     */
    class DetailsResultHandler(private val fragment: DetailsFragment) : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) {
            fragment.handleApiError(p1)
        }
    }

    /**
     * Shows an error's reason in the one-button error dialog.
     */
    private fun detailsResultCoroutine(detailsResult: ApiError) = showErrorDialog(detailsResult.reason)

    /**
     * Does the same forwarding as DetailsResultHandler; genreLoadCoroutine passes this one as its
     * error callback.
     */
    class DetailsSecondaryResultHandler(private val fragment: DetailsFragment) : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) {
            fragment.handleApiError(p1)
        }
    }

    /**
     * Stores the fetched list as the fragment's contentList and opens the player with a copy of it
     * as the playlist. The playlist is null when the response has no data.
     */
    class ContentListHandler(
        private val fragment: DetailsFragment,
        private val content: Content
    ) : (ContentList?) -> Unit {
        override fun invoke(p1: ContentList?) {
            @Suppress("UNCHECKED_CAST")
            fragment.contentList = p1?.data as MutableList<Content>?
            val activity = fragment.requireActivity()
            val playlist = fragment.contentList?.let { ArrayList(it) }
            openPlayer(
                activity,
                content,
                playlist,
                fragment.screenTitle ?: "Content Details",
                fragment.hasPendingAction
            )
        }
    }


    /**
     * Moves focus to the first PIN field when the watched field is emptied, and to the third
     * otherwise.
     */
    class PinFirstFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            if (editableInput != null && editableInput.isEmpty())
                view.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                    .requestFocus()
            else
                view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                    .requestFocus()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }
    }
    
    /**
     * Moves focus to the second PIN field once the watched field has text.
     */
    class PinSecondFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            if (!editableInput.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                    .requestFocus()

            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
           //not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }
    }

    /**
     * Moves focus to the second field when the watched field is emptied, and to the fourth
     * otherwise.
     */
    class PinSecondFourthFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            if (editableInput != null && editableInput.isEmpty())
            //set_edit_text_focus_on_second_number
                view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                    .requestFocus()

            else
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                    .requestFocus()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }
    }


    /**
     * An emptied field sends focus to the third field; otherwise the fourth field loses focus. The
     * keyboard is hidden in both cases.
     */
    class PinFourthKeyboardWatcher(private val view: View, private val context: Context) :
        TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {
            //pin_fourth_field_focus
            if (editableInput != null && editableInput.isEmpty())
            //set_edit_text_focus_on_third_number
                view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                    .requestFocus()
            else
            //fourth_number_focus_clear
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                    .clearFocus()


            //hide_keyboard_on_fourth_num
            context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))

        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }
    }

    /**
     * Returns the player's download tracker using as?, so a tracker of another type gives null
     * instead of throwing.
     */
    object DownloadTrackerProvider : () -> ContentDownloadTracker? {
        override fun invoke() =
            PlayerComponent.getInstance().configuration.getDownloadTracker() as? ContentDownloadTracker
    }

    /**
     * Fetches the channel's genre list ("" when the genre is null). ContentListHandler opens the
     * player, and errors go to handleApiError.
     */
    private suspend fun genreLoadCoroutine(content: Content) =
        presenter().fetchContentList(
            content.genre ?: "",
            DetailsSecondaryResultHandler(this),
            ContentListHandler(this, content)
        )

    /**
     * Sets the download label's color on each change of the offline entry.
     */
    class DownloadStateColorObserver(private val view: TextView) : Observer<Offline> {
        override fun onChanged(offline: Offline?) {
            if (offline != null && offline.downloadState == Download.STATE_COMPLETED)
                view.setTextColor(view.context.getColorCompat(AppR.color.c_p_icon_active_1))
            else
                view.setTextColor(view.context.getColorCompat(AppR.color.c_p_icon_active_1))
        }
    }

    /**
     * Supplies the standard MediaRouter chooser and controller dialogs to the cast button set up
     * in init.
     */
    class CastRouteDialogFactory : MediaRouteDialogFactory() {
        override fun onCreateChooserDialogFragment() = MediaRouteChooserDialogFragment()
        override fun onCreateControllerDialogFragment() = MediaRouteControllerDialogFragment()
    }


    companion object {
        val requestCode: Int = 0

        /**
         * Request code for LoginActivity, started from onLoginSuccess; onActivityResult checks it
         * to continue after login.
         */
        private const val EPISODE_CONTENT_LOAD_CODE = 1004
    }
}
