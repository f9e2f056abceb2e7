/*
 * Shows one list tab of a content's details screen, chosen by info.listType. onViewCreated builds
 * a TrailerAdapter, attaches the presenter and calls refreshList. refreshList either shows a list
 * already present in info or starts a load through helper lambdas. The presenter's results come
 * back through the ContentDetailsView callbacks further down: paged items are added to the
 * adapter, and for a series they also go to the activity's ContentFilterViewModel. Play and
 * download requests come from performAction and end in showStream, which opens the player only for
 * PLAY. selectedContent and detailObj are the state the request and its answer share.
 */
package com.melvebex.vlive.android.ui.main.details.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.ViewModelProvider
import com.melvebex.vlive.android.base.viewmodel.ContentFilterViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.actions.ContentDetailsPresenter
import app.content.actions.ContentDetailsView
import app.content.util.AppUtils
import app.content.util.dismissIfShowing
import app.content.util.showPaymentProgress
import app.content2.FireContentLoader as FirebaseContentRepository
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.details.presenter.ApiCallType
import app.details.tabs.ContentSection
import app.detail.ui.TrailerAdapter
import app.epg.ui.DateAdapter
import app.player.download.ContentDownloadTracker
import app.sdk.network.ApiError
import app.ui.common.getEpgDate
import app.ui.details.list.actions.LoadListDataLambda
import app.ui.details.list.actions.LoadSeasonsLambda
import app.ui.details.list.actions.OnDateSelectedLambda
import app.ui.details.list.actions.ReadyFlagListener
import app.ui.details.list.actions.RefreshListLambda
import app.ui.details.list.actions.ShowResultLambda
import app.ui.details.list.actions.TrailerAdapterToggle
import app.ui.details.list.actions.TrailerLoadListener
import com.api.db.PrefManager
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.CastCrew
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.FileList
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.Poster
import com.api.model.content.Trailer
import com.api.model.content.fileList
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.melvebex.vlive.android.base.viewmodel.PinVerifyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.streamnxt.plus.R as AppR

/**
 * One tab of the details screen (DetailPagerAdapter): the episodes of a series with its season
 * picker, the related contents, trailers, bundle items or tracks, the cast and crew, or the
 * programme guide of a channel, as [info]'s list type says. A tapped trailer plays; a tap on
 * another row goes back to the details screen through [contentListener].
 */
class DetailListFragment : VLiveFragment<ContentDetailsPresenter>(), ContentDetailsView,
    DialogInterface.OnClickListener {

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var firebaseContract: FirebaseContentRepository

    /**
     * Set by newInstance. It must be set before onViewCreated, which reads it right away, or the
     * access throws.
     */
    lateinit var info: ListInfo

    var castCrew: CastCrew? = null

    /**
     * Screen the details were opened from, for analytics.
     */
    var sourceName: String? = null

    /**
     * Called by refreshDetails with the content it loaded again.
     */
    var contentListener: ((Content) -> Unit)? = null

    var subscriber: Subscriber? = null

    /**
     * The content the list belongs to (the series, bundle or channel).
     */
    var detailObj: Content? = null

    /**
     * The row whose play or download request is in progress.
     */
    var selectedContent: Content? = null

    /**
     * 0 while no action was retried after the plans screen.
     */
    var listType = 0

    /**
     * True only for the episodes tab; showPagedContents uses it to decide whether episodes also go
     * to the shared view model.
     */
    val isSeries: Boolean
        get() = info.listType == ContentSection.EPISODES

    lateinit var seasonList: Array<String>

    lateinit var seasonAdapter: ArrayAdapter<String>

    /**
     * Built in onViewCreated. Every list callback below writes to it, so none may run before the
     * view exists.
     */
    lateinit var trailerAdapter: TrailerAdapter

    var pinVerifyViewModel: PinVerifyViewModel? = null

    fun presenterFor(): ContentDetailsPresenter = presenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.fragment_detail_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so every fragment of that activity gets the same instance.
        pinVerifyViewModel = ViewModelProvider(requireActivity()).get(PinVerifyViewModel::class.java)
        subscriber = presenter().getSubscriber()
        // The list type is passed as the adapter's slug, and the download tracker comes from the
        // player component's configuration.
        trailerAdapter = TrailerAdapter(
            isGridLayout = false,
            lifecycleOwner = viewLifecycleOwner,
            activity = requireActivity(),
            configuration = PlayerComponent.getInstance().configuration,
            downloadTracker = PlayerComponent.getInstance().configuration.getDownloadTracker() as ContentDownloadTracker,
            firebaseContract = firebaseContract,
            objectId = info.objectId,
            prefManager = prefManager,
            slug = info.listType,
            getTagLocal = getTagLocal,
            selectedPosition = null,
            screenName = sourceName,
            ownerActivity = requireActivity()
        )
        trailerAdapter.onStateChange = TrailerAdapterToggle(this)
        // The adapter hands over its section untyped; it is cast to ContentSection for the
        // listener.
        trailerAdapter.onLoadMoreListener = { section, page -> TrailerLoadListener(this)(section as ContentSection, page) }
        // A tapped trailer plays; the adapter checks the connection first.
        trailerAdapter.showDownloadFlag = AppUtils.isNetworkConnected(requireContext())
        // Only trailer rows react here; for any other row this callback does nothing.
        trailerAdapter.onBooleanChanged = { content, _ ->
            if (content.isTrailer) AppUtils.openPlayer(requireContext(), content, null, sourceName ?: "Content DetailsList")
        }
        with(view.findViewById<RecyclerView>(R.id.recyclerViewContent)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = trailerAdapter
            trailerAdapter.attachRecyclerView(this)
        }
        // Attached before refreshList starts, so that the presenter's answers reach this view.
        presenter().attachView(this)
        lifecycleScope.launch(Dispatchers.IO) { refreshList(info) }
    }

    /**
     * Loads the list of [info]'s type: the seasons (and with them the episodes), the programme
     * guide of today, or the first page of the list.
     */
    suspend fun refreshList(info: ListInfo) {
        // Runs on an IO coroutine. Branches that touch views switch to Main first, and the DETAILS
        // tab loads nothing.
        when (info.listType) {
            ContentSection.EPISODES -> LoadSeasonsLambda(this)()
            ContentSection.CYNEREN -> lifecycleScope.launch(Dispatchers.Main) { showGuideDates() }
            ContentSection.DETAILS -> {}
            ContentSection.TRAILER -> lifecycleScope.launch(Dispatchers.Main) { showContentList(info.trailerList.orEmpty().map { trailerContent(it) }) }
            else -> {
                // A list already present in info is shown as it is; only when it is absent is the
                // first page loaded.
                val contents = info.contentList
                if (contents != null) {
                    lifecycleScope.launch(Dispatchers.Main) { showContentList(contents) }
                } else {
                    LoadListDataLambda(this)()
                }
            }
        }
    }

    /** A trailer as the player plays it: its own file as the stream. */
    private fun trailerContent(trailer: Trailer) = Content(
        objectid = trailer.trailerid.orEmpty(),
        objectType = ObjectType.CONTENT,
        title = trailer.title,
        duration = trailer.duration,
        poster = listOfNotNull(trailer.poster).map { Poster(Orientation.LANDSCAPE, listOf(FileList(it))) },
        contentStream = Stream().apply {
            // With no file list on the trailer, both the stream file name and the quality stay
            // null.
            streamfilename = trailer.fileList?.fileName
            quality = trailer.fileList?.quality
        },
        listDetails = listOf(ContentDetails()),
        isTrailer = true
    )

    private fun showGuideDates() {
        // Seven dates, from yesterday to five days ahead, as in the guide fragment.
        val dates = (-1..5).map { getEpgDate(it) }
        val dateAdapter = DateAdapter(dates)
        val onDateSelected = OnDateSelectedLambda(this)
        dateAdapter.onDateSelected = { date -> onDateSelected(date) }
        requireView().findViewById<RecyclerView>(R.id.datesRecyclerview)?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            it.adapter = dateAdapter
        }
        // Only the date already marked selected is loaded at first; if none is marked, no guide
        // loads until a tap.
        dates.firstOrNull { it.isSelected }?.let { onDateSelected(it) }
    }

    /**
     * Loads the given content again and hands it to the details screen.
     */
    suspend fun refreshDetails(content: Content) {
        // Content without an object id starts no request.
        val id = content.objectid ?: return
        // A null result or a null error is dropped; only a loaded content reaches contentListener.
        presenter().playContent(id, ContentFilter.NONE, null, { loaded ->
            loaded?.let { contentListener?.invoke(it) }
        }, { error ->
            error?.let { onApiError(it) }
        })
    }

    /**
     * Runs the action on the selected row (or the list's content): plays or downloads it.
     */
    fun performAction(actionType: ContentActionType) {
        // The tapped row wins over the list's own content; with neither set nothing happens. The
        // answer arrives in showStream.
        val content = selectedContent ?: detailObj ?: return
        val id = content.objectid ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            // A missing title is sent as an empty string.
            presenter().loadStream(id, content.title ?: "", null, actionType, false)
        }
    }

    fun performContentAction(actionType: ContentActionType) {
        performAction(actionType)
    }

    fun onApiError(error: ApiError) {
        // Same handling as EpgFragment.showError, without the spinner.
        if (error.code == -1) {
            showNoInternetView()
        } else if (!error.reason.isNullOrEmpty()) {
            Toast.makeText(requireContext(), error.reason, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    override fun showPagedContents(content: List<Content>?, total: Int) {
        // Appends a page instead of replacing the list.
        content?.let { trailerAdapter.addItems(it) }
        // A season's episodes go to the details screen too (its Episodes tab and its Play).
        if (isSeries) ViewModelProvider(requireActivity()).get(ContentFilterViewModel::class.java).run {
            content?.let { episodeList.value = it }
            episodeCount.value = total
        }
    }

    override fun showProfiles(profiles: List<Profile>) {
    }

    override fun showStream(stream: Stream, action: String, listener: ContentActionType) {
        // Uses the same selectedContent-then-detailObj choice as performAction, so the stream is
        // set on the content that asked for it. Actions other than PLAY only store the stream.
        val content = selectedContent ?: detailObj ?: return
        content.contentStream = stream
        if (listener == ContentActionType.PLAY) {
            AppUtils.openPlayer(requireContext(), content, null, sourceName ?: "Content DetailsList")
        }
    }

    override fun showPlayback(contentFilter: ContentFilter) {
    }

    override fun showError(error: ApiError, callType: ApiCallType) {
        ShowResultLambda(this)(error)
    }

    override fun showContentList(contents: List<Content>) {
        trailerAdapter.setItems(contents)
        // A missing total counts as 0, so any list, even an empty one, is then marked complete.
        // Twelve items of a total of 20 leave paging open, while 20 of 20 end it.
        if (contents.size >= (info.listTotalCount ?: 0)) trailerAdapter.markReachedEnd()
    }

    override fun showListInfo(listInfo: ListInfo) {
        // Adds to the items already in the adapter.
        listInfo.contentList?.let { trailerAdapter.addItems(it) }
    }

    override fun showLoading() {
        loadDialog.showPaymentProgress()
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Progress and loading share the same dialog.
     */
    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        hideLoading()
    }

    override fun showSubscriber(subscriber: Subscriber?) {
        this.subscriber = subscriber
    }

    override fun showMessage(message: String?, requestMessage: String?) {
        message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
    }

    override fun showSuccess(success: Success, message: String) {
        // Any success sets the ready flag to true, whatever its message.
        ReadyFlagListener(this)(true)
    }

    companion object {
        /**
         * The arguments go straight into fields, so info and the listener exist only on this
         * instance.
         */
        fun newInstance(
            listInfo: ListInfo,
            castCrew: CastCrew,
            fromSource: String?,
            contentListener: (Content) -> Unit
        ): DetailListFragment {
            val fragment = DetailListFragment()
            fragment.info = listInfo
            fragment.castCrew = castCrew
            fragment.sourceName = fromSource
            fragment.contentListener = contentListener
            return fragment
        }

        /**
         * Gives code outside the fragment its presenter, like presenterFor.
         */
        fun getViewModel(fragment: DetailListFragment): ContentDetailsPresenter = fragment.presenter()
    }
}
