package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import app.deeplink.action.ContentFilter
import app.ui.decor.DebouncedClickListener
import app.details.actions.AddTagCoroutine
import app.details.actions.RemoveTagCoroutine
import app.details.actions.ResponseCallback
import app.details.actions.TagSaveLambdaFirst
import app.details.actions.TagSaveLambdaSecond
import app.details.actions.UpdateTagCoroutine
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
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.content.util.i_2
import h.a.n0
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject

class DetailsFragment : VLiveFragment<DetailsPresenter>(),
        DetailsView, LoginDialogBottomSheet.LoginDialogListener,
        ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
        DialogInterface.OnClickListener {

    lateinit var content: Content
    var subscriber: Subscriber? = null
    private var buttonText: String? = null
    var objectId: String? = null
    var listInfo: List<ListInfo> = ArrayList()
    private var profileCount: Int = 0
    private var hasPendingAction: Boolean = false
    private var activityResultHandled = false
    private var isEpisodeView = false
    private var isAvailabilityPending = false
    var contentList: List<Content>? = null
    var relatedContentList: List<Content>? = null
    var detailsAdapter: DetailPagerAdapter? = null
    private var currentPage: Int = 0
    var isLiked = false
    var screenTitle: String? = null
    var isFavorite: Boolean? = false
    private val viewPool by lazy { RecyclerView.RecycledViewPool() }

    init {
        // Created for its side effect only; the instance is not kept.
        Handler()
    }

    /**
     * A null view has a null id, matches no branch, and leaves all state untouched.
     */
    val likeClickListener: (View?) -> Unit = { view ->
        when (view?.id) {
            R.id.textLikeLive -> {
                // A logged-out tap changes no box; it passes the matching filter to
                // requestContentAction.
                if (presenter.isLoggedIn()) {
                    val likeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                    val dislikeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                    // The action is read before the box is flipped below, so it is the opposite of
                    // the old state. An unchecked box gives true, sends "LIKE", and then ends up
                    // checked.
                    val action = !likeLive.isChecked
                    if (action) {
                        presenter.updateLikeState(content, "LIKE")
                        if (dislikeLive.isChecked)
                            dislikeLive.isChecked = false
                        // Setting either like or dislike logs "1" and clearing logs "NONE", so
                        // this logged value alone does not tell like from dislike.
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter.updateLikeState(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    // This fires on both setting and clearing; only the event name separates like
                    // from dislike.
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Like", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    // The box flips only after the presenter call and tracking. The opposite box
                    // is cleared only when setting, so this path never leaves like and dislike
                    // both checked.
                    likeLive.isChecked = !likeLive.isChecked
                    // pendingAction is reset only when it is the filter for this button. Other
                    // deferred actions stay pending.
                    if (pendingAction == ContentFilter.ACTION_LIVE_LIKE) {
                        resetAvailabilityState()
                    }

                } else requestContentAction(ContentFilter.ACTION_LIVE_LIKE)
            }
            R.id.textLiveDislike -> {
                if (presenter.isLoggedIn()) {
                    val likeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                    val dislikeLive = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                    val action = !dislikeLive.isChecked

                    if (action) {
                        presenter.updateLikeState(content, "DISLIKE")
                        if (likeLive.isChecked)
                            likeLive.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter.updateLikeState(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Dislike", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    dislikeLive.isChecked = !dislikeLive.isChecked
                    if (pendingAction == ContentFilter.ACTION_LIVE_DISLIKE) {
                        resetAvailabilityState()
                    }

                } else
                    requestContentAction(ContentFilter.ACTION_LIVE_DISLIKE)
            }
            // This is the same flow as the live pair, but with textLike/textDislike and the
            // ACTION_LIKE/ACTION_DISLIKE filters.
            R.id.textLike -> {
                if (presenter.isLoggedIn()) {
                    val like = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                    val dislike = requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                    val action = !like.isChecked
                    if (action) {
                        presenter.updateLikeState(content, "LIKE")
                        if (dislike.isChecked)
                            dislike.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter.updateLikeState(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Like", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    like.isChecked = !like.isChecked
                    if (pendingAction == ContentFilter.ACTION_LIKE) {
                        resetAvailabilityState()
                    }
                } else
                    requestContentAction(ContentFilter.ACTION_LIKE)
            }
            R.id.textDislike -> {
                if (presenter.isLoggedIn()) {
                    val like = requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                    val dislike = requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                    val action = !dislike.isChecked
                    if (action) {
                        presenter.updateLikeState(content, "DISLIKE")
                        if (like.isChecked)
                            like.isChecked = false
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "1")
                    } else {
                        presenter.updateLikeState(content, "NONE")
                        TrackerWrapper.getInstance()?.tracker?.logContentEvent(content, "NONE")
                    }
                    TrackerWrapper.getInstance()?.tracker?.reportEvent("Dislike", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)

                    dislike.isChecked = !dislike.isChecked
                    if (pendingAction == ContentFilter.ACTION_DISLIKE) {
                        resetAvailabilityState()
                    }
                } else
                    requestContentAction(ContentFilter.ACTION_DISLIKE)
            }
        }
    }

    /**
     * The debounced listener routes each button by view id. A null view matches no branch and does
     * nothing.
     */
    @SuppressLint("DefaultLocale")
    private val buttonClickHandler = DebouncedClickListener { view ->
        when (view?.id) {
            // Start-over and play differ only in hasPendingAction; both go through
            // checkPinAndPlay.
            R.id.textstartover -> {
                hasPendingAction = true
                checkPinAndPlay()
            }
            R.id.buttonPlay -> {
                hasPendingAction = false
                checkPinAndPlay()
            }
            R.id.textShare -> {
                try {
                    if (presenter.isLoggedIn()) {
                        // The share box flips on every logged-in tap, before connectivity is
                        // checked.
                        requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).isChecked = !requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).isChecked

                        if (i_2.A1(context)) {
                            // content.title must be non-null, or the exception reaches the catch
                            // below and no link is built. The description falls back to
                            // longDescription when shortDescription is null.
                            val branchUniversalObject: BranchUniversalObject = BranchUniversalObject()
                                    .setTitle(content.title!!)
                                    .setContentDescription(content.shortDescription
                                            ?: content.longDescription)
                                    .setContentImageUrl(poster(content, Orientation.LANDSCAPE).toString())
                                    .setContentIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                            // Kotlin string concatenation turns a missing subscriber into the
                            // channel "usernull".
                            val linkProperties = LinkProperties()
                                    .setFeature("sharing")
                                    .setChannel("user" + presenter.currentSubscriber()?.subscriberId)
                            // The escaped dollar keeps the key as the literal
                            // "$android_deeplink_path" instead of a string template. The value is
                            // uri_scheme followed by content_share_path formatted with objectid;
                            // iOS gets the identical value.
                            linkProperties.addControlParameter("\$android_deeplink_path", resources.getString(R.string.uri_scheme) + getString(R.string.content_share_path, content.objectid))
                            linkProperties.addControlParameter("\$ios_deeplink_path", resources.getString(R.string.uri_scheme) + getString(R.string.content_share_path, content.objectid))

                            // The desktop path is added only when a base URL is returned. It is
                            // prefixed with that URL, not with uri_scheme.
                            presenter.getDesktopBaseUrl()?.apply {
                                linkProperties.addControlParameter("\$desktop_deeplink_path", this + getString(R.string.content_share_path, content.objectid))
                            }
                            branchUniversalObject.c(requireActivity(),
                                    linkProperties, ResponseCallback(this@DetailsFragment))

                            TrackerWrapper.getInstance()?.tracker?.reportEvent("Share_content", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        } else
                            getString(R.string.no_internet_connection)


                        // The reset runs after any logged-in tap, whether or not a link was
                        // requested.
                        if (pendingAction == ContentFilter.ACTION_SHARE) {
                            resetAvailabilityState()
                        }
                    } else requestContentAction(ContentFilter.ACTION_SHARE)

                } catch (err: Exception) {
                }
            }
            R.id.buttonClose -> {
                requireActivity().onBackPressed()

            }
            R.id.textWatchlist -> {
                if (presenter.isLoggedIn()) {
                    val watchlist = requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist)
                    // Unlike like/dislike, the box is not flipped here. Its current state alone
                    // picks add or remove.
                    if (!watchlist.isChecked) {
                        TrackerWrapper.getInstance()?.tracker?.reportEvent("Add to Watchlist", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        presenter.updateWatchlist(content, true)
                    }
                    else {
                        TrackerWrapper.getInstance()?.tracker?.reportEvent("Remove from Watchlist", content.objectid, content.title, content.objectType?.name, content.category?.name, content.genre)
                        presenter.updateWatchlist(content, false)

                    }
                    if (pendingAction == ContentFilter.ACTION_WATCH_LIST) {
                        resetAvailabilityState()
                    }
                } else
                    requestContentAction(ContentFilter.ACTION_WATCH_LIST)
            }

        }
    }

    /**
     * Each tap builds a fresh query map. "objecttype" is set whenever the content's type has a
     * name, whatever the tag type.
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
                // Only subgenre entries equal to tag.value are written, so an unmatched tag leaves
                // "subgenre" unset.
                content.subgenre?.forEach {
                    if (tag.value == it) {
                        hashMap["subgenre"] = it
                        // For a channel, the matched subgenre is also stored under "genre". For
                        // plain content, category and groupbyor are added instead.
                        if (content.objectType == ObjectType.CHANEL) {
                            hashMap["genre"] = it
                        }
                        if (content.objectType == ObjectType.CONTENT) {
                            hashMap["subgenre"] = it
                            // groupbyor holds the literal string ["genre","subgenre"], a JSON
                            // array of field names.
                            hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                            content.category?.let {
                                it.name?.let {
                                    hashMap["category"] = it
                                }
                            }
                        }
                    }
                }
                // For a channel, groupbyor is added even when no subgenre matched.
                if (content.objectType == ObjectType.CHANEL) {
                    hashMap["groupbyor"] = "[\"genre\",\"subgenre\"]"
                }
                i_2.I1(i_2.a(n0.c), null, null,
                        AddTagCoroutine(this, tag, hashMap, null), 3, null)
            }
            "category" -> {
                content.category?.let {
                    it.name?.let {
                        hashMap["category"] = it
                    }
                }
                i_2.I1(i_2.a(n0.c), null, null,
                        TagSaveLambdaFirst(this, tag, hashMap, null), 3, null)
            }
            "genre" -> {
                content.genre?.let {
                    hashMap["genre"] = it
                }
                // For channels and plain content, the genre value is copied into "subgenre"
                // alongside "genre".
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
                i_2.I1(i_2.a(n0.c), null, null,
                        TagSaveLambdaSecond(this, tag, hashMap, null), 3, null)
            }
            "productionyear" -> {
                // When the content has no productionYear, nothing is launched for this tag.
                content.productionYear?.let {
                    hashMap["productionyear"] = it
                    i_2.I1(i_2.a(n0.c), null, null,
                            RemoveTagCoroutine(this, tag, hashMap, null), 3, null)
                }
            }
            else -> {
                // Any unlisted tag type is sent as a language filter keyed "objectlanguage" with
                // tag.value.
                hashMap["objectlanguage"] = tag.value
                i_2.I1(i_2.a(n0.c), null, null,
                        UpdateTagCoroutine(this, tag, hashMap, null), 3, null)
            }
        }
    }

    var contentCallback: (Content) -> Unit = { subtitleContent ->
        updateResumeButton(subtitleContent)
    }
    /**
     * This defaults to NONE rather than null. The handlers compare it only against their own
     * filter.
     */
    var pendingAction: ContentFilter? = ContentFilter.NONE
    var currentAction: ContentActionType? = ContentActionType.NONE
    @Inject
    lateinit var prefManager: PrefManager


    companion object {
        val requestCode: Int = 0

    }
}
