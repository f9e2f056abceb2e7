package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.api.model.Choice
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.api.model.subscriber.Profile
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import app.ui.decor.DebouncedClickListener
import com.app.client.android.base.state.ContentDetailsViewModel
import com.app.client.android.base.state.ContentFilter
import com.app.client.android.ui.main.BaseMainActivity
import app.details.actions.ReviewFlowListener
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import com.app.client.android.util.isNotNull
import com.app.client.android.util.isNull
import com.app.client.android.util.showMessage
import com.app.client.android.util.showToast
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.streamnxt.plus.R
import h.a.n0
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DetailsFragment : VLiveFragment<DetailsPresenter>(),
    DetailsView,
    LoginDialogBottomSheet.LoginDialogListener,
    ChooseProfileDialogFragment.ProfileSelectionListener,
    ManageProfileDialog.ManageProfileCallback,
    DialogInterface.OnClickListener {

    lateinit var content: Content
    var currentTitle: String? = null
    var profileCount = 0
    var isFavorite=false
    var activityResultHandled = false
    var isEpisodeView= false
    var isAvailabilityPending = false
    var contentList: List<Content>? = null
    var detailsAdapter: DetailPagerAdapter? = null
    var isDataLoaded: Boolean? = false
    val onViewClick: (View) -> Unit = { }
    @SuppressLint("DefaultLocale")
    val buttonClickHandler = DebouncedClickListener()
    var pendingAction: ContentFilter? = null
    var currentAction: ContentActionType? = null
    var listInfos: MutableList<ListInfo> = ArrayList()
    var viewCache:MutableMap<Int,View> = mutableMapOf()

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.cancel()
        try {
            // lifecycleScope cancels returnToMain if the fragment is destroyed before it runs.
            lifecycleScope.launch { returnToMain() }
        } catch (e: Exception) { }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandled = false
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            // When not logged in, any queued action is reset to NONE rather than carried out
            // later.
            if(presenter().isUserLoggedIn()) {
                refreshUserState()
                val viewModel = ViewModelProvider(requireActivity())[ContentDetailsViewModel::class.java]
                viewModel.updateProgressPending.l(true)
                isAvailabilityPending = true
                // This scope is separate from lifecycleScope, so the reload is not cancelled when
                // the fragment goes away.
                CoroutineScope(n0.c).launch {
                    presenter().loadSubscriptionList(
                        params = Plan().createListSubscriptionParams(), isRefresh = true
                    )
                } }else{
             pendingAction = ContentFilter.NONE
            }
        }else if(requestCode == 1011 && resultCode == Activity.RESULT_OK){
            isAvailabilityPending = true
            // Any action other than PLAY, including null, queues a download.
            pendingAction = if(currentAction==ContentActionType.PLAY)
                ContentFilter.ACTION_PLAY else ContentFilter.ACTION_DOWNLOAD
            CoroutineScope(n0.c).launch {
                presenter().loadSubscriptionList(
                    params = Plan().createListSubscriptionParams(), isRefresh = true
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

    override fun onDestroy() {
        pendingAction = null
        // Assigning a new Content keeps the lateinit property initialized, so later reads do not
        // throw.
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

    override fun onDetach() {
        super.onDetach()
        val main = context as? BaseMainActivity
        val detailsFrag = main?.supportFragmentManager?.findFragmentByTag("details")
        // onResume hides the app bar. It is shown again only when no fragment tagged "details"
        // remains.
        if (detailsFrag.isNull()){
            (context as? BaseMainActivity)?.appBarLayout?.setVisibility(View.VISIBLE)
        }
    }

    override fun onManageProfile() {
        val subscriber = presenter().currentSubscriber()
        // Only the main profile (profileId equal to subscriberId), outside kids mode, may add
        // profiles. A null subscriber matches neither branch and gets access denied.
        if(subscriber?.dob.isNotNull() && subscriber?.kidsMode == Choice.NO.name && subscriber?.profileId == subscriber?.subscriberId){
            // profileCount holds the size of the last received profile list and starts at 0. With
            // no config value, the limit falls back to 4.
            if(profileCount < (getPrefManager().getAppConfig()?.defaultProfileCount ?: 4))
                ManageProfileDialog
                    .newInstance(null, this)
                    .show(childFragmentManager, "DetailsActivity")
            else
                context.showToast(R.string.profile_limit_reached)
        }else if(subscriber?.dob.isNull() && subscriber?.kidsMode == Choice.NO.name && subscriber?.profileId == subscriber?.subscriberId){
            context.showMessage(getString(R.string.update_profile))
        }else{
            context.showMessage(getString(R.string.access_denied))
        }
    }

    override fun onManageProfileSuccess() {
        presenter().fetchProfiles()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_close -> (context as BaseMainActivity).closeDetails()
        }
        // Closing still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
        getPrefManager().setCheckPgFlag(false)
    }

    override fun onProfileListRecieve(profiles: List<Profile>) {
        profileCount = profiles.size
        val profileList = ChooseProfileDialogFragment.newInstance(profiles,
        this, isEditProfile = true,
        mIsProgressLimitExceed = profiles.size >= (getPrefManager().getAppConfig()?.defaultProfileCount ?: 4))
        // The dialog cannot be dismissed without a choice.
        profileList.isCancelable=false
        profileList.show(childFragmentManager, "DetailsActivity")
    }

    override fun onProfileSelected() {
        refreshUserState()
        // Availability is marked pending before the details reload picks up the new profile.
        isAvailabilityPending = true
        refreshDetails()
    }

    override fun onResume() {
        // The episode view flag is reset each time the screen returns to the foreground.
        isEpisodeView = false
        (context as? BaseMainActivity)?.appBarLayout?.setVisibility(View.GONE)
        super.onResume()

        TrackerWrapper.getInstance()?.tracker?.trackScreen(this, "Detail")

        if (presenter().isReviewEnabled() && presenter().isReviewEligible()) {
            val interval = presenter().reviewInterval()
            val date = presenter().lastReviewDate()
            // Without an interval no review is asked; without a stored date it is asked at once.
            val showReview = if (!interval.isNull()) {
                if (!date.isNull()) {
                    val monthToAdd = Calendar.getInstance()
                    val cal = Calendar.getInstance()
                    cal.time = date!!
                    // The elapsed time since the stored review date, in milliseconds, is compared
                    // with the interval, so the interval is in milliseconds too. For example, a
                    // date 10 days ago against a 7-day interval (604800000) shows the review.
                    monthToAdd.timeInMillis - cal.timeInMillis >= (interval ?: 0L)
                } else {
                    true
                }
            } else {
                false
            }
            // requireActivity() below throws when the fragment is not attached, so the review
            // request is skipped once it has been removed.
            if (showReview && isAdded) {
                // Filled in by the listener once the review flow request completes.
                val reviewInfo = Ref.ObjectRef<ReviewInfo>()
                val manager = ReviewManagerFactory.create(requireActivity())
                val manager1 = manager.requestReviewFlow()

                manager1.addOnCompleteListener(ReviewFlowListener(reviewInfo, manager, this))
            }
        }

    }

}
