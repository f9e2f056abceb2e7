/*
 * Runs the search screen as the presenter's SearchView: onViewCreated attaches the presenter, and
 * init wires the search box, the result grid and the category row to the handler classes of
 * app.search.ui, each given this fragment. Typed text reaches the recent and suggestion adapters
 * through SearchTextWatcher. Results come back through showSearchResults, which replaces contents
 * and rebuilds the category row. A clicked result is stored in selectedContent before its details
 * open, and playStream later reads it, so a stream must not arrive before a click. Voice input
 * returns in onActivityResult, where it fills the box, is saved to recent searches and is tracked.
 */
package com.melvebex.vlive.android.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse.presenter.SearchPresenter
import app.browse.presenter.SearchView
import app.common.util.SubscriberUtils
import app.content.util.AppUtils
import app.content.util.dismissIfShowing
import app.content.util.showPaymentProgress
import app.content.util.startStockActivityFromFragment
import app.deeplink.ContentActionType
import app.detail.ui.CategoryAdapter
import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import app.search.ui.CategoryFilterHandler
import app.search.ui.ClearSearchClickListener
import app.search.ui.ContentAdapter
import app.search.ui.ContentSelectionHandler
import app.search.ui.RecentSearchAdapter
import app.search.ui.RecentSearchObserver
import app.search.ui.SearchBackStackListener
import app.search.ui.SearchEditorActionListener
import app.search.ui.SearchHistoryHandler
import app.search.ui.SearchKeyFillHandler
import app.search.ui.SearchQueryRequest
import app.search.ui.SearchSubmitHandler
import app.search.ui.SearchSuggestionAdapter
import app.search.ui.SearchTextWatcher
import app.search.ui.ShowDropDownRunnable
import app.search.ui.SuggestionItemClickListener
import app.search.ui.VoiceSearchClickListener
import app.ui.common.FragmentNavigator
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Stream
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import javax.inject.Inject
import com.streamnxt.plus.R as AppR

/**
 * The search screen: a search box with recent searches and suggestions, and a grid of results.
 * Popular searches (the screen's section from the app config) fill the grid before a query is
 * made, when the config enables them.
 */
class SearchFragment : VLiveFragment<SearchPresenter>(), SearchView {

    /**
     * Its appConfig decides in init whether popular searches load.
     */
    @Inject
    lateinit var prefManager: PrefManager

    /**
     * The content whose play request is in progress.
     */
    lateinit var selectedContent: Content

    /**
     * Set from the presenter in init and replaced by showSubscriber. Its ids feed the profile type
     * sent with voice searches.
     */
    var subscriber: Subscriber? = null

    /**
     * The results last shown, which the category filter picks from.
     */
    var contents: List<Content> = emptyList()

    /**
     * Read once, when init builds the grid's layout manager; changing it later does not reflow the
     * grid.
     */
    var gridSpanCount = 3

    /**
     * 0 while no result page has loaded; the last loaded page after.
     */
    var lastRequestType = 0

    /**
     * These adapters are lazy, so each is created on first use in init, when requireContext() is
     * available. The category adapter routes its clicks to CategoryFilterHandler with this
     * fragment.
     */
    private val searchAdapter by lazy { ContentAdapter(getTagLocal, true) }
    private val categoryAdapter by lazy { CategoryAdapter().apply { onCategoryClick = CategoryFilterHandler(this@SearchFragment) } }
    private val recentAdapter by lazy { RecentSearchAdapter(requireContext()) }
    private val suggestionAdapter by lazy { SearchSuggestionAdapter(requireContext()) }
    /**
     * Lazy, so the instance removed in onDestroyView is the same one added in init.
     */
    private val backStackListener by lazy { SearchBackStackListener(this) }

    /**
     * Opens the details of a result or a picked suggestion.
     */
    val contentClickListener: (Content) -> Unit = { content ->
        selectedContent = content
        FragmentNavigator.openContentDetails(parentFragmentManager, content)
    }

    @JvmName("searchAdapterOf")
    fun getSearchAdapter(): ContentAdapter = searchAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    override fun init() {
        subscriber = presenter().getSubscriber()
        val view = requireView()
        // The lookup has no null check, so the layout must contain autoCompleteView or init
        // throws.
        val autoCompleteView = view.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)

        recentAdapter.onSearchClick = SearchSubmitHandler(this)
        recentAdapter.onItemClick = SearchKeyFillHandler(this)
        recentAdapter.onDeleteClick = SearchHistoryHandler(this)
        suggestionAdapter.suggestionProvider = SearchQueryRequest(this)
        suggestionAdapter.onSuggestionClick = ContentSelectionHandler(this)
        // The stored searches of this screen, keyed by searchFrom(), are observed for the view's
        // lifetime and pushed into the recent adapter.
        presenter().observeSearch(searchFrom()).observe(viewLifecycleOwner, RecentSearchObserver(recentAdapter))

        // The box starts with the recent adapter as its drop-down; the text watcher is given both
        // adapters.
        autoCompleteView.setAdapter(recentAdapter)
        autoCompleteView.addTextChangedListener(SearchTextWatcher(this, recentAdapter, suggestionAdapter))
        autoCompleteView.setOnEditorActionListener(SearchEditorActionListener(this))
        autoCompleteView.onItemClickListener = SuggestionItemClickListener(this)
        // Posted, so it runs on a later pass of the main loop, after this setup has finished.
        autoCompleteView.post(ShowDropDownRunnable(this))
        view.findViewById<AppCompatImageButton>(R.id.imageButtonClear)?.setOnClickListener(ClearSearchClickListener(this))
        view.findViewById<AppCompatImageButton>(R.id.imageButtonVoice)?.setOnClickListener(VoiceSearchClickListener(this))

        searchAdapter.onContentClick = contentClickListener
        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = GridLayoutManager(requireContext(), gridSpanCount)
            adapter = searchAdapter
        }
        with(view.findViewById<RecyclerView>(R.id.categoryRecyclerView)) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        // Removed again in onDestroyView. Each init adds it once more, so init must run once per
        // view.
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)

        // A null config, feature block or flag counts as off; the grid then stays empty until a
        // search is made.
        if (prefManager.appConfig?.featureEnabled?.hasPopularSearch == true) {
            loadSearchPage(1)
        }
    }

    /**
     * Loads a page of popular searches from the section's endpoint ("map_params" argument).
     */
    fun loadSearchPage(page: Int) {
        // The argument is copied into a new map, so the presenter never gets the bundle's own map.
        // A missing argument, or one that is not a HashMap, returns before lastRequestType
        // changes.
        @Suppress("UNCHECKED_CAST")
        val params = (arguments?.getSerializable("map_params") as? HashMap<String, String>)?.let { HashMap(it) }
            ?: return
        // Set before the request; setPageIndex may later overwrite it with the page the presenter
        // reports.
        lastRequestType = page
        // Example: page 1 with {endpoint=e, title=t} sends e, the whole map, 1 and t.
        presenter().logEvent(params["endpoint"], params, page, params["title"])
    }

    /**
     * Keeps the query in the recent searches of this screen.
     */
    fun searchFromArguments(query: String) {
        presenter().saveSetting(query, searchFrom())
    }

    /**
     * Shows the no-data view for an empty result list; null or results hide it.
     */
    fun updateEmptyState(results: List<Content?>?) {
        requireView().findViewById<View>(R.id.no_data_view)?.visibility =
            if (results != null && results.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The user lacks the plans of the content they tried to play: opens the plans screen for them.
     */
    fun sendSearchAnalytics(unAvailableList: ArrayList<Content>) {
        // 1007 is the request code the plans screen is started with; onActivityResult here reacts
        // only to 102.
        startStockActivityFromFragment(this, unAvailableList, "Search", 1007, source = "Search")
    }

    fun showApiError(error: ApiError, msg: Int) {
        // Code -1 shows the no-internet view. Other errors toast their reason, and an error with
        // an empty or null reason shows nothing.
        if (error.code == -1) {
            showNoInternetView()
        } else if (!error.reason.isNullOrEmpty()) {
            Toast.makeText(requireContext(), error.reason, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Defaults to "search", which also keys the stored recent searches of this screen.
     */
    private fun searchFrom(): String = arguments?.getString("from") ?: "search"

    override fun showSubscriber(subscriber: Subscriber?) {
        this.subscriber = subscriber
    }

    override fun playStream(stream: Stream, contentId: String, action: ContentActionType) {
        // selectedContent is lateinit, so a stream that arrives before contentClickListener has
        // run throws instead of playing. The stream is stored on the content object itself before
        // the player opens.
        selectedContent.contentStream = stream
        AppUtils.openPlayer(requireContext(), selectedContent, null, "Search")
    }

    override fun showFailure(error: ApiError, type: ApiCallType) {
        showApiError(error, -1)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun showLoading() {
        loadDialog.showPaymentProgress()
    }

    override fun showError(error: ApiError) {
        showApiError(error, -1)
    }

    override fun setPageIndex(pageIndex: Int) {
        // Pages reported by the presenter replace the one set in loadSearchPage.
        lastRequestType = pageIndex
    }

    override fun showErrorDialog(error: ApiError, msg: Int, type: ApiCallType?) {
        showApiError(error, msg)
    }

    override fun showAvailability(info: List<AvailabilityData?>) {
        // Null entries are dropped before they reach the availability holder.
        userAvailability.setAvailability(info.filterNotNull())
    }

    override fun showSearchResults(result: List<Content?>, query: String?) {
        // Example: [A, null, B] becomes [A, B], which the category filter later picks from.
        contents = result.filterNotNull()
        // Always passes page 1, whatever page the results came from.
        searchAdapter.updateContent(1, contents)
        // the results' categories narrow them; the first shows them all
        categoryAdapter.selectedPosition = RecyclerView.NO_POSITION
        // Example: contents in categories X, none, X and Y give [POPULARSEARCH, X, Y]; contents
        // with no category are left out and repeats are removed. An empty result gives an empty
        // row rather than a lone POPULARSEARCH.
        categoryAdapter.submitList(if (contents.isEmpty()) emptyList() else listOf(CategoryType.POPULARSEARCH) + contents.mapNotNull { it.category }.distinct())
        updateEmptyState(contents)
    }

    override fun onProfileListRecieve(profiles: List<Profile?>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 is the voice search of VoiceSearchClickListener.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Uses the recognizer's first and most likely result. With no data or no results, it
            // returns without searching.
            val spoken = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: return
            // Passing false keeps the drop-down from filtering on the filled-in text.
            requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setText(spoken, false)
            searchFromArguments(spoken)
            // Logged with the screen's "category" argument and with the profile type built from
            // the subscriber's ids; a null subscriber passes nulls.
            presenter().trackEvent(
                spoken,
                arguments?.getString("category"),
                SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode)
            )
        }
    }

    override fun onDestroyView() {
        // Removed before super, so the listener no longer fires for a fragment without a view.
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }
}
