/*
 * Shows a section's contents in a paged, three-column grid as the presenter's ContentView.
 * onViewCreated reads the section and attaches the presenter. init wires the toolbar, swipe
 * refresh and grid, then calls resolveTitle, which either shows the static item list or clears the
 * grid and asks for page 1. The adapter's load-more callback asks for later pages, and
 * showContentsPage appends each page, or marks the end when a page is empty. A clicked item is
 * kept in content so that showStream can open the player with it.
 */
package com.melvebex.vlive.android.ui.seeall

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.content.flow.ContentPresenter
import app.content.flow.ContentView
import app.content.util.AppUtils
import app.content.util.dismissIfShowing
import app.content.util.showPaymentProgress
import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import app.seeall.listeners.LoadDataLambda
import app.seeall.listeners.SearchMenuClickListener
import app.seeall.listeners.SeeAllBackStackListener
import app.seeall.listeners.SeeAllRefreshListener
import app.ui.common.FragmentNavigator
import app.ui.contentlist.ContentAdapter
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.config.Section
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.streamnxt.plus.R as AppR

/**
 * "See all" of a home section: the section's contents in a grid, paged from the section's
 * endpoint ("map_params" argument), or the given "itemlist" for a tag list. A swipe reloads it.
 */
class SeeAllFragment : VLiveFragment<ContentPresenter>(), ContentView {

    /**
     * Supplies the language code used to pick the section title.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * The content whose play request is in progress.
     */
    lateinit var content: Content

    /**
     * How many times the availability check was retried for the current play request.
     */
    var attemptCount = 0

    /**
     * Set from the "section" argument in onViewCreated; it is null when the argument is absent.
     */
    private var section: Section? = null

    /**
     * Lazy and first touched in init, after onViewCreated has set section. If it were created
     * earlier, it would see a null section and fall back to the display_type argument.
     */
    private val contentAdapter by lazy {
        ContentAdapter(getTagLocal, section, null, true).apply {
            // Example: a section with no displayType and a display_type argument of "X" gives X;
            // with neither, the orientation is PORTRAIT.
            orientation = section?.displayType ?: arguments?.getString("display_type") ?: "PORTRAIT"
            // Each click starts a new play request, so the retry count goes back to 0.
            clickListener = { item ->
                content = item
                attemptCount = 0
                FragmentNavigator.openContentDetails(parentFragmentManager, item)
            }
        }
    }

    private val backStackListener by lazy { SeeAllBackStackListener(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.fragment_see_all, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        section = arguments?.getParcelable("section")
        presenter().attachView(this)
    }

    override fun init() {
        val view = requireView()
        view.findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener(SearchMenuClickListener(this))
        view.findViewById<SwipeRefreshLayout>(R.id.swipeSeeAllRefresh)?.setOnRefreshListener(SeeAllRefreshListener(this))
        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = contentAdapter
            contentAdapter.attachRecyclerView(this)
        }
        // The adapter supplies the next page number; loadPage drops the request when there is no
        // map_params.
        contentAdapter.setOnLoadMoreListener { _, nextPageNumber -> loadPage(nextPageNumber) }
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        // Does the first load as well as setting the title.
        resolveTitle()
    }

    /**
     * Shows the section's title and loads its first page again.
     */
    fun resolveTitle() {
        // Example: with no title in map_params, a section titled {default: A} and a language code
        // it lacks shows A. If nothing is found, the title is set to null.
        val params = mapParams()
        val title = params?.get("title")
            ?: section?.title?.get(prefManager.languageCode)
            ?: section?.title?.get("default")
        requireView().findViewById<AppCompatTextView>(R.id.titleTextView)?.text = title
        val items = arguments?.getParcelableArrayList<Parcelable>("itemlist")
        if (items != null) {
            // Items that are not Content are dropped. The end is marked at once, since a static
            // list has no further pages, and the refresh spinner is stopped because no request
            // follows.
            contentAdapter.setItems(items.filterIsInstance<Content>())
            contentAdapter.markReachedEnd()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeSeeAllRefresh)?.isRefreshing = false
        } else {
            // Cleared first, so a swipe refresh starts again from page 1 instead of appending to
            // the old pages.
            contentAdapter.setItems(emptyList())
            loadPage(1)
        }
    }

    private fun loadPage(page: Int) {
        // Without map_params nothing is requested, and the grid stays as it is.
        val params = mapParams() ?: return
        // The presenter call runs on the IO dispatcher, off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            presenter().loadRecommendations(page, params)
        }
    }

    /**
     * Copied into a fresh HashMap, so callers never hold the bundle's own map. It is null when the
     * argument is missing or is not a HashMap.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mapParams(): HashMap<String, String>? =
        (arguments?.getSerializable("map_params") as? HashMap<String, String>)?.let { HashMap(it) }

    /**
     * The user lacks a plan of the content: the availability is loaded once more before giving up.
     */
    fun retryAvailabilityCheck(unAvailableList: ArrayList<Any>) {
        attemptCount++
        LoadDataLambda(this).invoke()
    }

    fun onApiError(error: ApiError) {
        // Every error path stops the refresh spinner first. Code -1 shows the no-internet view;
        // other errors toast their reason when there is one.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeSeeAllRefresh)?.isRefreshing = false
        if (error.code == -1) {
            showNoInternetView()
        } else if (!error.reason.isNullOrEmpty()) {
            Toast.makeText(requireContext(), error.reason, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showFailure(error: ApiError) {
        onApiError(error)
    }

    override fun showLoading() {
        loadDialog.showPaymentProgress()
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun showSubscriber(subscriber: Subscriber?) {
    }

    override fun showFireContents(contents: List<FireContent>) {
    }

    override fun showStream(stream: Stream, title: String, action: ContentActionType) {
        // content is lateinit and set by a grid click, so a stream that arrives before any click
        // throws.
        content.contentStream = stream
        AppUtils.openPlayer(requireContext(), content, null, "See All")
    }

    override fun showAvailability(availability: List<AvailabilityData>) {
        userAvailability.setAvailability(availability)
    }

    override fun showContentsPage(contents: List<Content>, page: Int) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeSeeAllRefresh)?.isRefreshing = false
        // An empty page is how the end of the list is detected; the items already shown stay.
        if (contents.isEmpty()) {
            contentAdapter.markReachedEnd()
        } else {
            contentAdapter.addItems(contents)
        }
    }

    override fun showErrorDetails(error: ApiError, type: ApiCallType) {
        onApiError(error)
    }

    override fun showFailureWithDetails(error: ApiError, type: ApiCallType?) {
        onApiError(error)
    }

    override fun onProfileListRecieve(profiles: List<Profile>) {
    }

    override fun showPageCount(count: Int) {
    }

    override fun onDestroyView() {
        // Removed before super, so the listener no longer fires for a fragment without a view.
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }
}
