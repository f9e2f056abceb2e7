package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.ui.base.BaseSessionActivity
import app.ui.decor.DebouncedClickListener
import app.core.mobile.android.base.model.ContentFilter
import app.details.actions.BackPressListener
import app.details.actions.HomeNavClickListener
import app.details.actions.PlanResultListener
import app.details.presenter.ApiCallType
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.details.pager.DetailPagerAdapter
import app.player.download.ContentDownloadTracker
import app.core.mobile.android.util.buildSubscriberKey
import app.core.mobile.android.util.isLargeScreen
import app.core.mobile.android.util.isNotNull
import app.core.mobile.android.util.isNull
import app.core.mobile.android.util.isSmallScreen
import app.core.mobile.android.util.setToolbarBackIcon
import app.core.mobile.android.util.showWithAnimation
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.createAdditionalParamForDetailApi
import com.api.model.subscriber.Subscriber
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.tabs.TabLayout
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Locale

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView, LoginDialogBottomSheet.LoginDialogListener,
    ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
    DialogInterface.OnClickListener {

    lateinit var content: Content
    var subscriber: Subscriber? = null
    var objectId: String? = null
    var hasPendingAction = false
    var activityResultHandled = false
    var contentList: MutableList<Content>? = null
    var detailsAdapter: DetailPagerAdapter? = null
    var isUpdated = false
    var extraValue: String? = null


    var isFavorite: Boolean? = false
    val lazyHolder = lazy { ContentDownloadTracker() }
    lateinit var actionClickListener: (View) -> Unit
    @SuppressLint("DefaultLocale")
    lateinit var buttonClickHandler: DebouncedClickListener
    lateinit var contentCallback: (Content) -> Unit
    var pendingAction: ContentFilter? = null
    var currentAction: ContentActionType? = null
    lateinit var listInfos: MutableList<ListInfo>
    /**
     * content, actionClickListener and buttonClickHandler must be assigned before this runs. A
     * lateinit read throws otherwise.
     */
    override fun init() {
        getPrefManager().setCheckPgFlag(false)
        if (isSmallScreen(context)) {
            setToolbarBackIcon(requireActivity(), requireView().findViewById<Toolbar>(R.id.tool_bar_detail_page), true)
        }
        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener(HomeNavClickListener(this))
        requireView().findViewById<AppCompatImageButton>(R.id.buttonBack).background = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_back_fill)
        // Cast setup is skipped when the config or its feature flags are absent.
        if (getPrefManager().appConfig?.featureEnabled?.chromeCastEnabled == true) {
            CastButtonFactory.setUpMediaRouteButton(requireActivity(), requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton))
            requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton).dialogFactory = CastDialogFactory()
            try {
                requireView().findViewById<MediaRouteButton>(R.id.mediaRouteButton).isEnabled = true
            } catch (e: Exception) {
            }
        }
        pendingAction = ContentFilter.NONE
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textShare).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatImageButton>(R.id.buttonPlay).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textstartover).setOnClickListener(buttonClickHandler)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).setOnClickListener(actionClickListener)
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike).setOnClickListener(actionClickListener)
        // Channels hide start-over and the on-demand like/dislike texts, using the live variants
        // inside the like/dislike layouts instead.
        if (content.objectType == ObjectType.CHANEL) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_startover).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layout_dislike).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layout_like).visibility = View.VISIBLE
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).visibility = View.GONE
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).visibility = View.GONE
        }
        if (content.objectType == ObjectType.SERIES && isSmallScreen(context)) {
            // Cloning the root's current constraints keeps all of them, and only the start-over
            // guideline is moved to 15% width.
            val c = ConstraintSet()
            c.clone(requireView().findViewById<ConstraintLayout>(R.id.layout_root))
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
        // The details request runs on the IO dispatcher. The last-but-one flag is true only when
        // listDetails is present and empty, and false when it is null.
        CoroutineScope(Dispatchers.IO).launch {
            presenter.loadContentDetails(content.objectid, ContentFilter.NONE, createAdditionalParamForDetailApi(), content.listDetails?.isEmpty() == true, buildSubscriberKey(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
        }
        // The toolbar actions show only when the "from_details" argument is true. Missing
        // arguments hide them.
        requireView().findViewById<Group>(R.id.groupToolbarAction).visibility = if (arguments?.getBoolean("from_details", false) == true) View.VISIBLE else View.GONE
        setFragmentResultListener("plan_result_listener_request_key", PlanResultListener(this))
        if (content.objectType == ObjectType.CHANEL) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_dislike).showWithAnimation()

            // The label is lowercased with the device locale and its first letter is titlecased
            // with English rules. For example, "LIKE" becomes "Like".
            requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive).text = getString(R.string.like).lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.ENGLISH) }
        }
        requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).text = getString(R.string.like).lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.ENGLISH) }

    }

    /**
     * Abbreviates counts of 1000 and up by repeated division, using count_prefix for the suffix.
     * index picks the suffix and must stay within that array. For example, 1500 gives 1.5 plus
     * prefix[0], 12345 gives 12 plus prefix[0], and 2000000 recurses once and gives 2 plus
     * prefix[1].
     */
    fun formatCount(number: Double, index: Int): String {
        var result: String
        if (number < 1000) {
            result = number.toInt().toString()
        } else {
            val prefix = resources.getStringArray(R.array.count_prefix)
            // Integer division first drops the last two digits, so the single decimal is truncated
            // rather than rounded. For example, 1599 gives 15, then 1.5.
            val tmp = number.toLong() / 100 / 10.0
            // True when the one kept decimal is zero, so 2.0 prints as 2 and not as "2.0".
            val decimal = (tmp * 10) % 10.0 == 0.0
            // Values still at 1000 or more move up to the next suffix, carrying the already
            // divided value.
            if (tmp >= 1000) {
                result = formatCount(tmp, index + 1)
            } else {
                result = ""
                // Only values below 10 with a nonzero decimal keep it. 12.3 prints as 12, while
                // 1.5 stays 1.5.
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
     * The subscribed-plan handling runs before the null checks below, whatever the error code.
     */
    override fun onApiError(apiError: ApiError, api: ApiCallType) {
        if (api == ApiCallType.API_SUBSCRIBED_PLAN) {
            // With no availability on record, the subscription list is reloaded instead of
            // refreshing content with the pending action.
            if (getUserAvailability().availability.isNullOrEmpty()) {
                CoroutineScope(Dispatchers.IO).launch {
                    presenter.loadSubscriptionList(null, true)
                }
            } else {
                refreshContent(currentAction, activityResultHandled)
            }
        }
        if (isNull(apiError)) {
            return
        }
        if (isNull(apiError.code)) {
            return
        }
        when (apiError.code) {
            2001, 7109 -> {
                // The tab area is hidden only when there are no list sections to show. listInfos
                // must already be assigned here.
                if (listInfos.isEmpty()) {
                    requireView().findViewById<View>(R.id.viewHorizontalLine).visibility = View.GONE
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                    requireView().findViewById<ViewPager>(R.id.viewPager).visibility = View.GONE
                }
            }


            6066 -> {
                // With no attached activity, the session error is dropped.
                val sessionActivity = activity as BaseSessionActivity? ?: return
                sessionActivity.handleInvalidSession()
            }

            9902 -> {
                showDeviceLimitReached(resources.getString(R.string.device_limit_reached))
            }

            8812 -> {
                showErrorMessage(apiError.reason)
            }

            -1 -> {
                lifecycleScope.launch {
                    // The message is only resolved here; nothing is shown
                    getString(R.string.no_internet_connection)
                }
            }

            else -> {
                if (isNotNull(apiError) && isNotNull(apiError.reason)) {
                    lifecycleScope.launch {
                        Toast.makeText(requireContext(), apiError.reason, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }


    /**
     * The tracker is built on the first call and the same instance is returned afterwards.
     */
    fun getUserAvailabilityHelper(): ContentDownloadTracker {
        return lazyHolder.value
    }

    fun getOrientation(): Orientation {
        // Albums and channels use square artwork, and everything else uses landscape.
        return if (content.objectType == ObjectType.ALBUM || content.objectType == ObjectType.CHANEL) {
            Orientation.SQUARE
        } else {
            Orientation.LANDSCAPE
        }
    }

    /**
     * Returns null when the config, the entry for the current language code, or the role is
     * missing. Role keys are matched in upper case using the device locale.
     */
    fun getCastCrewRole(role: String): String? {
        return getPrefManager().appConfig?.castnCrewRoles?.let {
            it.get(key = getPrefManager().languageCode)?.get(role.uppercase(Locale.getDefault()))
        }
    }


}
