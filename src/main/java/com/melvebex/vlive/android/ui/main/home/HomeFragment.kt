/*
 * Renders one page of content rows from the presenter's deck or screen configuration and sends
 * taps on those rows to playback, details, see-all listings, plans or deep links. showDecks picks
 * the screen, resets the per-position load flags and calls loadSections. addSection inflates a
 * row, stores its view in sectionViews and its adapter in adapterMap under the same position, and
 * asks the presenter for that row's items. The ContentView callbacks showPagedContents,
 * showScreens and showLoadError fill or hide the row at that position and mark it loaded in
 * isDataLoadedHM; the no-data view depends on every position being loaded and every row hidden.
 * Playback state is carried across presenter callbacks in selectedContent, continueWatchingContent
 * and continueWatchingPosition. Carousel rows auto-advance through runnables on carouselHandler,
 * which refreshHome and onDestroyView clear.
 */
package com.melvebex.vlive.android.ui.main.home

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.LoginType
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.Screen
import com.api.model.config.Section
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.api.model.content.ObjectType
import com.api.model.content.Tag
import com.api.model.createContent
import com.api.model.deckingconfig.Screens
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import app.sdk.network.ApiError
import app.analytics.tracking.CompositeAnalyticsTracker
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import app.deeplink.DeepLinkManager
import app.home.actions.BottomSheetShowListener2
import app.home.actions.CastPlaybackCallback
import app.home.actions.DialogCancelListener
import app.home.actions.DismissClickListener
import app.home.actions.ErrorDisplayCallback
import app.home.actions.FragmentClickListener
import app.home.actions.HomeContentObserver
import app.home.actions.OtpVerifyClickListener
import app.home.actions.PagerAdvanceTask
import app.home.actions.ContentActionsHandler
import app.home.actions.BottomSheetShowListener3
import app.home.actions.DialogDismissClick
import app.home.actions.GenreItemClickListener
import app.home.actions.HomeDialogDismissClick
import app.home.actions.HomeFragmentLaunchClick
import app.home.actions.HomeItemClickListener
import app.home.actions.ParentalClickListener
import app.home.actions.PinFirstTextWatcher
import app.home.actions.PinFocusWatcher
import app.home.actions.PinSecondFocusWatcher
import app.home.actions.PinThirdFocusWatcher
import app.home.actions.ScreenClickListener
import app.home.actions.ToggleStateCallback
import app.home.actions.fetchContentByIdCoroutine
import app.home.actions.fetchContentDetailCoroutine
import app.home.actions.playContentLambda
import app.download.fragment.PinFourthKeyListener
import app.download.fragment.PinSecondKeyListener
import app.home.actions.PinSubmitListener
import app.download.fragment.PinThirdKeyListener
import app.home.actions.SectionRenderTask
import app.home.actions.SeeAllScrollListener
import app.home.actions.SwipeRefreshListener
import app.home.actions.HomeScrollListener as HomeScrollChangeListener
import app.ui.base.RetryClickListener
import app.ui.base.BaseSessionActivity as BaseActivity
import app.detail.ui.BannerPagerAdapter
import app.detail.ui.ContentAdapter
import app.detail.ui.FireContentAdapter
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.base.widget.view_pager.LoopingCirclePageIndicator as CircleIndicator
import com.melvebex.vlive.android.base.view_pager.LoopViewPager
import app.content.util.normalizeLanguageKeys as asTitleMap
import app.content.util.createMediaInfo
import com.melvebex.vlive.android.extensions.buildSectionParameters
import app.content.util.hasSupportedDrmDetails as canCast
import app.content.util.gone
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.AppUtils.isNotNull
import app.content.util.AppUtils.isNull
import app.content.util.hasAllowedUserType as isUserTypeAllowed
import app.content.util.loadMedia as loadRemoteMedia
import app.content.util.startStockActivityFromFragment
import app.content.util.showToastMessage
import app.content.util.showToastResource
import app.content.util.AppUtils.openPlayer as startPlayback
import app.content.util.loadContent as validateAvailability
import app.content.util.visible
import app.loading.LoadingDialog
import com.melvebex.vlive.android.ui.login.LoginActivity
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import app.details.presenter.ApiCallType
import app.content.presenter.ContentPresenter
import app.content.presenter.ContentView
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import app.ui.common.ActionThenDismissListener
import app.ui.common.DismissAndCallbackListener
import app.ui.common.DismissDialogListener
import com.melvebex.vlive.android.util.PermissionUtils
import app.ui.common.getRatingCodes as getAllowedRatings
import app.ui.common.getContentQuality as getDeviceType
import app.ui.common.isHdScreen as isHdSupported
import app.ui.common.hasSubscriptionOrPurchase
import app.ui.common.isUltraHdScreen as isUltraHdSupported
import app.ui.common.isVisibleToUser
import app.ui.common.FragmentNavigator
import android.os.Parcelable
import app.ui.common.Outcome.Success2 as Completed
import app.ui.common.Outcome.Failure
import app.ui.common.hasActionDetailTag
import app.content.util.tagOf
import app.ui.common.parseJsonToMap as toHashMap
import com.streamnxt.plus.R
import com.clevertap.android.sdk.CleverTapAPI
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import javax.inject.Inject
import app.content.util.defaultOnErrorC

class HomeFragment : VLiveFragment<ContentPresenter>(), ContentView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener,
    DialogInterface.OnClickListener {
    /**
     * Both are read from the fragment arguments in onCreate. pageId selects the screen in
     * showDecks, and the value "HOME" allows the fire-work container; screenPosition falls back to
     * "BOTTOM" when decks are matched.
     */
    var pageId: String? = null
    var screenPosition: String? = null
    /**
     * Injected; read here for app-config feature flags, colour themes, the session token, the
     * language code and the parental flag.
     */
    @Inject
    lateinit var prefManager: PrefManager
    var screen: Screen? = null
    var sectionCount = 0
    var categoryId: String? = null
    /**
     * Keyed by section position. Each value is a ContentAdapter, FireContentAdapter or
     * BannerPagerAdapter depending on the row type, so readers cast with as? and skip a row whose
     * adapter is of another kind.
     */
    val adapterMap = HashMap<Int, Any>()
    /**
     * The last list passed to showPagedContents; showError hands it on to the see-all listing.
     */
    var contentList: List<Content>? = null
    /**
     * The content the stream and availability callbacks act on. showStream writes the received
     * stream and availability id into it before playing.
     */
    var selectedContent: Content = Content()
    var subscriber: Subscriber? = null
    /**
     * Set by a continue-watching tap. While it is non-null, showPageState and showAvailability
     * replay that tap instead of checking selectedContent.
     */
    var continueWatchingContent: FireContent? = null
    var categoryDialog: Dialog? = null
    var sourceScreen: String? = null
    /**
     * Adapter position of the last continue-watching tap. While it is 0 (its start value, or a tap
     * on the first card), a missing availability opens the plans screen; any other value shows a
     * toast instead.
     */
    var continueWatchingPosition: Int = 0
    /**
     * Inflated in onViewCreated but attached to linearLayoutHome only on the HOME page in kids
     * mode. While it is attached, new rows are inserted before it so it stays the last child.
     */
    var fireWorkView: View? = null
    /**
     * Built on first access with requireContext, so that first access must happen while the
     * fragment is attached.
     */
    val progressDialog: LoadingDialog by lazy { LoadingDialog(requireContext(), R.layout.dialog_payment_delay) }
    /**
     * Maps a section position to whether its load has finished, whether it succeeded or failed. It
     * is lateinit and first assigned in showDecks, so reading it earlier, for example through
     * showLoadError or isAllDataLoaded, throws UninitializedPropertyAccessException.
     */
    lateinit var isDataLoadedHM: HashMap<Int, Boolean>
    /**
     * Only the value true lets showLoadError reveal the no-data view; null or false keeps it
     * hidden there.
     */
    var showNoDataView: Boolean? = true

    /**
     * Tap handler shared by the row and banner adapters. It tries these cases in order: offline
     * gives a -1 load error; a content with an action-detail tag opens details; a trailer is cast
     * or played; an episode is fetched by id; cast-and-crew opens an artist listing; a genre opens
     * a genre listing; a plan follows a plan deep link; anything else opens details.
     */
    val contentClick: (Content) -> Unit = { content ->
        if (!isNetworkConnected(context)) {
            showLoadError(ApiError(-1, "No Internet connection"), -1)
        } else if (content.tags.hasActionDetailTag()) {
            FragmentNavigator.openContentDetails(
                (context as MainActivity).supportFragmentManager,
                content,
                false,
                fromHome = true,
                source = "Home"
            )
        } else {
            // A trailer goes to the cast device through playContent when a cast session is
            // connected, and otherwise to the local player.
            if (content.isTrailer) {
                if ((requireActivity() as? MainActivity)?.isCastConnected() == true) {
                    playContent(this, content)
                } else {
                    startPlayback(requireContext(), content, null, sourceScreen)
                }
            } else {
                // A non-empty episode number fetches the full content by object id inside the view
                // lifecycle scope, so the fetch is cancelled when the view is destroyed.
                if (!content.episodeNum.isNullOrEmpty()) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        fetchContentByIdCoroutine(content.objectid)
                    }
                } else if (!(content.castncrewid.isNullOrEmpty())) {
                    // The artist listing queries the content endpoint filtered by this
                    // cast-and-crew id and titles the page with the person's name.
                    val params: HashMap<String, String?> = HashMap()
                    params["artist"] = content.castncrewid
                    params["endpoint"] = "/subscriber/v1/content"
                    params["title"] = content.castncrewname
                    FragmentNavigator.openSeeAll(
                        (context as MainActivity).supportFragmentManager,
                        requireContext(),
                        mapParams = params,
                        displayType = "PORTRAIT",
                        animate = true
                    )
                } else if (content.isGenre == true) {
                    val params: HashMap<String, String?> = HashMap()
                    params["genre"] = content.genre
                    // objecttype depends on the current screen id. For example, on "TVSHOW" it
                    // becomes the SERIES name; on a screen such as "HOME" none of the cases match
                    // and no objecttype key is added.
                    when (screen?.id) {
                        "LIVETV" -> {
                            params["objecttype"] = ObjectType.CHANEL.name
                        }
                        "MOVIES" -> {
                            params["objecttype"] = ObjectType.CONTENT.name
                        }
                        "TVSHOW" -> {
                            params["objecttype"] = ObjectType.SERIES.name
                        }
                        "MOVIE" -> {
                            params["objecttype"] = ObjectType.CONTENT.name
                        }
                    }
                    params["subgenre"] = content.genre
                    // The genre value is sent as both genre and subgenre, with groupbyor naming
                    // both keys.
                    params["groupbyor"] = "[\"genre\",\"subgenre\"]"
                    params["endpoint"] = "/subscriber/v1/content"
                    params["title"] = content.genre
                    FragmentNavigator.openSeeAll(
                        (context as MainActivity).supportFragmentManager,
                        requireContext(),
                        mapParams = params,
                        displayType = "LANDSCAPE",
                        animate = true
                    )
                } else if (content.isPlan == true) {
                    // Becomes the path "menu/plan/" followed by the planid, resolved by
                    // onDeepLink.
                    onDeepLink("menu/plan/${content.planid}")
                } else {
                    FragmentNavigator.openContentDetails(
                        (context as MainActivity).supportFragmentManager,
                        content,
                        false,
                        fromHome = true,
                        source = "Home"
                    )
                }
            }
        }
    }

    /**
     * Turns a link into a path for DeepLinkManager. The configured URI scheme is stripped only
     * when it is a prefix: contains finds it anywhere, but removePrefix removes it only from the
     * start, so "<scheme>menu/plan/5" becomes "menu/plan/5". The host context must be a
     * BaseMainActivity or the cast throws.
     */
    val onDeepLink: (String) -> Unit = { link ->
        var path = link
        if (path.contains(getString(R.string.uri_scheme))) {
            path = path.removePrefix(getString(R.string.uri_scheme))
        }
        val manager = (context as BaseMainActivity).prefManager
        val activity = context as BaseMainActivity
        DeepLinkManager(path, manager, activity).navigate()
    }

    /**
     * Records the tap in sourceScreen, continueWatchingPosition and continueWatchingContent before
     * acting. If the subscription or purchase page has not been fetched yet, it requests that page
     * first; the tap is then replayed from continueWatchingContent by showPageState or
     * showAvailability.
     */
    val onContinueWatchingClick: (FireContent, Int) -> Unit = { fireContent, position ->
        sourceScreen = "Continue Watching"
        continueWatchingPosition = position
        continueWatchingContent = fireContent
        if (!userAvailability.isSubscriptionOrPurchaseCalled) {
            CoroutineScope(Dispatchers.IO).launch {
                presenter().fetchContentPage(1, Plan().createListSubscriptionParams(), false)
            }
        } else {
            // Only CONTENT and MUSIC object types, compared case-insensitively, are fetched by id;
            // a missing objectid is skipped.
            if (fireContent.objecttype?.equals(ObjectType.CONTENT.name, true) == true
                || fireContent.objecttype?.equals(ObjectType.MUSIC.name, true) == true
            ) {
                fireContent.objectid?.let { objectId ->
                    CoroutineScope(Dispatchers.IO).launch {
                        fetchContentByIdCoroutine(objectId)
                    }
                }
            } else {
                // Every other object type is handed to presenter().removeContent with the tapped
                // item.
                presenter().removeContent(fireContent)
            }
        }
    }

    /**
     * Opens a bottom sheet for one continue-watching card. An episode's label is the trimmed
     * series name, a newline and the formatted season and title strings. A non-episode's label is
     * its trimmed title, and a null title throws from the !!. The remove and go-to-details actions
     * both go through one ContentActionsHandler for this item.
     */
    val onContinueWatchingLongClick: (FireContent) -> Unit = { fireContent ->
        val activity = requireActivity()
        val showDetails = isNull(fireContent.episodenum)
        val labelContinueWatchingData: String =
            if (isNotNull(fireContent.episodenum)) {
                "${fireContent.seriesName?.trim()}\n" + getString(
                    R.string.continue_watch_card_title,
                    fireContent.seasonnum ?: "",
                    fireContent.title ?: ""
                ).trim()
            } else {
                fireContent.title?.trim()!!
            }

        val continueWatchingLongClickHandler = ContentActionsHandler(this, fireContent)
        val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        val view = activity.layoutInflater.inflate(R.layout.dialog_remove_continue_watching, null)
        dialog.setContentView(view)
        view.findViewById<AppCompatTextView>(R.id.labelTitle).text = labelContinueWatchingData
        view.findViewById<AppCompatTextView>(R.id.txtRemoveContinueWatching)
            .setOnClickListener(ActionThenDismissListener(continueWatchingLongClickHandler, dialog))
        view.findViewById<AppCompatTextView>(R.id.txtGoToDetails)
            .setOnClickListener(DismissAndCallbackListener(dialog, continueWatchingLongClickHandler))
        if (showDetails) {
            // The go-to-details option appears only for non-episodes; for episodes its row and the
            // separate details view are both hidden.
            view.findViewById<AppCompatTextView>(R.id.txtGoToDetails).visibility = View.VISIBLE
        } else {
            view.findViewById<AppCompatTextView>(R.id.txtGoToDetails).visibility = View.GONE
            view.findViewById<View>(R.id.detailsView).visibility = View.GONE
        }
        view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener(DismissDialogListener(dialog))
        dialog.show()
    }

    /**
     * See-all handler for a row position. It first needs a connection. Rows that are not
     * continue-watching are resolved in this order: a configured screen whose id equals the row's
     * seeAllLink; a seeAllLink containing the URI scheme, sent to onDeepLink; otherwise the row's
     * own parameters. Continue-watching rows open a listing given only their display type.
     */
    val onSectionSeeAllClick: (Int) -> Unit = { position ->
        if (!isNetworkConnected(context)) {
            showLoadError(ApiError(-1, "No Internet connection"), -1)
        } else {
            val section = screen?.sections?.get(position)
            if (!section?.sectionType.equals("CONTINUEWATCH", true)
                && !section?.sectionType.equals("CONTINUEWATCHING", true)
            ) {
                val screens = (context as BaseMainActivity).prefManager.appConfig?.screens
                // A seeAllLink may name another configured screen; when one matches, that screen's
                // first section supplies the parameters, endpoint, title and display type of the
                // listing.
                val sectionScreen = screens?.firstOrNull { data -> data.id == section?.seeAllLink }
                if (isNotNull(sectionScreen)) {
                    sectionScreen?.sections?.get(0)?.let { seeAllSection ->
                        val params = seeAllSection.parameters?.toHashMap()
                        params?.put("endpoint", seeAllSection.endpoint)
                        params?.put(
                            "title",
                            seeAllSection.title?.get((context as BaseMainActivity).prefManager.languageCode)
                                ?: seeAllSection.title?.get("default")
                        )
                        FragmentNavigator.openSeeAll(
                            (context as MainActivity).supportFragmentManager,
                            requireContext(),
                            mapParams = params as HashMap<String, String?>,
                            displayType = seeAllSection.displayType,
                            section = seeAllSection,
                            animate = true
                        )
                    }
                } else if (section?.seeAllLink?.contains(getString(R.string.uri_scheme)) == true) {
                    onDeepLink(section.seeAllLink!!)
                } else {
                    // When there is no screen match and no deep link, the listing reuses this
                    // row's parameters plus its endpoint and a title in the presenter's language,
                    // falling back to "default".
                    val params = section?.parameters?.toHashMap()
                    params?.put("endpoint", section?.endpoint)
                    params?.put(
                        "title",
                        section?.title?.get(presenter().getLanguage()) ?: section?.title?.get("default")
                    )
                    FragmentNavigator.openSeeAll(
                        (context as MainActivity).supportFragmentManager,
                        requireContext(),
                        mapParams = params as HashMap<String, String?>,
                        displayType = section?.displayType ?: "",
                        animate = true
                    )
                }
            } else {
                FragmentNavigator.openSeeAll(
                    (context as MainActivity).supportFragmentManager,
                    requireContext(),
                    displayType = section?.displayType,
                    animate = true
                )
            }
        }
    }

    /**
     * Maps a section position to the root view of its row. isAllSectionsHidden casts every value
     * to ConstraintLayout.
     */
    var sectionViews = HashMap<Int, Any>()
    /**
     * A single main-looper handler shared by every carousel's auto-advance runnable, so one
     * removeCallbacksAndMessages(null) stops them all.
     */
    private val carouselHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No arguments leaves both pageId and screenPosition null.
        arguments?.let {
            pageId = it.getString("pageId")
            screenPosition = it.getString("screenPosition")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with rootView as the parent for layout params but not attached; attaching is
        // decided below.
        fireWorkView =
            layoutInflater.inflate(
                R.layout.layout_fire_work_container,
                rootView,
                false
            )

        fireWorkView?.let {
            // Starts from an empty container so rows from an earlier view are not kept.
            if (linearLayoutHome.childCount != 0) linearLayoutHome.removeAllViews()
            if (pageId == "HOME") {
                // The id lookup keeps the fire-work view from being added twice, and it is
                // attached only in kids mode.
                if (linearLayoutHome.findViewById<View>(it.id) == null && presenter().isKidsMode()) {
                    linearLayoutHome?.addView(it)
                    inflateFireWorkView()
                }
            }
        }
        // The presenter is attached only after the container is prepared.
        presenter().attachView(this)
    }

    override fun onResume() {
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.VISIBLE
        // A signed-in user whose subscription or purchase page was never fetched gets page 1
        // requested on the IO dispatcher.
        if (presenter().isSignedIn() && !userAvailability.isSubscriptionOrPurchaseCalled) {
            CoroutineScope(Dispatchers.IO).launch {
                presenter().fetchContentPage(1, Plan().createListSubscriptionParams(), false)
            }
        }
        // Offline on resume swaps in the no-internet layout; the profile icon is then refreshed
        // from the presenter's subscriber.
        if (!isNetworkConnected(context)) {
            showOfflineLayout()
        }
        (context as? BaseMainActivity)?.updateProfileMenuIcon(presenter().getSubscriber())
        super.onResume()
    }

    override fun onDestroyView() {
        // Drops pending carousel advances so none runs against the destroyed view.
        carouselHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The positive or negative button of a dialog using this listener only cancels that dialog.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
    }

    /**
     * Choosing to manage profiles calls presenter().logout().
     */
    override fun onManageProfile() {
        presenter().logout()
    }

    /**
     * Acts on the fragment passed in rather than on this. If canCast accepts the content for the
     * device's quality and the user's availability, the media is loaded into the remote media
     * client from position 0. Otherwise presenter().login is called with the object id, package
     * id, "widevine" and availability id, and its result goes to CastPlaybackCallback or
     * ErrorDisplayCallback.
     */
    fun playContent(fragment: HomeFragment, content: Content) {
        if (canCast(content, getDeviceType(fragment.requireActivity()), fragment.userAvailability) == true) {
            (fragment.requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                loadRemoteMedia(
                    fragment.requireActivity(),
                    content.createMediaInfo(
                        fragment.requireContext(),
                        null,
                        fragment.prefManager.sessionJWT,
                        fragment.subscriber?.subscriberId
                    ),
                    0L,
                    true,
                    client
                )
            }
        } else {
            fragment.presenter().login(
                content.objectid,
                content.contentStream?.packageid,
                "widevine",
                content.contentStream?.availabilityId,
                CastPlaybackCallback(fragment, content),
                ErrorDisplayCallback(fragment)
            )
        }
    }

    /**
     * Builds a full-screen, non-cancelable category picker. The first entry is "ALL CATEGORIES",
     * followed by every non-empty key of each map in list order, with duplicates kept; for example
     * [{"Drama":…, "":…}, {"Comedy":…}] gives ALL CATEGORIES, Drama, Comedy. Taps go to
     * GenreItemClickListener with this list and the object type.
     */
    fun showCategoryDialog(list: List<Map<String, Any?>>, type: ObjectType) {
        ImageView(requireContext()).setImageResource(R.drawable.ic_dialog_close)
        val categories = ArrayList<String>()
        categories.add("All Categories".toUpperCase())
        AlertDialog.Builder(requireContext(), R.style.AlertDialog)
        for (index in list.indices) {
            list[index].keys.map { key ->
                if (key.isNotEmpty()) {
                    categories.add(key)
                }
            }
        }
        categoryDialog = Dialog(requireContext(), R.style.AlertDialog)
        val view = View.inflate(requireContext(), R.layout.dialog_category, null)
        val categoryList = view.findViewById<ListView>(R.id.categoryList)
        categoryList.adapter = ArrayAdapter(requireContext(), R.layout.list_item, categories)
        categoryList.onItemClickListener = GenreItemClickListener(this, categories, type)
        view.findViewById<AppCompatImageView>(R.id.imageButtonClose)
            .setOnClickListener(HomeDialogDismissClick(this))
        if (isNotNull(categoryDialog)) {
            categoryDialog?.let { dialog ->
                dialog.setCancelable(false)
                dialog.setContentView(view)
                dialog.show()
                // Set after show; -1 is MATCH_PARENT for both width and height.
                dialog.window?.setLayout(-1, -1)
            }
        }
    }

    /**
     * Shows a non-cancelable bottom sheet with four single-digit PIN fields. Each field's watcher
     * and key listener move focus along the chain. The submit button hands the entry, the error
     * label, the dialog and onPinVerified to PinSubmitListener, and forgot-PIN goes to
     * HomeFragmentLaunchClick.
     */
    fun showPinDialog(context: Context, onPinVerified: (Boolean) -> Unit) {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val view = View.inflate(context, R.layout.dialog_pin, null)
        view.findViewById<AppCompatTextView>(R.id.labelTitle).text = getString(R.string.view_restrictions_enabled)
        view.findViewById<AppCompatTextView>(R.id.textLabelPin).text = getString(R.string.to_watch_content_enter_pin)
        val forgotPin = view.findViewById<AppCompatTextView>(R.id.forgotPin)
        forgotPin.visibility = View.VISIBLE
        forgotPin.setOnClickListener(HomeFragmentLaunchClick(this))
        val errorMessage = view.findViewById<AppCompatTextView>(R.id.textErrorMessage)
        view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).addTextChangedListener(PinFirstTextWatcher(view))
        view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).addTextChangedListener(PinFocusWatcher(view))
        view.findViewById<AppCompatEditText>(R.id.editTextPinThird).addTextChangedListener(PinSecondFocusWatcher(view))
        view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .addTextChangedListener(PinThirdFocusWatcher(view, context))
        view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).setOnKeyListener(PinSecondKeyListener(view))
        view.findViewById<AppCompatEditText>(R.id.editTextPinThird).setOnKeyListener(PinThirdKeyListener(view))
        view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).setOnKeyListener(PinFourthKeyListener(view))
        view.findViewById<AppCompatButton>(R.id.buttonSwitch).text = requireContext().getString(R.string.submit)
        view.findViewById<AppCompatButton>(R.id.buttonSwitch)
            .setOnClickListener(PinSubmitListener(view, this, context, errorMessage, dialog, onPinVerified))
        view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener(DialogDismissClick(dialog))
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setOnShowListener(BottomSheetShowListener3(dialog))
        dialog.show()
        // The hop from IO back to Main posts the soft-input change after show, so the keyboard is
        // forced open once the window exists.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Returns whether the content's rating is allowed for the current profile. The profile's
     * rating is used only when it is non-empty, the parental flag is set and parental control is
     * enabled; otherwise "A" is used. Content with an empty rating, a rating of "all" in any case,
     * or any exception on the way returns true.
     */
    fun checkParentalRating(content: Content): Boolean {
        try {
            val profileRating = presenter().getProfile().pgrating
            val allowedRating = if (!profileRating.isNullOrEmpty() && prefManager.checkParentalFlag) {
                if (prefManager.appConfig?.featureEnabled?.isParentalControlEnabled == true) {
                    presenter().getProfile().pgrating
                } else {
                    "A"
                }
            } else {
                "A"
            }
            if (!content.pgRating.isNullOrEmpty()) {
                // The content passes when getAllowedRatings for the chosen rating contains its
                // rating; for example, a content rated "ALL" passes whatever the profile allows.
                return getAllowedRatings(allowedRating!!)?.contains(content.pgRating) == true
                    || content.pgRating?.toLowerCase(Locale.ENGLISH) == "all"
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * Shows the API error's reason as a toast only when the error and its reason are both
     * non-null.
     */
    fun showErrorMessage(apiError: ApiError?) {
        if (!isNull(apiError) && isNotNull(apiError) && isNotNull(apiError?.reason)) {
            showToastMessage(context, apiError?.reason)
        }
    }

    /**
     * The chooser cannot be dismissed without picking a profile.
     */
    override fun onProfileListRecieve(profiles: List<Profile>) {
        val chooseProfile = ChooseProfileDialogFragment.newInstance(profiles, this)
        chooseProfile.isCancelable = false
        chooseProfile.show(childFragmentManager, "HomeActivity")
    }

    /**
     * Requests page 1 of the subscription listing; the last argument is true only when this
     * fragment shows the HOME page.
     */
    override fun onProfileSelected() {
        lifecycleScope.launch {
            presenter().fetchContentPage(1, Plan().createListSubscriptionParams(), pageId == "HOME")
        }
    }

    /**
     * For Google or Facebook logins, a single profile or a disabled multi-profile feature
     * continues at once, and anything else shows a non-cancelable chooser. For email,
     * mobile-password or OTP logins, LoginActivity opens for request code 1004, which
     * onActivityResult handles. Other login types do nothing.
     */
    override fun onLoginSuccess(profileList: List<Profile>?, loginType: LoginType) {
        if (loginType == LoginType.GOOGLE || loginType == LoginType.FACEBOOK) {
            if ((profileList != null && profileList.size == 1)
                || prefManager.appConfig?.featureEnabled?.hasMultiProfiles == false
            ) {
                onProfileSelected()
            } else {
                val chooseProfileBottomSheet = ChooseProfileDialogFragment.newInstance(profileList, this)
                chooseProfileBottomSheet.isCancelable = false
                chooseProfileBottomSheet.show(
                    childFragmentManager,
                    "ChooseProfileBottomSheet"
                )
            }
        } else if (loginType == LoginType.EMAIL_PASSWORD || loginType == LoginType.MOBILE_PASSWORD || loginType == LoginType.MOBILE_OTP) {
            val intent = Intent(requireActivity(), LoginActivity::class.java)
            intent.putExtra(
                "has_pre_login", true
            )
            startActivityForResult(intent, 1004)
        }
    }

    /**
     * These login and loading callbacks take no action in this fragment.
     */
    override fun onLoginCancelled() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun gotoDownloads() {}

    /**
     * Shows the forgot-PIN sheet: the description shows the masked email or mobile number, and
     * OtpVerifyClickListener checks the entered OTP. The keyboard is forced open after show, as in
     * showPinDialog.
     */
    override fun showSuccess(emailMobile: Success, otpType: String) {
        val dialog = BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        val view = View.inflate(requireContext(), R.layout.dialog_forgotpin, null)
        view.findViewById<TextView>(R.id.labelDescription).text = getString(
            R.string.enter_reset_pin_otp,
            ChooseProfileDialogFragment.maskText(emailMobile.value)
        )
        view.findViewById<Group>(R.id.groupPin).visibility = View.VISIBLE
        view.findViewById<AppCompatImageButton>(R.id.imageButtonClose).setOnClickListener(DismissClickListener(dialog))
        view.findViewById<AppCompatButton>(R.id.buttonReset)
            .setOnClickListener(OtpVerifyClickListener(view, this, emailMobile, dialog))
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setOnShowListener(BottomSheetShowListener2(dialog))
        dialog.show()
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    /**
     * Stores the stream and its availability id on selectedContent, then plays it on the cast
     * device when connected, or locally otherwise.
     */
    override fun showStream(stream: Stream, availabilityId: String, availabilityCheckMode: ContentActionType) {
        selectedContent.contentStream = stream
        selectedContent.contentStream?.availabilityId = availabilityId
        if ((requireActivity() as? MainActivity)?.isCastConnected() == true) {
            viewLifecycleOwner.lifecycleScope.launch {
                (requireActivity() as? MainActivity)?.getRemoteMediaClient()?.let { client ->
                    loadRemoteMedia(
                        requireActivity(),
                        selectedContent.createMediaInfo(
                            requireContext(),
                            null,
                            prefManager.sessionJWT,
                            subscriber?.subscriberId
                        ),
                        0L,
                        true,
                        client
                    )
                }
            }
        } else {
            selectedContent.seriesid?.let { seriesId ->
                lifecycleScope.launch {
                    presenter().deleteProfile(seriesId)
                }
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // With concurrency enabled, playback starts only after fetchSubscriber succeeds;
                // its failure callback shows the device-limit toast.
                if (prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true) {
                    presenter().fetchSubscriber({
                        startPlayback(requireContext(), selectedContent, ArrayList(), sourceScreen)
                    }, {
                        showToastResource(requireContext(), R.string.device_limit_reached)
                    })
                } else {
                    startPlayback(requireContext(), selectedContent, ArrayList(), sourceScreen)
                }
            }
        }
    }

    /**
     * Opens the see-all listing for categoryId with the last contentList. categoryId must be
     * non-null and contentList an ArrayList, or the !! or the cast throws. An
     * IllegalStateException from the navigation is dropped.
     */
    override fun showError(apiError: ApiError, api: ApiCallType) {
        val queryParams = HashMap<String, String>()
        queryParams["displaylanguage"] = "eng"
        queryParams["objecttype"] = "CONTENT"
        queryParams["category"] = categoryId!!
        try {
            FragmentNavigator.openSeeAll(
                (context as MainActivity).supportFragmentManager,
                requireContext(),
                categoryId,
                contentList as ArrayList<Parcelable>,
                queryParams
            )
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * The toast is posted through lifecycleScope so it runs on the main thread whatever thread
     * reported the failure.
     */
    override fun showFailure(apiError: ApiError, api: ApiCallType) {
        if (isNotNull(apiError) && isNotNull(apiError.reason)) {
            lifecycleScope.launch { showToastMessage(requireContext(), apiError.reason) }
        }
    }

    /**
     * Handles a load error for one row position, or -1 when it is not tied to a row, by its code:
     * -1 shows a network toast only once every row has loaded; 6066 logs out; 7109 depends on the
     * API; 9902 shows a device-limit dialog; 8807 shows the reason; 8808 shows it only for the
     * stream API; any other code shows the reason and hides the row. The no-data view is then
     * re-evaluated.
     */
    override fun showLoadError(apiError: ApiError, position: Int, api: ApiCallType?) {
        // The fire-work title is revealed whatever the error, as in showPagedContents.
        showFireWorkTitle()
        if (isNull(apiError)) return
        when (apiError.code) {
            -1 -> {
                if (isAllDataLoaded()) {
                    showNetworkToast()
                }
            }
            6066 -> {
                (activity as BaseActivity<*>?)?.logout2()
            }
            7109 -> {
                when (api) {
                    ApiCallType.API_SUBSCRIBED_PLAN -> {
                        // While continueWatchingPosition is 0 the plans screen opens; a tap
                        // further along the continue-watching row gets a toast instead.
                        if (continueWatchingPosition == 0) {
                            showPlans(null)
                        } else {
                            showToastResource(requireContext(), R.string.availablity_id_not_present)
                        }
                    }
                    ApiCallType.AVAILABILITY_CHECK -> {
                        showToastResource(requireContext(), R.string.availablity_id_not_present)
                    }
                    else -> {
                        // A null api also takes this branch. The row counts as loaded, and row 0
                        // gets a list holding one empty Content instead of being hidden.
                        isDataLoadedHM[position] = true
                        if (position == 0) {
                            showPagedContents(position, mutableListOf(Content()))
                        } else {
                            (sectionViews[position] as? View)?.visibility = View.GONE
                        }
                    }
                }
            }
            9902 -> {
                val message = resources.getString(R.string.device_limit_reached)
                // Any exception while building or showing the dialog is dropped.
                try {
                    val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
                    val view = View.inflate(requireContext(), R.layout.dialog_logout, null)
                    view.findViewById<AppCompatTextView>(R.id.labelTitle).text = getString(R.string.error)
                    view.findViewById<AppCompatTextView>(R.id.textInformation).text = message
                    view.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
                    view.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(R.string.ok)
                    view.findViewById<AppCompatButton>(R.id.buttonLogout).setOnClickListener(DismissClickListener(dialog))
                    view.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener(DialogCancelListener(dialog))
                    if (isNotNull(dialog)) {
                        dialog.setCancelable(false)
                        dialog.setContentView(view)
                        dialog.show()
                    }
                } catch (e: Exception) {
                }
            }
            8807 -> {
                showToastMessage(requireContext(), apiError.reason)
            }
            8808 -> {
                if (api == ApiCallType.API_CONTENT_STREAM) {
                    showToastMessage(requireContext(), apiError.reason)
                }
            }
            else -> {
                // The position is marked loaded even though the load failed, so isAllDataLoaded
                // can become true and the no-data check below can pass.
                showToastMessage(context, apiError.reason ?: "")
                isDataLoadedHM[position] = true
                (sectionViews[position] as? View)?.visibility = View.GONE
            }
        }
        // The no-data view shows only when every position is flagged loaded, every row view is
        // hidden and showNoDataView is true; otherwise it is hidden.
        if (isAllDataLoaded() && isAllSectionsHidden() && showNoDataView == true) {
            no_data_view.visible()
            textNoDataTitle.text = requireContext().getString(R.string.no_content_available)
        } else {
            no_data_view.gone()
        }
    }

    /**
     * Fills a continue-watching row: the list is copied into the FireContentAdapter at that
     * position, its loading state is cleared and the whole list is redrawn. The row is marked
     * loaded and hidden when the list is empty.
     */
    override fun showScreens(position: Int, list: List<FireContent>) {
        val adapter = adapterMap[position]
        if (adapter is FireContentAdapter) adapter.submitList(list.toMutableList())
        (adapterMap[position] as? FireContentAdapter)?.apply {
            tagOf(FireContentAdapter::class)
            loading = false
            notifyDataSetChanged()
        }
        isDataLoadedHM[position] = true
        if (list.isEmpty()) {
            (sectionViews[position] as? View)?.visibility = View.GONE
        } else {
            (sectionViews[position] as? View)?.visibility = View.VISIBLE
        }
    }

    /**
     * Converts the FireContent with createContent and opens its details page.
     */
    override fun showContentUpdate(objectId: String, fireContent: FireContent) {
        FragmentNavigator.openContentDetails(
            (context as MainActivity).supportFragmentManager,
            fireContent.createContent(),
            false,
            fromHome = true,
            source = "Home"
        )
    }

    /**
     * Rebuilds this page from configuration. When decks are non-null, it uses the first deck whose
     * id or screenType equals pageId and whose screenPosition matches. Only its ACTIVE sections
     * are converted into Section objects. Without decks it takes the first screen whose id equals
     * pageId. It then resets the load flags, loads up to ten sections and registers the scroll,
     * connection and refresh listeners.
     */
    override fun showDecks(screens: List<Screen>?, decks: List<Screens>?) {
        subscriber = presenter().getSubscriber()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, pageId ?: "Home")
        sectionCount = 0
        // The page-view event is pushed once, and the flag on userAvailability stops later calls
        // from pushing it again.
        if (!userAvailability.isHomePageEventTriggered) {
            val eventData = LinkedHashMap<String, Any>()
            eventData["Page Title"] = pageId ?: "HOME"
            CleverTapAPI.getDefaultInstance(requireActivity())?.pushEvent("Page View", eventData.toMap())
            userAvailability.isHomePageEventTriggered = true
        }
        screen = if (isNotNull(decks)) {
            if (decks != null) {
                // The !! requires pageId whenever decks are present.
                val id = pageId!!
                val position = screenPosition ?: "BOTTOM"
                val sectionList = ArrayList<Section>()
                val matchedScreens = decks.filter {
                    (it.id == id || it.screenType == id) && it.screenPosition == position
                }
                if (matchedScreens.isNotEmpty()) {
                    for (sections in matchedScreens.first().sections) {
                        if (sections.status.equals("ACTIVE")) {
                            val displayType = sections.displayType!!
                            val itemType = sections.itemType
                            // The endpoint comes from the section and item type; for example, an
                            // ITEMLIST with itemType TRAILERS uses the trailer metadata endpoint,
                            // and an unlisted pair such as FILTER falls to the content endpoint.
                            val endpoint = when {
                                sections.sectionType == "ITEMLIST" && itemType == "CONTENT" -> "/subscriber/v1/content"
                                sections.sectionType == "ITEMLIST" && itemType == "TRAILERS" -> "/subscriber/v1/metadata/trailer"
                                sections.sectionType == "ITEMLIST" && itemType == "CASTNCREW" -> "/subscriber/v1/metadata/castncrew"
                                sections.sectionType == "ITEMLIST" && itemType == "PLANS" -> "/subscriber/v1/metadata/plans"
                                sections.sectionType == "CONTINUEWATCHING" -> "firebase/content"
                                else -> "/subscriber/v1/content"
                            }
                            // The result of isUserTypeAllowed is stored as isRequiredLogin, and
                            // the !! throws if it returns null.
                            val isAllowed = isUserTypeAllowed(sections.userTypes)!!
                            val isActive = sections.status.equals("ACTIVE")
                            val title = sections.title?.let { asTitleMap(it) }
                            // CONTINUEWATCHING gets null parameters, so addSection and retry never
                            // request rail contents for it. CAROUSEL, ITEMLIST and FILTER build
                            // parameters from the section data, and any other type gets an empty
                            // JsonObject.
                            val parameters: JsonObject? = when (sections.sectionType) {
                                "CONTINUEWATCHING" -> null
                                "CAROUSEL", "ITEMLIST", "FILTER" -> buildSectionParameters(
                                    sections.sectionType,
                                    sections.sectionData,
                                    sections.itemType
                                )
                                else -> JsonObject()
                            }
                            sectionList.add(
                                Section(
                                    displayType = displayType,
                                    endpoint = endpoint,
                                    isRequiredLogin = isAllowed,
                                    isSectionEnabled = isActive,
                                    listType = sections.listType,
                                    parameters = parameters,
                                    sectionType = sections.sectionType,
                                    seeAllLink = sections.seeAllLink,
                                    title = title,
                                    column = null,
                                    poster = null,
                                    subContents = ArrayList(),
                                    userTypes = sections.userTypes,
                                    profileTypes = sections.profileTypes,
                                    seeAll = sections.seeAll
                                )
                            )
                        }
                    }
                }
                // Yields a Screen holding pageId and the collected sections; the list is empty
                // when no deck matched.
                arrayListOf(Screen(id, sectionList)).first()
            } else {
                null
            }
        } else {
            screens?.firstOrNull { it.id == (pageId ?: "") }
        }
        // The load flags are replaced before any section is added. sectionViews and adapterMap are
        // not cleared here; refreshHome clears them before calling back in.
        isDataLoadedHM = hashMapOf()
        if (screen?.sections != null) {
            // count is the section total capped at 10; for example, 14 sections give 10 and 6 give
            // 6.
            var count = 10
            if ((screen?.sections?.size ?: 0) < 10) {
                count = screen?.sections?.size ?: 0
            }
            loadSections(count)
        }
        // Listeners are attached on every call, including each refreshHome pass.
        nestedScrollView.setOnScrollChangeListener(HomeScrollChangeListener(this))
        registerConnectionObserver(ToggleStateCallback(this))
        swipeHomeRefresh.setOnRefreshListener(SwipeRefreshListener(this))
        swipeHomeRefresh.setColorSchemeColors(
            resources.getColor(R.color.c_jazz_berry_1),
            resources.getColor(R.color.c_jazz_berry_2),
            resources.getColor(R.color.c_jazz_berry_3)
        )
        // On Android 13 and later, if any runtime permission in PermissionUtils is missing, all of
        // them are requested with code 112.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val context = requireContext()
            val allGranted = PermissionUtils.RUNTIME_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (!allGranted) {
                requestPermissions(PermissionUtils.RUNTIME_PERMISSIONS, 112)
            }
        }
    }

    /**
     * The stub is replaced in the hierarchy once inflated, so a later lookup finds nothing and the
     * is check makes a repeated call do nothing.
     */
    fun inflateFireWorkView() {
        val stub = fireWorkView?.findViewById<ViewStub>(R.id.view_stub)
        if (stub is ViewStub) {
            stub.inflate()
        }
    }

    /**
     * Adds an EPG row; its button is shown and wired to ParentalClickListener only when the
     * activity has EPG enabled.
     */
    fun addEpgSection(position: Int, inflater: LayoutInflater) {
        val epgLayout = inflater.inflate(R.layout.item_layout_epg, linearLayoutHome, false)
        if ((context as? BaseMainActivity)?.isEpgEnabled == true) {
            epgLayout.findViewById<AppCompatButton>(R.id.buttonEpg).visibility = View.VISIBLE
            epgLayout.findViewById<AppCompatButton>(R.id.buttonEpg).setOnClickListener(ParentalClickListener(this))
        }
        linearLayoutHome.apply {
            // With the fire-work view attached as the last child, the row goes at childCount - 1
            // so it stays above that view; otherwise it is appended.
            val index = if (pageId == "HOME" && presenter().isKidsMode() && isFireWorkViewAdded()) childCount - 1 else childCount
            addView(epgLayout, index)
        }
        sectionViews[position] = epgLayout
    }

    /**
     * Passes count and the inflater to SectionRenderTask, posted 100 ms later on a new Handler
     * bound to the calling thread. That handler is not carouselHandler, so clearing
     * carouselHandler does not cancel this task.
     */
    fun loadSections(count: Int) {
        val inflater = LayoutInflater.from(context)
        Handler().postDelayed(SectionRenderTask(this, count, inflater), 100L)
    }

    /**
     * Checks selectedContent against the user's availability with the token and the device's best
     * quality. Unavailable content opens plans when continueWatchingPosition is 0 and the content
     * repository is a Failure, or shows the kids payment restriction when it is Completed.
     * Available content is played through playContentLambda with the availability and package ids,
     * and the third callback refreshes availability.
     */
    fun checkContentAvailability() {
        selectedContent.validateAvailability(
            userAvailability,
            presenter().getToken(),
            { unAvailableList: ArrayList<String> ->
                if (continueWatchingPosition == 0 && presenter().getContentRepository() is Failure) {
                    showPlans(unAvailableList)
                } else if (presenter().getContentRepository() is Completed) {
                    (requireActivity() as? MainActivity)?.showKidsPaymentRestriction()
                }
            },
            { availabilityId: String, packageId: String? ->
                CoroutineScope(Dispatchers.IO).launch {
                    playContentLambda(this@HomeFragment, availabilityId, packageId)
                }
            },
            {
                CoroutineScope(Dispatchers.IO).launch {
                    presenter().updateAvailability(null)
                }
            },
            if (activity != null) {
                // Quality is ULTRAHD, else HD, else SD by screen capability, and null when the
                // fragment is no longer attached to an activity.
                if (isUltraHdSupported(requireActivity())) ContentQuality.ULTRAHD
                else if (isHdSupported(requireActivity())) ContentQuality.HD
                else ContentQuality.SD
            } else null
        )
    }

    /**
     * Fills row position with list. Rows whose listType is not a carousel spelling go to their
     * ContentAdapter. Carousels get sub-content banners inserted and a new BannerPagerAdapter with
     * auto-advance. The list must be mutable, because both paths cast it to MutableList and add to
     * it.
     */
    override fun showPagedContents(position: Int, list: List<Content>) {
        contentList = list
        showFireWorkTitle()
        isDataLoadedHM[position] = true
        if (screen?.sections?.get(position)?.listType != "CAROUSAL"
            && screen?.sections?.get(position)?.listType != "CAROUSEL"
        ) {
            // A trailing Content(true) is appended when the row has a see-all link or the list
            // filled a page. For example, with a page size of 20, a list of 20 gets a 21st item,
            // and a list of 19 with no link gets none.
            if (isNotNull(screen?.sections?.get(position)?.seeAllLink) || list.size >= presenter().getPageSize()) {
                (list as MutableList<Content>).add(Content(true))
            }
            (adapterMap[position] as? ContentAdapter)?.submitList(list)
            // A row without a ContentAdapter at this position stops here, after the load flag is
            // set.
            val adapter = adapterMap[position] as? ContentAdapter ?: return
            tagOf(ContentAdapter::class)
            adapter.loading = false
            adapter.notifyDataSetChanged()
            return
        }
        val handler = carouselHandler
        val viewPager = (sectionViews[position] as? View)?.findViewById<LoopViewPager>(R.id.viewPager)
        val currentScreen = screen!!
        // Enabled sub-contents visible to this user, each with a position, are inserted at that
        // index in loop order. For example, positions 1 and 3 into [A, B, C] give [A, S1, B, S3,
        // C]. Each index must not exceed the list's size at that moment.
        currentScreen.sections?.get(position)?.subContents?.let { subContents ->
            for (contents in subContents) {
                if (contents.isEnabled) {
                    val userTypes = contents.userTypes
                    if (userTypes != null && userTypes.isVisibleToUser(presenter().isSignedIn(), userAvailability)) {
                        val index = contents.position ?: continue
                        var posterUrl: String? = contents.poster
                            ?.get(currentScreen.sections?.get(position)?.displayType!!)
                            ?.get(presenter().getLanguage())
                        // The poster is looked up by the row's display type and then the language,
                        // falling back to the "default" key.
                        if (posterUrl == null) {
                            posterUrl = contents.poster
                                ?.get(currentScreen.sections?.get(position)?.displayType!!)
                                ?.get("default")
                        }
                        (list as MutableList<Content>).add(
                            index.toInt(),
                            Content(subContents = contents, posterLink = posterUrl, isSubContent = true)
                        )
                    }
                }
            }
        }
        val displayType = screen?.sections?.get(position)?.displayType!!
        // A brand colour is parsed from the dark theme only when colour change is enabled and
        // colour themes exist; otherwise it is null.
        val brandColor: Int? = if (prefManager.appConfig?.featureEnabled?.configColorChange == true) {
            if (isNotNull(prefManager.appConfig?.colorThemes)) {
                Color.parseColor(prefManager.appConfig?.colorThemes?.get("dark")?.get("brandColor") ?: "")
            } else null
        } else null
        val adapter = BannerPagerAdapter(
            list as MutableList<Content>,
            displayType,
            isShimmerEnabled = false,
            getTagLocal = getTagLocal,
            homeActionRedirect = brandColor
        )
        adapter.onContentClick = contentClick
        adapter.onTagClick = onDeepLink
        viewPager?.adapter = adapter
        // The page indicator is bound only when there is more than one page, and hidden otherwise.
        if (list.size > 1) {
            (sectionViews[position] as? View)?.findViewById<CircleIndicator>(R.id.pagesIndicator)?.setViewPager(viewPager)
        } else {
            (sectionViews[position] as? View)?.findViewById<CircleIndicator>(R.id.pagesIndicator)?.gone()
        }
        viewPager?.isNestedScrollingEnabled = false
        (sectionViews[position] as? View)?.findViewById<CircleIndicator>(R.id.pagesIndicator)
            ?.setBackgroundColor(resources.getColor(R.color.transparent))
        adapterMap[position] = adapter
        // Each call creates its own PagerAdvanceTask for this position and first posts it 4000 ms
        // out; the listener below restarts that delay on each page change.
        val runnable = PagerAdvanceTask(this, position, viewPager)
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 4000L)
        (sectionViews[position] as? View)?.findViewById<LoopViewPager>(R.id.viewPager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(page: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Restart the auto-scroll timer whenever the user changes the page
                override fun onPageSelected(page: Int) {
                    handler.removeCallbacks(runnable)
                    handler.postDelayed(runnable, 4000L)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    /**
     * Opens a listing for the tag's value with the given items and query map. Channel and series
     * types use the "landscape" layout. An IllegalStateException from navigation is dropped, and
     * list must be an ArrayList for the cast.
     */
    override fun showTagContents(
        tag: Tag,
        map: HashMap<String, String>,
        list: List<Content>?,
        objectType: String
    ) {
        try {
            FragmentNavigator.openSeeAll(
                (context as MainActivity).supportFragmentManager,
                requireContext(),
                tag.value,
                list as ArrayList<Parcelable>,
                map,
                if (objectType == ObjectType.CHANEL.name || objectType == ObjectType.SERIES.name) "landscape" else null
            )
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * True when the fire-work view exists and a view with its id is currently inside
     * linearLayoutHome.
     */
    fun isFireWorkViewAdded(): Boolean {
        val childView: View? = fireWorkView?.let {
            linearLayoutHome.findViewById<LinearLayout>(it.id)
        }
        return (childView != null)
    }

    /**
     * Refreshes the page first when asked and the user has a subscription or purchase. With a
     * non-empty availability it replays the pending continue-watching tap or checks
     * selectedContent; with none it asks the presenter to update availability.
     */
    override fun showPageState(position: Int, isRefresh: Boolean) {
        if (isRefresh && userAvailability.hasSubscriptionOrPurchase()) {
            refreshHome()
        }
        if (!userAvailability.availability.isNullOrEmpty()) {
            if (isNotNull(continueWatchingContent)) {
                continueWatchingContent?.let { onContinueWatchingClick(it, continueWatchingPosition) }
            } else {
                checkContentAvailability()
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                presenter().updateAvailability(null)
            }
        }
    }

    /**
     * An empty map gives true, so before any section is added every row counts as loaded.
     */
    fun isAllDataLoaded(): Boolean = isDataLoadedHM.all { map -> map.value }

    /**
     * Also true for an empty map; every value must be a ConstraintLayout or the cast throws.
     */
    fun isAllSectionsHidden(): Boolean =
        sectionViews.all { map -> (map.value as ConstraintLayout).visibility != View.VISIBLE }

    /**
     * An empty list means nothing is available: a tap past the first continue-watching card gets a
     * toast, otherwise the plans screen opens. A non-empty list continues the same way as
     * showPageState.
     */
    override fun showAvailability(availabilityList: List<AvailabilityData>) {
        if (availabilityList.isEmpty()) {
            if (continueWatchingPosition != 0) {
                showToastResource(requireContext(), R.string.availablity_id_not_present)
            } else {
                showPlans(null)
            }
            return
        }
        if (isNotNull(continueWatchingContent)) {
            continueWatchingContent?.let { onContinueWatchingClick(it, continueWatchingPosition) }
        } else {
            checkContentAvailability()
        }
    }

    fun showPlans(availabilityIds: List<String>?) {
        // Duplicates are removed in first-seen order, since toSet keeps insertion order; ["a",
        // "b", "a"] becomes ["a", "b"]. A null input stays null. The result is awaited with
        // request code 1009.
        val ids = availabilityIds?.toSet()?.let { ArrayList(it) }
        startStockActivityFromFragment(this, ids as? ArrayList<String>, "HomeFragment", 1009, source = "Home")
    }

    /**
     * Only while the fragment is visible, it stops carousel advances, clears the adapter and view
     * maps and the container, re-attaches the fire-work view under the same conditions as
     * onViewCreated, and rebuilds from the presenter's screens and decks. The refresh spinner is
     * stopped in every case, and any exception there is dropped.
     */
    fun refreshHome() {
        if (isVisible) {
            carouselHandler.removeCallbacksAndMessages(null)
            adapterMap.clear()
            sectionViews.clear()
            if (linearLayoutHome.childCount != 0) linearLayoutHome.removeAllViews()
            val fireWork = fireWorkView
            if (fireWork != null && pageId == "HOME"
                && linearLayoutHome.findViewById<View>(fireWork.id) == null
                && presenter().isKidsMode()
            ) {
                linearLayoutHome?.addView(fireWork)
                inflateFireWorkView()
            }
            showDecks(presenter().getScreens(), presenter().getDecks())
        }
        try {
            if (swipeHomeRefresh.isRefreshing) {
                swipeHomeRefresh.isRefreshing = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Adds the row for one section at position. It resolves the title by language, then "default",
     * and marks the position not loaded. HORZSCROLL or LIST rows get a header and horizontal list,
     * CYNEREN sections get EPG rows instead, EPG rows get the EPG layout, and either carousel
     * spelling gets a banner pager. Other list types add no view, but their contents are still
     * requested.
     */
    fun addSection(section: Section, position: Int, inflater: LayoutInflater) {
        val params = section.parameters?.toHashMap()
        var title = section.title?.get(presenter().getLanguage())
        if (title == null) {
            title = section.title?.get("default")
        }
        isDataLoadedHM[position] = false
        when (section.listType) {
            "HORZSCROLL", "LIST" -> {
                // A CYNEREN section inside a list type is built as an EPG row.
                if (section.sectionType == "CYNEREN") {
                    addEpgSection(position, inflater)
                } else {
                    val view = inflater.inflate(R.layout.item_content_header, linearLayoutHome, false)
                    linearLayoutHome.apply {
                        val index = if (pageId == "HOME" && presenter().isKidsMode() && isFireWorkViewAdded()) childCount - 1 else childCount
                        addView(view, index)
                    }
                    sectionViews[position] = view
                    // FIREWORKSDK sections get the header view only, with no title, adapter or
                    // fetch.
                    if (!section.sectionType.equals("FIREWORKSDK", true)) {
                        if (title.isNullOrEmpty()) {
                            view.findViewById<AppCompatTextView>(R.id.textGenreHeader)?.gone()
                        } else {
                            view.findViewById<AppCompatTextView>(R.id.textGenreHeader)?.text = title
                        }
                        val brandColor: Int? = if (prefManager.appConfig?.featureEnabled?.configColorChange == true) {
                            if (isNotNull(prefManager.appConfig?.colorThemes)) {
                                Color.parseColor(prefManager.appConfig?.colorThemes?.get("dark")?.get("brandColor") ?: "")
                            } else null
                        } else null
                        val showContentTitle = prefManager.appConfig?.featureEnabled?.showContentTitle
                        val adapter = ContentAdapter(
                            section.displayType,
                            position,
                            true,
                            section.column,
                            getTagLocal,
                            brandColor,
                            showContentTitle
                        )
                        adapter.onContentClick = contentClick
                        adapter.onItemSelected = onSectionSeeAllClick
                        view.findViewById<RecyclerView>(R.id.recyclerViewGenreList)?.let {
                            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                        }
                        view.findViewById<RecyclerView>(R.id.recyclerViewGenreList)?.isNestedScrollingEnabled = false
                        // The see-all label stays hidden unless the section enables it.
                        if (section.seeAll == true) {
                            view.findViewById<AppCompatTextView>(R.id.textSeeAll)?.visibility = View.VISIBLE
                        }
                        view.findViewById<RecyclerView>(R.id.recyclerViewGenreList)
                            ?.addOnScrollListener(SeeAllScrollListener(section, view))
                        view.findViewById<AppCompatTextView>(R.id.textSeeAll)
                            ?.setOnClickListener(HomeItemClickListener(this, position))
                        // Continue-watching rows use FireContentAdapter and are filled by the
                        // observer. Every other row uses ContentAdapter.
                        if (!section.sectionType.equals("CONTINUEWATCH", true)
                            && !section.sectionType.equals("CONTINUEWATCHING", true)
                        ) {
                            view.findViewById<RecyclerView>(R.id.recyclerViewGenreList)?.adapter = adapter
                            adapterMap[position] = adapter
                        } else {
                            val continueWatchingAdapter = FireContentAdapter(
                                section.displayType,
                                position,
                                continueWatching = prefManager.appConfig?.featureEnabled?.showContentTitle
                            )
                            continueWatchingAdapter.onContentClick = onContinueWatchingClick
                            continueWatchingAdapter.onPositionChanged = onSectionSeeAllClick
                            continueWatchingAdapter.onTickClick = onContinueWatchingLongClick
                            view.findViewById<RecyclerView>(R.id.recyclerViewGenreList)?.adapter = continueWatchingAdapter
                            adapterMap[position] = continueWatchingAdapter
                            // An IllegalStateException while observing is printed and the row
                            // stays empty.
                            try {
                                presenter().getPagedContents(position)
                                    ?.observe(viewLifecycleOwner, HomeContentObserver(this))
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            "EPG" -> {
                addEpgSection(position, inflater)
            }
            "CAROUSAL", "CAROUSEL" -> {
                val brandColor: Int? = if (prefManager.appConfig?.featureEnabled?.configColorChange == true) {
                    if (isNotNull(prefManager.appConfig?.colorThemes)) {
                        Color.parseColor(prefManager.appConfig?.colorThemes?.get("dark")?.get("brandColor") ?: "")
                    } else null
                } else null
                val adapter = BannerPagerAdapter(
                    ArrayList(),
                    section.displayType,
                    isShimmerEnabled = true,
                    getTagLocal = getTagLocal,
                    homeActionRedirect = brandColor,
                    showOverlays = prefManager.appConfig?.featureEnabled?.showContentTitle
                )
                adapter.onContentClick = contentClick
                val view = inflater.inflate(R.layout.item_layout_banner, linearLayoutHome, false)
                // The category button appears only with EPG enabled on a non-HOME screen. When
                // category restriction is on, it also needs a non-empty subscribed plan.
                if ((context as? BaseMainActivity)?.isEpgEnabled == true) {
                    if (screen?.id != "HOME") {
                        val hasCategoryRestriction =
                            prefManager.appConfig?.featureEnabled?.hasCategoryRestriction == true
                        val showCategory = if (hasCategoryRestriction) {
                            !userAvailability.subscribedPlan.isNullOrEmpty()
                        } else {
                            true
                        }
                        if (showCategory) {
                            view.findViewById<LinearLayout>(R.id.categoryLayout).apply {
                                visibility = View.VISIBLE
                                setOnClickListener(ScreenClickListener(this@HomeFragment))
                            }
                        }
                    }
                }
                // SQUARE and PORTRAIT carousels change the pager's aspect ratio to 1:1 or 3:4.5;
                // other display types keep the layout's own ratio.
                if (section.displayType.equals("SQUARE", false)) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(view.findViewById<ConstraintLayout>(R.id.layout))
                    constraintSet.setDimensionRatio(view.findViewById<LoopViewPager>(R.id.viewPager).id, "1:1")
                    constraintSet.applyTo(view.findViewById<ConstraintLayout>(R.id.layout))
                }
                if (section.displayType.equals("PORTRAIT", false)) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(view.findViewById<ConstraintLayout>(R.id.layout))
                    constraintSet.setDimensionRatio(view.findViewById<LoopViewPager>(R.id.viewPager).id, "3:4.5")
                    constraintSet.applyTo(view.findViewById<ConstraintLayout>(R.id.layout))
                }
                linearLayoutHome.apply {
                    val index = if (pageId == "HOME" && presenter().isKidsMode() && isFireWorkViewAdded()) childCount - 1 else childCount
                    addView(view, index)
                }
                if (title.isNullOrEmpty()) {
                    view.findViewById<Group>(R.id.GroupTitle).gone()
                } else {
                    view.findViewById<AppCompatTextView>(R.id.textCarousalTitle).text = title
                }
                // The banner adapter starts empty with shimmer on; showPagedContents later
                // replaces it with a filled adapter.
                view.findViewById<LoopViewPager>(R.id.viewPager).adapter = adapter
                sectionViews[position] = view
                adapterMap[position] = adapter
            }
        }
        // Rail contents are requested only for sections that are not continue-watching or
        // fire-work and that have parameters.
        if (!section.sectionType.equals("CONTINUEWATCH", true)
            && !section.sectionType.equals("CONTINUEWATCHING", true)
            && !section.sectionType.equals("FIREWORKSDK", true)
            && params != null
        ) {
            presenter().fetchRailContents(section.endpoint, position, params)
        }
    }

    /**
     * Hides the offline views and reloads rows whose flag is still false.
     */
    fun onConnectionRestored() {
        hideNoInternetView()
        no_internet.gone()
        if (!isAllDataLoaded()) {
            retry()
        }
        // After 3 seconds the no-data view is re-evaluated; unlike showLoadError, this check does
        // not read showNoDataView.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(3000L)
            if (isAllDataLoaded() && isAllSectionsHidden()) {
                no_data_view.visible()
                textNoDataTitle.text = requireContext().getString(R.string.no_content_available)
            } else {
                no_data_view.gone()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful login result refetches page 1 of the subscription listing only if the user
        // is now signed in.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            if (!presenter().isSignedIn()) return

            CoroutineScope(Dispatchers.IO).launch {
                presenter().fetchContentPage(1, Plan().createListSubscriptionParams(), false)
            }
        } else if ((requestCode == 1009 || requestCode == 1011) && resultCode == Activity.RESULT_OK) {
            CoroutineScope(Dispatchers.IO).launch {
                presenter().fetchContentPage(1, Plan().createListSubscriptionParams(), false)
            }
        }
    }

    /**
     * The fire-work title is shown only while the fire-work view is attached to the container.
     */
    fun showFireWorkTitle() {
        val fireWork = fireWorkView
        if (fireWork != null && linearLayoutHome.findViewById<View>(fireWork.id) != null) {
            fireWork.findViewById<AppCompatTextView>(R.id.text_fire_work_view_title)?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the no-internet layout in place of the no-data view. The downloads button appears when
     * the activity reports downloads, and the retry and downloads buttons are wired each call.
     */
    fun showOfflineLayout() {
        if (no_data_view.visibility == View.VISIBLE) {
            no_data_view.gone()
        }
        no_internet.visible()
        if ((context as BaseMainActivity).hasDownloads) {
            buttonGoToDownloads.visibility = View.VISIBLE
        }
        buttonRetry.setOnClickListener(RetryClickListener(this))
        buttonGoToDownloads.setOnClickListener(FragmentClickListener(this))
    }

    /**
     * Requests rail contents again for every position still flagged false, using the section's own
     * endpoint and parameters; sections without parameters, such as continue-watching, are left as
     * they are.
     */
    override fun retry() {
        for ((position, isLoaded) in isDataLoadedHM) {
            if (!isLoaded) {
                val section = screen?.sections?.get(position)
                val params = section?.parameters?.toHashMap()
                isDataLoadedHM[position] = false
                if (params != null) {
                    presenter().fetchRailContents(section.endpoint, position, params)
                }
            }
        }
    }

    /**
     * Suspend function object that fetches the details of the host fragment's selectedContent when
     * invoked.
     */
    class LoadSelectedContent(private val frag: HomeFragment) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            frag.fetchContentDetailCoroutine(frag.selectedContent)
        }
    }

    /**
     * Forwards an ApiError to showLoadError with position -1, so it is not tied to a row.
     */
    class HandleResultAction(private val frag: HomeFragment) : (ApiError) -> Unit {
        override fun invoke(it: ApiError) {
            frag.showLoadError(it, -1)
        }
    }

    /**
     * Ignores the Success value and plays selectedContent locally with the fragment's
     * sourceScreen.
     */
    class ShowContentOnSuccess(private val frag: HomeFragment) : (Success) -> Unit {
        override fun invoke(it: Success) {
            startPlayback(frag.requireContext(), frag.selectedContent, null, frag.sourceScreen)
        }
    }

    // Restarts the auto-scroll delay whenever the pager is scrolled
    class AutoScrollPageListener(private val autoScrollHandler: Handler, private val runable : Runnable, autoScrollTimer : Long) : ViewPager.OnPageChangeListener{
        /**
         * Because every scroll callback reschedules the runnable, it fires only once scrolling has
         * been idle for 4000 ms.
         */
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

            autoScrollHandler.removeCallbacks(runable);
            autoScrollHandler.postDelayed(runable, 4000);

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }
}
