package com.melvebex.vlive.android.ui.main.details

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.LoginType
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.content.ObjectStatus
import com.api.model.content.ObjectType
import com.api.model.content.PriceModel
import com.api.model.payment.TransactionPurpose
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.melvebex.vlive.android.ui.splash.SplashActivity
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import com.media.client.android.base.filter.ContentFilter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.ui.common.FragmentNavigator
import app.sdk.network.ApiError
import app.content.util.i_2
import javax.inject.Inject
import kotlinx.coroutines.launch

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener,
    ChooseProfileDialogFragment.ProfileSelectionListener,
    ManageProfileDialog.ManageProfileCallback, DialogInterface.OnClickListener {
    private var profileCount: Int = 0
    var objectId: String? = null

    var isFavorite: Boolean? = false

    @Inject
    lateinit var prefManager: PrefManager

    lateinit var content: Content
    private var screenTitle: String? = null
    private var currentPage: Int = 0
    var hasPendingAction: Boolean = false
    var isActionPending: Boolean = false
    var pendingAction: ContentFilter? = null
    var listInfos: List<ListInfo> = arrayListOf()

    companion object {
        private const val EPISODE_CONTENT_LOAD_CODE = 1004
    }

    /**
     * This resets to NONE rather than null, so the pending action stays non-null after a reset.
     */
    fun resetPendingAction() {
        isActionPending = false
        pendingAction = ContentFilter.NONE
    }

    override fun onListAdded() {
        // all() is true for an empty listInfos, so with no lists the dialog is hidden on the first
        // call. Otherwise it stays up until every list reports loaded.
        if (listInfos.all { it.isDataLoaded } && loadDialog.isShowing) {
            hideProgress()
        }
    }

    override fun showProgress() {
        i_2.P2(loadDialog)
    }

    override fun hideProgress() {
        i_2.Z(loadDialog)
    }

    override fun showAvailability(list: List<AvailabilityData>, isMoreAvailabilityAllowed: Boolean) {
        refreshAvailability()
    }

    override fun onLoginSuccess(data: List<Profile>?, loginType: LoginType) {
        // Null or empty data leaves profileCount at its previous value.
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
                        isBackEnabled = true,
                        isChooseProfile = true
                    )
                        .apply {
                            isCancelable = false
                        }
                        .show(childFragmentManager, "ChooseProfileBottomSheet")
                    // Returning here skips profile selection and the splash restart; the selection
                    // listener carries on from the dialog.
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
                            // NEW_TASK is required when starting from the application context, and
                            // CLEAR_TASK drops the existing back stack so the app restarts from
                            // splash.
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    )
                }
            }
        }
    }

    override fun handleApiError(apiError: ApiError, isObserver: Boolean) {
        // Observer errors are ignored entirely. The requireActivity() calls below throw
        // IllegalStateException when detached, and that exception is swallowed.
        if (!isObserver) {
            when (apiError.code) {
                // These two codes bypass the plan and warning routing below.
                8807, 8808 -> {
                    i_2.p3(requireContext(), apiError.reason)
                }
                else -> try {
                    // open plans fragment if api error come at first page
                    when {
                        // Order matters: a first-page error without an active plan opens plans, an
                        // active plan on any page shows the warning, and everything else goes to
                        // i_2.X1.
                        currentPage == 0 && !presenter().hasActivePlan() -> {
                            FragmentNavigator.replaceFragment(
                                requireActivity(),
                                PlansFragment.newInstance(
                                    isHorizontal = true,
                                    contentId = null,
                                    fromScreen = "DetailActivity",
                                    sourceScreen = screenTitle ?: "Content Details"
                                ), com.streamnxt.plus.R.id.mainContainer, true
                            )
                        }
                        presenter().hasActivePlan() -> {
                            showWarningSheet(null)
                        }
                        else -> {
                            i_2.X1(this, apiError, null, 2, null)
                        }
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    override fun setSubscriber(subscriber: Subscriber?) {
        // With no tracker, i_2.e3 is skipped, but onProfileSelected still runs.
        TrackerWrapper.instance()?.tracker?.let { i_2.e3(it, null, 1, null) }
        onProfileSelected()
    }

    /**
     * Attaches the stream to the content, then either handles the download button
     * or starts playback, depending on the availability check mode.
     */
    override fun applyStreamAvailability(
        stream: Stream,
        availabilityId: String,
        availabilityCheckMode: ContentActionType,
        content: Content,
        openDownloadSheet: Boolean
    ) {
        // The stream must be attached first; the next line writes availabilityId through
        // content.contentStream.
        content.contentStream = stream
        content.contentStream?.availabilityId = availabilityId
        when (availabilityCheckMode) {
            ContentActionType.DOWNLOAD_VIDEO -> {

                // Without openDownloadSheet, the layout is tapped programmatically so its click
                // handler runs.
                if (openDownloadSheet)
                    i_2.d0(requireView().findViewById<ConstraintLayout>(R.id.layout_download))
                else
                    requireView().findViewById<ViewGroup>(R.id.layout_download)?.performClick()
            }
            ContentActionType.STREAM_VIDEO -> {

                // Nothing happens when the file name is null or i_2.y1 returns false.
                if (content.contentStream?.streamfilename?.let { i_2.y1(it) } == true) {
                    // When rotated, content loads directly and skips the concurrency and channel
                    // branches.
                    if ((requireActivity() as? MainActivity)?.isRotated() == true)
                        viewLifecycleOwner.lifecycleScope.launch {
                            loadContent(content)
                        }
                    else
                        viewLifecycleOwner.lifecycleScope.launch {
                            if (prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true) {
                                presenter().loadDetails(
                                    { loadContent(content) },
                                    { showWarningSheet(null) }
                                )
                            } else if (content.objectType == ObjectType.CHANEL)
                                // This runs on the fragment's scope, not the view's, so it is tied
                                // to the fragment rather than the view.
                                this@DetailsFragment.lifecycleScope.launch {
                                    loadContentStream(content)
                                }
                            else
                                i_2.y(
                                    requireActivity(),
                                    content,
                                    arrayListOf<Content>(),
                                    screenTitle
                                        ?: "Content Details",
                                    hasPendingAction
                                )
                        }

                    // Only a download layout that is visible but disabled is passed to i_2.d0.
                    requireView().findViewById<ConstraintLayout?>(R.id.layout_download)?.takeIf { it.isVisible && !it.isEnabled }
                        ?.also { layoutDownloadView ->
                            i_2.d0(layoutDownloadView)
                        }
                }

            }
        }

    }

    private fun startPurchaseForAvailability(
        streamAvailability: ArrayList<String>,
        content: Content,
        deepLinkAction: DeepLinkAction? = null
    ) {
        (getUserAvailability().availability?.find {
            // streamAvailability must hold at least one id, and only the first is matched. If no
            // PAID or RENTAL entry matches, no payment starts.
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
                    isApplyCoupon = true
                    ,
                    couponId = deepLinkAction?.couponId
                )
            }

        }
    }

    /**
     * The operators group as (no list details or PRELAUNCH) && trailer present && type check. A
     * SERIES counts only when seasonCount is null or parses to 0, so a SERIES with "3" seasons is
     * never a placeholder.
     */
    fun isPlaceholderContent() =
        (content.listDetails.isNullOrEmpty() || content.objectstatus == ObjectStatus.PRELAUNCH) && content.trailer.isNullOrEmpty()
                .not() && when {
            content.objectType == ObjectType.CONTENT -> true
            content.objectType == ObjectType.SERIES && (content.seasonCount?.toInt()
                ?: 0) == 0 -> true

            else -> false
        }

    override fun showFireContent(content: FireContent?) {
        when {
            // The parameter shadows the property here: this.content is the fragment's Content,
            // while the like/dislike counts below come from the FireContent argument.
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
            // A zero or absent count keeps the default label. Positive counts are written to both
            // the live and non-live views, whichever is shown.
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
}
