package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.subscriber.Subscriber
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.melvebex.player.exo.ui.DownloadView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.FragmentNavigator
import app.ui.decor.DebouncedClickListener
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.base.viewmodel.AccessViewModel
import com.melvebex.vlive.android.base.viewmodel.ContentFilter
import com.melvebex.vlive.android.base.viewmodel.ContentFilterViewModel
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.details.tabs.ContentSection
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.melvebex.vlive.android.util.AppUtils
import app.ui.common.LocaleHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
    DialogInterface.OnClickListener {

    private lateinit var content: Content
    private var subscriber: Subscriber? = null
    private var buttonText: String? = null
    private var objectId: String? = null
    private var hasPendingAction = false
    private var isEpisodeView = false
    private var relatedContents: List<Content>? = null
    private var detailsAdapter: DetailPagerAdapter? = null
    private var isLiked = false
    private var screenTitle: String? = null
    private var isFavorite: Boolean? = false
    private val actionClickListener: (View) -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocaleHelper.applyLocale(requireContext())
        // Sections are rebuilt each time the view is created, so old entries are cleared to keep
        // the observers below from matching duplicate sections.
        if(!listInfos.isEmpty())
            listInfos.clear()
        // The content arrives as a JSON string under the "contentId" argument and must be parsed
        // before any method below reads the lateinit field.
        content = Gson().fromJson(arguments?.getString("contentId"), Content::class.java)
        isFavorite = AppUtils.hasCtMusicTag(content.tags)
        subscriber = presenter().currentSubscriber()
        // This flag holds the "isFromDeeplink" argument; when true the screen title is "Deeplink",
        // otherwise the "source" argument or an empty string.
        isLiked = arguments?.getBoolean("isFromDeeplink") ?: false
        screenTitle = if (isLiked){
            "Deeplink"
        } else{
            arguments?.getString("source") ?: ""
        }
        content.trailer = null
        openContentDetails(content, autoPlay = false)
        presenter().attachView(this)
        registerConnectionObserver {
            if(!isEpisodeView)
                isEpisodeView = true
        }
        // These ViewModels are scoped to the activity and shared with other screens; observers use
        // viewLifecycleOwner so they stop when this view is destroyed.
        ViewModelProvider(requireActivity()).get(ContentFilterViewModel::class.java).run {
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
                            // Tab index is taken from the section's position in listInfos, so tab
                            // order must match list order, e.g. "Episodes (12)" or "Tracks (12)"
                            // for tagged music.
                            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(pos)?.text =
                                "${if(AppUtils.hasCtMusicTag(content.tags)) getString(R.string.tracks) else getString(R.string.episodes)} ($count)"

                    }
                }
                onListAdded()
            })
        }

        ViewModelProvider(requireActivity()).get(AccessViewModel::class.java).run {
            // Only a true value reloads availability; false is ignored.
            accessGranted.observe(viewLifecycleOwner, {
                if(it){
                    presenter().loadAvailability(content)
                }
            })
        }
        when (content.category){
            CategoryType.MOVIE.value -> {
            }
        }
    }

    fun requestLoginFor(action: ContentFilter) {
        // Stores this details path as the pre-login screen, e.g. "content/details/123" for object
        // id 123.
        prefManager.setPreLoginScreen("content/details/${content.objectid}")
        val bottomSheetDialogFragment = LoginDialogBottomSheet.newInstance(this@DetailsFragment)
        try {
            // The action is stored before the commit, so it stays pending even if the commit
            // throws IllegalStateException and the dialog never shows.
            pendingAction = action
            childFragmentManager.beginTransaction().add(bottomSheetDialogFragment, getStringRes(requireActivity(), R.string.login_pop_up)).commit()
        } catch (e: IllegalStateException) {
        }
    }


    override fun refreshContent() {
        showProgress()
    }

    fun resumePendingAction() {

        if (pendingAction != ContentFilter.NONE) {
            if (content.objectType == ObjectType.SERIES) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Series content waits 1000 ms before replaying the click; the coroutine is
                    // cancelled if the view is destroyed first.
                    delay(1000)
                        performPendingAction()
                }
            } else {
                performPendingAction()
            }
        }
        // A download control that is visible but disabled gets its state bound again from the
        // content.
        if(requireView().findViewById<ConstraintLayout>(R.id.layout_download).isVisible &&
                !requireView().findViewById<ConstraintLayout>(R.id.layout_download).isEnabled){
            bindDownloadState(content)
        }
    }

    // Repeats the click that was interrupted by the login prompt
    fun performPendingAction() {
        when(pendingAction){
                ContentFilter.LIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike).performClick()
                    ContentFilter.DISLIKE -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike).performClick()
                    ContentFilter.ADDTOWATCHLIST -> requireView().findViewById<AppCompatCheckedTextView>(R.id.textWatchlist).performClick()
            ContentFilter.DOWNLOAD -> requireView().findViewById<DownloadView>(R.id.textDownload).performClick()
            ContentFilter.TRAILER -> requireView().findViewById<ConstraintLayout>(R.id.layout_like).performClick()
                    ContentFilter.SHARE -> requireView().findViewById<ConstraintLayout>(R.id.layout_dislike).performClick()
                    ContentFilter.JOIN -> requireView().findViewById<AppCompatImageButton>(R.id.buttonPlay).performClick()
                    ContentFilter.NONE -> {}
                }
    }

    @SuppressLint("DefaultLocale")
    private val buttonClickHandler : DebouncedClickListener
    private var pendingAction: ContentFilter? = null

    var supportFragmentManager: FragmentNavigator?=null

    private lateinit var listInfos : MutableList<ListInfo>
}
