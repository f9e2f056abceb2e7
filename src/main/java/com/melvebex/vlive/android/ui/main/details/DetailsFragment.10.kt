package com.melvebex.vlive.android.ui.main.details

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.details.tabs.ContentSection
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.utils.DeviceUtils
import com.api.model.AvailabilityData
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ObjectType
import com.api.model.content.fileList
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.streamnxt.plus.R as AppR
import h.a.n0

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener,
    DialogInterface.OnClickListener, ManageProfileDialog.ManageProfileCallback {
    private var isEpisodeView: Boolean = false

    lateinit var content: Content
    private var objectId: String? = null
    private var relatedContents: List<Content>? = null

    private var isFavorite: Boolean? = false
    private var isEpisodeDetailsView: Boolean = false
    private var screenTitle: String? = null
    private var buttonText: String? = null
    private val lazyHolder by lazy {
        DownloadTrackerProvider.instance
    }
    lateinit var actionClickListener: (View) -> Unit

    private var detailsAdapter: DetailPagerAdapter? = null

    private var hasPendingAction: Boolean = false
    private var activityResultHandled: Boolean = false
    private var currentPage: Int = 0
    private var pendingAction: ContentFilter? = null
    private var currentAction: ContentActionType? = null
    private lateinit var listInfos: List<ListInfo>

    /**
     * Placeholder content only plays its trailer. Otherwise play waits until the user's
     * subscriptions and purchases are known, and pendingAction records it so a later response can
     * resume it.
     */
    fun onPlayClicked() {

        if (isPlaceholderContent()) {
            var stream: Stream? = Stream()
            // A null trailer list leaves the stream fields null, but an empty list makes first()
            // throw.
            val playerContent = content.trailer?.first()
            stream?.let {
                it.streamfilename = playerContent?.fileList?.fileName
                it.quality = playerContent?.fileList?.quality
            }
            // A new Content carries the trailer file in streamItem with isTrailerCheck set, so the
            // player does not resolve the title's own stream.
            val trailerContent = Content(
                objectid = content.objectid,
                title = content.title,
                objectType = content.objectType,
                poster = content.poster,
                streamItem = stream,
                contentDetailsList = listOf(ContentDetails()),
                isTrailerCheck = true,
                duration = content.duration
            )
            // Only a deferred play clears the availability state before opening; the player call
            // is otherwise the same.
            if (pendingAction == ContentFilter.ACTION_PLAY) {
                resetAvailabilityState()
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
            // Paging, the result flag and the current action are reset before any availability
            // lookup, so responses treat this as a fresh PLAY.
            currentPage = 0
            activityResultHandled = false
            currentAction = ContentActionType.PLAY
            // If several RELATED sections exist the last one wins; with none, relatedContents
            // keeps its previous value.
            for (list in listInfos) {
                if (list.listType == ContentSection.RELATED) {
                    relatedContents = list.contentList?.toMutableList()
                }
            }
            if (presenter().isLoggedIn()) {
                val availability = getUserAvailability().availability
                // Cached availability is used only once the subscription or purchase call has run;
                // otherwise control falls through to the fetch paths below.
                if (availability != null && AppUtils.isNotNull(availability) && getUserAvailability().isSubscriptionOrPurchaseCalled()) {
                    when (content.objectType) {

                        ObjectType.MOVIES ->
                            refreshContent(ContentActionType.PLAY, activityResultHandled)

                        ObjectType.SERIES -> {
                            for (list in listInfos) {
                                if (list.listType == ContentSection.ITEM) {
                                    // A null list skips the section, while an empty one makes
                                    // get(0) throw. Each ITEM section triggers its own refresh
                                    // starting at its first entry.
                                    val episodeContent = list.contentList?.get(0) ?: continue

                                    refreshContent(
                                        ContentActionType.PLAY,
                                        activityResultHandled,
                                        content = episodeContent
                                    )
                                }
                            }
                        }

                        ObjectType.EPISODES ->
                            refreshContent(ContentActionType.PLAY, activityResultHandled)

                        else -> presenter().fetchContentDetails(content.objectid)
                    }
                    // Returning here keeps the fetch paths below from also running for the same
                    // click.
                    if (pendingAction == ContentFilter.ACTION_PLAY) {
                        resetAvailabilityState()
                    }
                    return
                }
            }
            if (presenter().isLoggedIn()) {
                // Subscriptions are listed first when they were never requested; otherwise only
                // availability is fetched again. Either way the play resumes through
                // pendingAction.
                if (!getUserAvailability().isSubscriptionOrPurchaseCalled()) {

                    pendingAction = ContentFilter.ACTION_PLAY
                    AppUtils.startCoroutine(AppUtils.createCoroutineScope(n0.c),
                        block = {
                            presenter().listSubscription(
                                params = createListSubscriptionParams(Plan()),
                                isActivityResult = activityResultHandled
                            )
                        })
                } else {

                    pendingAction = ContentFilter.ACTION_PLAY
                    AppUtils.startCoroutine(AppUtils.createCoroutineScope(n0.c),
                        block = {
                            presenter().fetchAvailability(null, true)
                        })
                }
            } else {
                // Logged-out users go through performAction, which receives the play request.
                performAction(ContentFilter.ACTION_PLAY)
            }

        }
    }

    /**
     * Dismissing the dialog falls back to the subscription plans for the same unavailable ids.
     * Completing a purchase starts payment for selectedContent.
     */
    fun showPurchaseDialog(
        unAvailableIdSet: ArrayList<String>,
        isSubscription: Boolean,
        action: ContentActionType,
        forceSubscription: Boolean,
        selectedContent: Content
    ) {

        val prefManager = getPrefManager()
        // A missing subscriber or country is passed on as an empty source.
        val subscribercountry =
            presenter().getSubscriber()?.subscribercountry ?: ""

        PurchaseDialogFragment().apply {
            this.unAvailableIdSet = unAvailableIdSet
            this.isSubscription = isSubscription

            this.onDismiss = {
                openSubscriptionPlans(unAvailableIdSet, action, forceSubscription)
            }

            // A null count is sent as 0, and a null type leaves extra2 null.
            this.onPurchased = { availabilityList, integer, type ->
                startPaymentFlow(
                    selectedContent,
                    availabilityList as ArrayList<AvailabilityData>,
                    integer ?: 0,
                    TransactionPurpose.PURCHASE.name,
                    1011,
                    extra2 = type?.name
                )
            }

            this.content = selectedContent
            this.prefManager = prefManager
            this.source = subscribercountry

        }.show(childFragmentManager, "")
    }



    /**
     * The plan list is not read here; its arrival only completes the pending plan refresh.
     */
    override fun showPlans(plans: List<Plan>?, count: Int, isAppend: Boolean) {
        completePlanRefresh()
    }

    /**
     * The checks run in a fixed order: logged out, placeholder, unavailable non-series,
     * unavailable series, then watch. Any exception leaves the label as it was.
     */
    fun updateResumeButton(contentDetails: Content?) {
        try {
            // For a series, the passed content is checked when present, falling back to the series
            // itself.
            val details =
                if (content.objectType == ObjectType.SERIES && AppUtils.isNotNull(contentDetails)) {
                    contentDetails!!
                } else content
            requireView().findViewById<TextView>(R.id.txtResume).text =
                if (!presenter().isLoggedIn()) {
                    AppUtils.hideView(requireView().findViewById<LinearLayout>(R.id.progressLayout))
                    getString(AppR.string.login_to_watch)
                } else if (isPlaceholderContent()) {
                    // Storing the trailer label makes later calls skip both purchase branches
                    // while buttonText holds it.
                    buttonText = getString(AppR.string.watch_trailer)
                    buttonText
                }else  if ((getUserAvailability().subscribedPlan.isNullOrEmpty() || getUserAvailability().purchaseList.isNullOrEmpty()) && !isPlaceholderContent() && (buttonText != getString(AppR.string.watch_trailer)) &&
                    content.objectType !=  ObjectType.SERIES && AppUtils.isAvailableForUser(details,DeviceUtils.getContentQuality(requireActivity()),getUserAvailability()) == false
                ) {
                    // The availability type string selects the purchase label. Unknown types fall
                    // back to the watch label and show objectId in txtTimeLeft when it is set.
                    buttonText = when (AppUtils.getAvailabilityType(
                        details,
                        getUserAvailability(),
                        DeviceUtils.getContentQuality(requireActivity())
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
                                AppUtils.showView(requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft))
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                                    objectId
                            }

                            getString(AppR.string.watch_now_resume)
                        }
                    }

                    buttonText

                }
                else if ((getUserAvailability().subscribedPlan.isNullOrEmpty() || getUserAvailability().purchaseList.isNullOrEmpty()) && !isPlaceholderContent() && (buttonText != getString(AppR.string.watch_trailer))  && (content.objectType ==  ObjectType.SERIES && AppUtils.isNotNull(details)  && AppUtils.isAvailableForUser(details,DeviceUtils.getContentQuality(requireActivity()),getUserAvailability()) == false)) {
                    // Unlike the non-series branch, this branch also hides the progress layout
                    // before choosing the label.
                    AppUtils.hideView(requireView().findViewById<LinearLayout>(R.id.progressLayout))
                    buttonText = when (AppUtils.getAvailabilityType(
                        details,
                        getUserAvailability(),
                        DeviceUtils.getContentQuality(requireActivity())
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
                                AppUtils.showView(requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft))
                                requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                                    objectId
                            }
                            getString(AppR.string.watch_now_resume)
                        }
                    }

                    buttonText
                } else {
                    // This is reached when the user is logged in, the content is not a placeholder
                    // and no purchase branch matched. txtTimeLeft is shown only when objectId is
                    // set.
                    buttonText = getString(AppR.string.watch_now_resume)

                    if (AppUtils.isNotNull(objectId)) {
                        AppUtils.showView(requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft))
                        requireView().findViewById<AppCompatTextView>(R.id.txtTimeLeft).text =
                            objectId
                    }
                    buttonText
                }
        } catch (exception: Exception) {

        }
    }

}
