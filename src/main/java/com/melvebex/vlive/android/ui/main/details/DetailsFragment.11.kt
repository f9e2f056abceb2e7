package com.melvebex.vlive.android.ui.main.details

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.api.model.content.CastCrew
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.content.ObjectStatus
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.Tag
import com.api.model.content.channelTitle
import com.api.model.content.poster
import com.bumptech.glide.request.RequestOptions
import com.melvebex.vlive.android.analytics.AnalyticsManager
import com.melvebex.vlive.android.base.RefreshType
import com.melvebex.vlive.android.base.action.ContentAction
import app.detail.ui.TagAdapter
import com.melvebex.vlive.android.base.listener.ViewClickListener
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.adapter.DetailsPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.ui.main.details.type.ListType
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.melvebex.vlive.android.util.ext.disableView
import com.melvebex.vlive.android.util.ext.enableView
import com.melvebex.vlive.android.util.ext.getComponentFromFragment
import com.melvebex.vlive.android.util.ext.hideView
import com.melvebex.vlive.android.util.ext.isNotNull
import com.melvebex.vlive.android.util.ext.isNull
import com.melvebex.vlive.android.util.ext.isSmallScreen
import com.melvebex.vlive.android.util.ext.showWithAnimation
import com.melvebex.vlive.android.util.getDuration
import com.melvebex.vlive.android.util.isHiddenByTags
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.fragment_details.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.Listener,
    ChooseProfileDialogFragment.Listener, ManageProfileDialog.Listener,


    DialogInterface.OnClickListener
{

    lateinit var content: Content
    var buttonText: String? = null
    var objectId: String? = null
    var hasPendingAction: Boolean = false
    var activityResultHandled: Boolean = false
    var isAvailabilityPending: Boolean = false
    var detailsAdapter: DetailsPagerAdapter? = null
    var screenTitle: String? = null

    var isFavorite: Boolean? = false
    private val lazyHolder: Lazy<Any?> = lazy { DownloadTrackerProvider.instance }
    val onViewClick: (View) -> Unit = { }
    @SuppressLint("DefaultLocale")
    val buttonClickHandler: ViewClickListener = ViewClickListener(onViewClick)
    val tagClickListener: (Tag) -> Unit = { }
    var contentCallback: (Content) -> Unit = { }
    var pendingAction: ContentAction? = null

    // Kept between calls to showContentDetails; repeats are collapsed further down, so one entry
    // per tab is expected.
    private var listInfos: MutableList<ListInfo> = emptyList<ListInfo>().toMutableList()

    @SuppressLint("SetTextI18n")
    override fun showContentDetails(
        content: Content,
        info: ListInfo?,
        action: ContentAction,
        refresh: Boolean
    ) {
        AnalyticsManager.getInstance()?.tracker?.logScreenView("Detail", content.title)
        this.content = content
        // Disabled while the type branches below set the label and tag, then enabled again after
        // them, whatever the type.
        layout_download?.also {
            disableView(it)
        }

        /*To get latest content info */
        presenter().fetchContentDetails(content.objectid)

        val options = RequestOptions()
        if (getOrientation() == Orientation.PORTRAIT) {
            options.s(R.drawable.placeholder_portrait)
            options.i(R.drawable.placeholder_portrait)
        } else {
            options.s(R.drawable.placeholder_landscape)
            options.i(R.drawable.placeholder_landscape)
        }

        getComponentFromFragment(this)
            .load(content.poster(getOrientation()))
            .apply(options)
            .k()
            .into(imagePoster)
        val seasonCount = content.listDetails

        // The resume group is hidden only for plain CONTENT with no list details and no trailer;
        // any other type, a trailer or a non-empty list keeps Play visible.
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
        // Only a default; the ALBUM/EVENT/CHANEL and BUNDLE/SERIES/SEASON branches below hide the
        // download layout again.
        if (presenter().isDownloadEnabled()) {
            showWithAnimation(layout_download)
        } else {
            hideView(layout_download)
        }

        if ((content.objectType == ObjectType.ALBUM) || (content.objectType == ObjectType.EVENT) || (content.objectType == ObjectType.CHANEL)) {

            val options = RequestOptions()
            if (getOrientation() == Orientation.PORTRAIT) {
                options.s(R.drawable.placeholder_portrait)
                options.i(R.drawable.placeholder_portrait)
            } else {
                options.s(R.drawable.placeholder_landscape)
                options.i(R.drawable.placeholder_landscape)
            }
            // For ALBUM, EVENT and CHANEL this second load into imagePoster replaces the first one
            // above.
            getComponentFromFragment(this)
                .load(content.poster(getOrientation()))
                .apply(options)
                .c()
                .applyContext(requireContext())
                .k()
                .into(imagePoster)

            getComponentFromFragment(this)
                .load(content.poster(Orientation.SQUARE))
                .into(imagePosterMusic)
            hideView(imagePosterMusic)
            layout_download?.also {
                hideView(it)
            }
            // The tag records which download mode applies: hide here, download-all for bundles and
            // series, single download for playable content.
            textDownload?.tag = getString(R.string.hide)

        } else if (content.objectType == ObjectType.BUNDLE || content.objectType == ObjectType.SERIES || content.objectType == ObjectType.SEASON) {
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

            textSeasons.text = getDuration(content.duration)
            showWithAnimation(textSeasons)
            layout_download?.also {
                (textDownload?.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.download_label))?.text = getString(R.string.download)
                it.tag = getString(R.string.download)
            }
        }
        enableView(layout_download)

        if (!presenter().isShareEnabled()) {
            hideView(textShare)
        }

        // The banner defaults to the live string and is replaced by the localised object tag when
        // one is set.
        if (content.category == CategoryType.LIVERECORD || content.objectType == ObjectType.CHANEL) {
            textTag?.also { listBanner ->
                listBanner.text = listBanner.resources.getString(R.string.live)
                if (!content.objectTag.isNullOrEmpty()) {
                    listBanner.text = getGetTagLocal().getTagText(content.objectTag!!)
                }
                showWithAnimation(listBanner)

            }
        }

        if (!content.objectTag.isNullOrEmpty()) {

            // Compares the localised tag text, so the check matches only while getTagText returns
            // "PREMIUM"; for the "mr" language the string resource then replaces the displayed
            // text.
            if (getGetTagLocal().getTagText(content.objectTag!!) == "PREMIUM") {
                textObjectTag?.also {
                    it.text = getGetTagLocal().getTagText(content.objectTag!!)
                    if (getPrefManager().languageCode == "mr") {
                        if (getGetTagLocal().getTagText(content.objectTag!!) == "PREMIUM") {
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

            // Runs after the branch above for every type but CHANEL, so the tag is shown even
            // where that branch hid it; only channels keep the PREMIUM-only rule.
            if (content.objectType != ObjectType.CHANEL) {
                textObjectTag?.also {
                    it.text = getGetTagLocal().getTagText(content.objectTag!!)
                    it.setBackgroundColor(it.resources.getColor(R.color.c_jazz_berry_1))
                    showWithAnimation(it)
                }
            }

        }

        textMessage?.text = if (content.objectType == ObjectType.CHANEL) content.channelTitle else content.title

        // An episode always shows its own title, even on a channel.
        if (content.episodeNum != null) {
            textMessage?.text = content.title
        }

        if (content.seriesName.isNotNull()) {
            textSubTitle?.text = content.seriesName
            textSubTitle?.visibility = View.VISIBLE
        }
        if (content.seasonCount.isNotNull()) {
            // Example: seasonCount 1 gives "1 " plus the season string, 3 gives "3 " plus the
            // seasons string; content hidden by tags gets an empty text and is set to GONE below.
            textSeasons?.text = "${if (isHiddenByTags(content.tags)) "" else "${content.seasonCount} ${getString(
                if (content.seasonCount?.toInt() == 1) R.string.season else R.string.seasons)}"
            }"
            // A null count counts as 0, so the view stays as it was.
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
        if (isSmallScreen(context)) {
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
                refresh()
            }

        }
        // A description of the literal text "false" is treated as missing and the view is hidden.
        if (!description.isNullOrEmpty() && description != "false") {
            textDescription!!.apply {
                text = description
                refresh()
            }
        } else
            textDescription!!.visibility = View.GONE

        /*tags*/
        val tagList = ArrayList<Tag>()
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

        recyclerViewTag.adapter = TagAdapter(tagList, presenter().prefManager())
            .also {
                it.setTagClickListener(tagClickListener)
            }
        if (tagList.isNotEmpty()) {
            recyclerViewTag.visibility = View.VISIBLE
        }
        content.castncrew?.also { castNCrew ->
            if (getPrefManager().appConfig?.featureEnabled?.showCastCrew == true) {
                if (castNCrew.cast.isNotEmpty()) {
                    var appendCastArrayName = StringBuilder()
                    // Unnamed entries are dropped first so the index test below puts the final "."
                    // after the last name that is printed. Example: A, B gives "A, B.".
                    val namedCast = castNCrew.cast.filter { it.name.isNotNull() }
                    namedCast.forEachIndexed { index, castNew ->
                        appendCastArrayName.append(castNew.name)
                        if (index == namedCast.size - 1) appendCastArrayName.append(".")
                        else appendCastArrayName.append(", ")
                    }
                    textCast?.text = appendCastArrayName.toString()
                    if (getPrefManager().appConfig?.featureEnabled?.showCastCrew == true)
                        groupCast?.visibility = View.GONE
                }
            }
            if (getPrefManager().appConfig?.featureEnabled?.showCastCrew == true) {
                if (castNCrew.crew.isNotEmpty()) {
                    var appendCrewArrayName = StringBuilder()
                    val namedCrew = castNCrew.crew.filter { it.name.isNotNull() }
                    namedCrew.forEachIndexed { index, crewNew ->
                        appendCrewArrayName.append(crewNew.name)
                        val rolesString = StringBuilder()
                        crewNew.role.forEachIndexed { roleIndex, role ->
                            if (roleIndex == crewNew.role.size - 1) {
                                rolesString.append(getCastCrewRole(role) ?: "")
                            } else {
                                rolesString.append(getCastCrewRole(role) ?: "")
                                rolesString.append(", ")
                            }
                        }
                        // Example: Ann with roles director and writer, then Bob as producer, gives
                        // "Ann(Director, Writer), Bob(Producer).". A role with no label adds
                        // nothing but keeps its separator.
                        appendCrewArrayName.append("($rolesString)")
                        if (index == namedCrew.size - 1) appendCrewArrayName.append(".")
                        else appendCrewArrayName.append(", ")
                    }
                    textCrew?.text = appendCrewArrayName.toString()
                    if (getPrefManager().appConfig?.featureEnabled?.showCastCrew == true)
                        groupCrew?.visibility = View.VISIBLE
                }
            }
        }

        // On refresh a positive count adds an EPISODES tab; otherwise Play shows when there are
        // seasons or a trailer, labelled as a trailer for placeholder content.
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

        content.seasonNum?.also { seasonNum ->
            if (refresh && seasonNum.toInt() > 0) {
                // Falls back to objectid when seriesid is missing, so the episodes tab always has
                // an id to load.
                listInfos.add(ListInfo(ListType.EPISODES, content.seriesid ?: content.objectid, seasonNum.toInt()))
            }
        }

        if (content.castncrew != null && refresh) {
            val castCrew = content.castncrew!!
            if (!castCrew.cast.isNullOrEmpty()) {
                listInfos.add(ListInfo(ListType.DETAILS, content.objectid, itemList = content.itemList, fragment = true))
            }
        }

        if (content.idepgchannel != null && presenter().isLoggedIn()) {
            listInfos.add(ListInfo(ListType.CYNEREN, content.objectid, channel = content.idepgchannel, fragment = true))
        }

        // toSet keeps first-seen order. Entries added after this line (ITEM, TRACK, TRAILER and
        // info) are not deduplicated.
        listInfos = listInfos.toSet().toMutableList()

        if (refresh) {
            when (content.objectType) {
                ObjectType.ITEM -> {
                    listInfos.add(ListInfo(ListType.ITEM, content.objectid, itemList = content.itemList, fragment = true))
                }
                ObjectType.TRACK -> {
                    listInfos.add(ListInfo(ListType.TRACK, content.objectid, fragment = true))
                }
                else -> { }
            }
        }
        layoutDetails?.visibility = View.VISIBLE
        // The trailer tab receives the "play" deep link so it can act on a trailer request.
        if (!this.content.trailer.isNullOrEmpty()) {
            listInfos.add(ListInfo(ListType.TRAILER, this.content.objectid, playTitle = this.content.trailer, contents = mutableListOf(
                this.content), deepLinkAction = arguments?.getParcelable("play"), fragment = true))
        }

        // The caller's entry always goes last.
        info?.also { listInfos.add(it) }
        if (refresh) {

            if (this.content.castncrew.isNotNull()) {
                CastCrew()
            }
            // The adapter needs a non-null CastCrew, so an empty one stands in when none is set.
            val contentCrew = this.content.castncrew ?: CastCrew()
            // Users with no subscribed plan lose the RELATED tab only when the flag is explicitly
            // false; a null flag keeps it.
            if (getUserAvailability().subscribedPlan.isNullOrEmpty()) {
                if (getPrefManager().appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false) {
                    listInfos.removeIf { it.actionType == ListType.RELATED }
                }
            }

            detailsAdapter = DetailsPagerAdapter(childFragmentManager, listInfos, contentCrew,
                resources, screenTitle, contentCallback, isHiddenByTags(this.content.tags))

            // Keeps two pages on each side of the current tab alive, so nearby tabs are not
            // rebuilt when swiped back to.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = detailsAdapter
            tabLayout.setupWithViewPager(viewPager)

            bindDownloadState(content)
        }

        observeResumeProgress()
        if (content.objectType == ObjectType.CONTENT && isAvailabilityPending) {
            checkAvailability()
        }

        // The download status refresh waits until the availability check has finished.
        if (!isAvailabilityPending) {
            /*To get download status*/
            refreshContent(RefreshType.DOWNLOAD, activityResultHandled, true)
        }

        // Deep link actions run only once a title is loaded. Play applies only when no trailerId
        // is given; a trailer request is left to the trailer tab.
        if (arguments?.containsKey("play") == true && content.title.isNotNull()) {
            val deepLinkAction = arguments?.getParcelable<DeepLinkAction>("play")
            if (deepLinkAction?.trailerId.isNull() && (deepLinkAction?.play == true)) {
                buttonPlay.performClick()
            } else if (deepLinkAction?.share == true) {
                textShare.performClick()
            } else if (deepLinkAction?.purchase == true) {
                if (presenter().isLoggedIn())
                    CoroutineScope(Dispatchers.IO).launch {
                        checkAvailability()
                    }
                else
                    handleAction(ContentAction.ACTION_PLAY)
            }
        }

        if (refresh) {
            // SERIES is skipped here; its resume state is not set from this call.
            if (content.objectType != ObjectType.SERIES) {
                updateResumeButton(null)
            }
        }
    }

}
