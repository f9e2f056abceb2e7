/*
 * Shows the user's watchlist as category sections in a recycler view, with an empty-state message
 * and a delete action in the options menu. The fragment subscribes a single observer to the
 * FeedLiveData returned by presenter().getStatus(). Each list given to showItems is grouped into
 * headers and passed to the adapter. The contents list and actionMode are shared with helper
 * classes that receive this fragment. Its size drives the delete badge, and action mode ends once
 * the list is empty.
 */
package com.melvebex.vlive.android.ui.main.watchlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.api.Constants
import com.api.db.PrefManager
import com.api.model.FireContent
import com.api.model.content.CategoryType
import com.api.model.content.ObjectType
import com.streamnxt.plus.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import app.analytics.tracking.TrackerWrapper
import callbacks.StopListener
import app.ui.menu.ActionModeActiveCheck
import app.ui.menu.DeleteWatchListener
import app.ui.menu.SelectedContentCheck
import app.ui.menu.WatchListChangedObserver
import app.ui.menu.WatchListSelectionListener
import app.watchlist.adapter.GenreHeaderAdapter
import app.watchlist.model.WatchlistHeader
import app.ui.menu.factory.WatchlistPresenter
import app.ui.menu.factory.WatchlistView
import app.ui.common.FragmentNavigator.commitFragment as showFragment
import app.feed.FeedLiveData
import app.content.util.AppUtils
import app.content.util.hideView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_watch_list.*
import kotlinx.coroutines.launch

class WatchListFragment : VLiveFragment<WatchlistPresenter>(), WatchlistView, StopListener,
    DialogInterface.OnClickListener {

    @Keep
    companion object {
        fun newInstance(): WatchListFragment {
            return WatchListFragment()
        }
    }

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * The source currently observed, kept so the observer can be detached before a new source is
     * attached or when the fragment is destroyed.
     */
    private var liveData: FeedLiveData? = null
    var actionMode: ActionMode? = null
    /**
     * Its size is shown on the delete badge, and updateCountBadge finishes action mode when it is
     * empty.
     */
    val contents: MutableList<FireContent> = ArrayList()
    var optionsMenu: Menu? = null
    /**
     * Set in showItems to the number of watchlisted items, and only while the fragment is visible.
     */
    var itemCount: Int? = 0
    /**
     * The adapter is built on first access, and each helper is given this fragment so it can read
     * fragment state.
     */
    private val adapterLazy = lazy {
        GenreHeaderAdapter().apply {
            enabledProvider = ActionModeActiveCheck(this@WatchListFragment)
            contentFilter = SelectedContentCheck(this@WatchListFragment)
            listener = WatchListSelectionListener(this@WatchListFragment)
        }
    }
    val adapter by adapterLazy
    /**
     * One shared instance, so removeObserver in observeLiveData and onDestroy detaches the same
     * object that was registered.
     */
    private val observer: Observer<Any?> = WatchListChangedObserver(this)

    /**
     * With 3 items in contents the badge text becomes "3". With 0 items, action mode is finished
     * and the badge is not touched.
     */
    fun updateCountBadge() {
        if (contents.isEmpty()) actionMode?.finish()
        else {
            val item = actionMode?.menu?.findItem(R.id.actionDelete)
            val actionView = item?.actionView
            val textViewCount = actionView?.findViewById<TextView>(R.id.textCount)
            textViewCount?.run {
                visibility = if (contents.isEmpty()) View.GONE else View.VISIBLE
                text = contents.size.toString()
            }
        }
    }

    /**
     * Detaching from the previous source first keeps the observer on only one live data at a time.
     * The fragment itself is the lifecycle owner.
     */
    fun observeLiveData(liveData: FeedLiveData) {
        this.liveData?.removeObserver(observer)
        this.liveData = liveData
        liveData.observe(this, observer)
    }

    /**
     * Re-subscribes only while the fragment is visible. Otherwise no new source is observed.
     */
    override fun refreshWatchList() {
        if (isVisible) {
            observeLiveData(presenter().getStatus())
        }
    }

    /**
     * Casts context to MainActivity, which throws if the fragment is hosted by any other activity.
     */
    override fun gotoDownloads() {
        lifecycleScope.launch {
            showFragment(
                (context as MainActivity).supportFragmentManager,
                R.id.mainContainer,
                DownloadFragment(),
                true,
                true
            )
            val activity = context as MainActivity
            activity.setToolbarTitle(getString(R.string.my_downloads))
        }
    }

    override fun init() {
        // Resets a global flag before the list is wired up.
        Constants.IS_LONG_PRESS = false
        recyclerViewWatchList?.adapter = adapter
        // When connected the offline view is hidden. When offline, the view is told to show with
        // the negation of hasDownloads, so it gets true only when there are no downloads.
        registerConnectionObserver {
            if (it) hideNoInternetView()
            else {
                val hasDownloads = presenter().hasDownloads()
                showNoInternetView(!hasDownloads)
            }
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only the positive button clears the whole watchlist. The dialog is dismissed for every
        // button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter().removeAll()
        }
        dialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        with(menu) {
            // Clearing first prevents duplicate delete items when the menu is rebuilt.
            clear()
            inflater.inflate(R.menu.menu_delete, this)
            val item = findItem(R.id.actionDelete)
            val actionView = item?.actionView
            // Stored so showItems can show or hide the delete item later.
            optionsMenu = menu
            actionView?.setOnClickListener(DeleteWatchListener(this@WatchListFragment))
            // Every menu creation re-subscribes to a fresh source from the presenter.
            observeLiveData(presenter().getStatus())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is never invoked, so the delete item and the live
        // data subscription would be missing.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_watch_list, container, false)
    }

    override fun onDestroy() {
        // Action mode is ended before teardown, and the observer is removed afterwards.
        actionMode?.finish()
        super.onDestroy()
        liveData?.removeObserver(observer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        val activity = context as MainActivity
        activity.setToolbarTitle(getString(R.string.watch_list))
        super.onResume()
        // Repeats the offline check from init for the moment the fragment resumes.
        if (!AppUtils.isNetworkConnected(context)) {
            val hasDownloads = presenter().hasDownloads()
            showNoInternetView(!hasDownloads)
        }
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "WatchList")
    }

    override fun retry() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.listener = this@WatchListFragment
        // The view must be attached before the presenter is used by refreshWatchList or the menu
        // subscription.
        presenter().attachView(this)

    }

    override fun showItems(list: List<FireContent>) {
        // Items whose inwatchlist is null or false are dropped. Items in other categories count
        // toward itemCount but appear in no section.
        val watchList = list.filter { it.inwatchlist == true }
        val genreHeaderItems = mutableListOf<WatchlistHeader>()

        val movies = watchList.filter { it.category == CategoryType.MOVIE.name }
        val tvShows = watchList.filter { it.category == CategoryType.TVSHOW.name }
        val music = watchList.filter { it.category == CategoryType.MUSIC.name }
        // Live items need both the channel category and the channel object type.
        val live = watchList.filter {
            it.category == CategoryType.TVCHANEL.name && it.objecttype == ObjectType.CHANEL.name
        }

        // Sections are added in a fixed order and empty ones are skipped. For example, 2 movies
        // and 1 music item give two headers, movies then music.
        if (movies.isNotEmpty()) {
            genreHeaderItems.add(WatchlistHeader(R.string.movies, movies))
        }

        if (tvShows.isNotEmpty()) {
            genreHeaderItems.add(WatchlistHeader(R.string.series, tvShows))
        }

        if (music.isNotEmpty()) {
            genreHeaderItems.add(WatchlistHeader(R.string.music, music))
        }

        if (live.isNotEmpty()) {
            genreHeaderItems.add(WatchlistHeader(R.string.live, live))
        }

        // No sections: the delete item is hidden, the empty-state view is shown and the recycler
        // view is removed from layout.
        if (genreHeaderItems.isEmpty()) {
            optionsMenu?.findItem(R.id.actionDelete)?.isVisible = false
            val noInternetView = no_data_view
            noInternetView?.run {
                AppUtils.showWithAnimation(this, false, false, 3)
            }
            textNoDataTitle.text =
                getString(R.string.empty_watchlist_title)
            // The empty-state description depends on whether the user is logged in.
            if (presenter().isLoggedIn())
                textNoDataDescription.text =
                    getString(R.string.empty_watchlist_description_login_user)
            else
                textNoDataDescription.text =
                    getString(R.string.empty_watchlist_description_guest_user)
            AppUtils.showWithAnimation(textNoDataDescription, false, false, 3)
            val recyclerView = recyclerViewWatchList
            recyclerView?.visibility = View.GONE
        } else {
            optionsMenu?.findItem(R.id.actionDelete)?.isVisible = true
            val noInternetView = no_data_view
            noInternetView?.run {
                hideView(this)
            }
            val recyclerView = recyclerViewWatchList
            recyclerView?.visibility = View.VISIBLE
        }
        // While hidden, the adapter keeps its old list and itemCount is not updated.
        if (isVisible) {
            adapter.submitList(genreHeaderItems)
            itemCount = watchList.size
        }

    }

}
