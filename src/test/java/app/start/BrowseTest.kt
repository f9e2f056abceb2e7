package app.start

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.velsalin.fireworklibrary.PlaybackActivity
import com.velsalin.fireworklibrary.views.VideoFeed
import androidx.viewpager.widget.ViewPager
import org.robolectric.Robolectric
import com.streamnxt.plus.R
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.util.LinkProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Home, details and the watchlist, as a viewer taps through them. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class BrowseTest {
    @After
    fun reset() = Launch.reset()

    private fun details(activity: MainActivity) = activity.supportFragmentManager.fragments.filterIsInstance<DetailsFragment>()

    @Test
    fun leavingAMoviesDetailsGoesBackHome() {
        val activity = Launch.start() as MainActivity
        // the rail's items have their width, the first on the screen
        assertTrue(Launch.withinTheScreen(Launch.rail(activity, "Movies")!!.getChildAt(0)))
        Launch.tapRailItem(activity, "Movies", 0)
        assertTrue("The Long Road" in Launch.texts(activity))
        // leaving it lets go of the player core, which the app started with the config
        activity.onBackPressed()
        Launch.until(2) { false }
        assertEquals(emptyList<DetailsFragment>(), details(activity))
        assertTrue("Featured" in Launch.texts(activity))
    }

    @Test
    fun withDeckingOnHomeShowsTheDecksSectionsTheTrailersIncluded() {
        Launch.server.feature("isDeckingConfigEnabled", true)
        val activity = Launch.start()
        // the trailers rail lists the served trailers (of The Long Road and Night Signal)
        assertTrue(Launch.until { Launch.rail(activity, "Trailers")?.childCount == 2 })
        assertTrue(Launch.rail(activity, "Movies")!!.childCount > 0)
    }

    @Test
    fun aSeriesDetailsOpenOnAPhone() {
        val activity = Launch.start() as MainActivity
        Launch.tapRailItem(activity, "Series", 0)
        val shown = Launch.texts(activity)
        assertTrue(shown.toString(), "City Lights" in shown && "2 Seasons" in shown)
    }

    @Test
    fun aSeriesEpisodesTabListsItsSeasonsAndTheirEpisodes() {
        val activity = Launch.start() as MainActivity
        Launch.tapRailItem(activity, "Series", 0)
        val tab = details(activity).single().childFragmentManager.fragments.filterIsInstance<DetailListFragment>().single { it.info.listType.name == "EPISODES" }
        val seasons = tab.requireView().findViewById<Spinner>(R.id.spinnerEpisode)
        assertEquals(listOf("Season 1", "Season 2"), (0 until seasons.adapter.count).map { seasons.adapter.getItem(it) })
        // the last season's two episodes, then the first's
        assertEquals(1, seasons.selectedItemPosition)
        assertEquals(listOf("Back Again", "Last Call"), tab.trailerAdapter.currentList.map { it.title })
        seasons.setSelection(0)
        Launch.until(3) { false }
        assertEquals(listOf("First Night", "The Storm"), tab.trailerAdapter.currentList.map { it.title })
    }

    @Test
    fun theWatchlistListsWhatWasAdded() {
        val activity = Launch.startSignedIn() as MainActivity
        // two films and a series
        for ((rail, position) in listOf("Movies" to 0, "Movies" to 1, "Series" to 0)) {
            Launch.tapRailItem(activity, rail, position)
            Launch.tap(activity, R.id.textWatchlist)
            activity.onBackPressed()
            Launch.until(2) { false }
        }
        Launch.openMenu(activity, "WATCHLIST")
        // one row a category, each drawing its titles
        fun rows() = Launch.views(activity).first { it.id == R.id.recyclerViewWatchList } as RecyclerView
        fun titles(row: Int) = rows().getChildAt(row).findViewById<RecyclerView>(R.id.recyclerViewGenreList)
        assertEquals(2, rows().childCount)
        assertEquals(listOf(2, 1), listOf(titles(0).childCount, titles(1).childCount))
        // the films selected (a long press, then a tap) and deleted
        titles(0).getChildAt(0).performLongClick()
        Launch.until(2) { false }
        titles(0).getChildAt(1).performClick()
        Launch.until(2) { false }
        assertEquals("2", (Launch.views(activity).first { it.id == R.id.textCount && inSelectionBar(it) } as TextView).text)
        // the selection bar's delete
        Launch.views(activity).first { it.id == R.id.actionDelete && inSelectionBar(it) }.performClick()
        Launch.until(2) { false }
        Launch.views(activity).last { it.id == R.id.button_yes }.performClick()
        // a slow phone: each task of the main thread runs once the calls of those before it are back
        repeat(80) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(100)
        }
        Launch.until(4) { false }
        // the series alone
        assertEquals(1, rows().childCount)
        assertEquals(1, titles(0).childCount)
    }

    @Test
    fun theMoviesGenreDialogListsTheGenresAndOpensOneOfThem() {
        val activity = Launch.start() as MainActivity
        Launch.openMenu(activity, "MOVIES")
        // the selector shows, with room to be tapped
        assertTrue(Launch.views(activity).last { it.id == R.id.categoryLayout }.height > 0)
        Launch.tap(activity, R.id.categoryLayout)
        val shown = Launch.texts(activity)
        assertTrue(shown.toString(), "Drama" in shown && "Thriller" in shown)
        val list = Launch.views(activity).last { it.id == R.id.categoryList } as ListView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Thriller" }
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        Launch.until(3) { false }
        // Night Signal alone, not The Long Road (a drama), above the bottom bar
        assertEquals(listOf("1hr 35m "), Launch.texts(activity) - Launch.bottomBar(activity))
    }

    @Test
    fun searchResultsNarrowToACategory() {
        val activity = Launch.start() as MainActivity
        // an empty search asks nothing
        assertEquals(0, Launch.search(activity, "").adapter?.itemCount ?: 0)
        val results = Launch.search(activity, "n")
        assertTrue(results.adapter!!.itemCount > 4)
        val categories = Launch.views(activity).last { it.id == R.id.categoryRecyclerView } as RecyclerView
        val movie = activity.getString(R.string.category_movie).uppercase()
        var chip: View? = null
        for (position in 0 until categories.adapter!!.itemCount) {
            categories.scrollToPosition(position)
            Launch.until(1) { false }
            chip = (0 until categories.childCount).map { categories.getChildAt(it) }.firstOrNull { (it as TextView).text == movie } ?: continue
            break
        }
        chip!!.performClick()
        Launch.until(2) { false }
        // the four movies with an "n"
        assertEquals(4, results.adapter!!.itemCount)
        // a cleared box offers the voice search again
        (Launch.views(activity).last { it.id == R.id.autoCompleteView } as TextView).text = ""
        assertTrue(Launch.views(activity).any { it.id == R.id.imageButtonVoice })
    }

    @Test
    fun aBundlesItemsTabListsItsTitles() {
        val activity = Launch.start() as MainActivity
        Launch.search(activity, "Weekend").getChildAt(0).performClick()
        Launch.until(3) { false }
        val tab = details(activity).single().childFragmentManager.fragments.filterIsInstance<DetailListFragment>().single { it.info.listType.name == "ITEM" }
        assertEquals(listOf("Night Signal", "Paper Planets"), tab.trailerAdapter.currentList.map { it.title })
    }

    @Test
    fun aMoviesDetailsShowItsCastAndRelatedTitles() {
        val activity = Launch.start() as MainActivity
        Launch.tapRailItem(activity, "Movies", 0)
        val shown = Launch.texts(activity)
        assertTrue(shown.toString(), "Ana Ortiz, Ben Cole." in shown && "Mia Lund(Director)." in shown)
        // the tabs: the related titles (the other drama film) among them
        assertTrue(shown.toString(), "Related" in shown && "Dry Creek" in shown)
        // the details cover home, and their row of actions shows each one with room to be seen and tapped
        assertEquals(255, details(activity).single().requireView().background.alpha)
        val row = Launch.views(activity).single { it.id == R.id.layoutActions } as ViewGroup
        fun inRow(view: View): Boolean = view.parent === row || (view.parent as? View)?.let(::inRow) == true
        assertEquals(listOf("Like", "Dislike", "Start over", "Watch list", "Share", "Download"),
            Launch.views(activity).filter { it is TextView && it.text.isNotBlank() && inRow(it) }.map { (it as TextView).text.toString() })
        assertTrue((0 until row.childCount).map(row::getChildAt).filter { it.isShown }.all { it.width > 0 })
        // each a tap target of its own, a finger high
        assertTrue(listOf(R.id.textLike, R.id.textDislike, R.id.textstartover, R.id.textWatchlist, R.id.textShare, R.id.textDownload)
            .map { id -> Launch.views(activity).single { it.id == id } }.all { it.height >= 48 })
        // Play lies clear of the tabs and their pages, and the row can be scrolled to on this short screen
        fun bounds(id: Int) = details(activity).single().requireView().findViewById<View>(id).let { v ->
            IntArray(2).also(v::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertTrue(listOf(R.id.tabLayout, R.id.viewPager).none { Rect.intersects(bounds(R.id.buttonPlay), bounds(it)) })
        Launch.views(activity).single { it.id == R.id.scrollDetails }.scrollTo(0, (row.parent as View).top)
        Launch.until(1) { false }
        assertTrue(Rect().let { row.getGlobalVisibleRect(it) && it.height() == row.height })
        // its description, tapped on a phone, opens whole with the title
        Launch.views(activity).first { it.id == R.id.textDescription }.performClick()
        Launch.until(2) { false }
        val readMore = Launch.views(activity).filterIsInstance<TextView>().filter { it.id == R.id.labelTitle || it.id == R.id.labelDescription }
        assertEquals(listOf("The Long Road", "Two estranged brothers share a car, a map and a week to reach their mother's house."), readMore.map { it.text.toString() })
        // a guest opening a free title is told nothing, and its Play, labelled so, asks for the login
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue("Login to watch" in Launch.texts(activity))
        Launch.tap(activity, R.id.buttonPlay)
        assertTrue(Launch.views(activity).any { it.id == R.id.btnLogin })
    }

    @Test
    fun playingARentableTitleOffersTheRentalUpToThePayment() {
        val activity = Launch.startSignedIn() as MainActivity
        Launch.tapRailItem(activity, "Movies", 3)
        // opening it offers nothing yet
        assertTrue(details(activity).isNotEmpty())
        assertTrue("Iron Harbor" in Launch.texts(activity) && "\$3.0" !in Launch.texts(activity))
        Launch.tap(activity, R.id.buttonPlay)
        val price = Launch.views(activity).last { it is TextView && it.text == "\$3.0" }
        var row: View = price
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        Launch.tap(activity, R.id.buttonPurchase)
        val payment = shadowOf(activity.application).nextStartedActivity
        assertTrue(payment.toString(), payment.component!!.className.endsWith("PaymentActivity"))
    }

    @Test
    fun theHomeShortVideoFeedPlaysItsVideos() {
        val activity = Launch.start() as MainActivity
        val feed = Launch.views(activity).filterIsInstance<VideoFeed>().single()
        assertTrue(Launch.until { feed.childCount == 2 })
        assertTrue("Short videos" in Launch.texts(activity))
        feed.getChildAt(0).performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        val opened = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup()
        val player = (opened.get().findViewById<android.view.ViewGroup>(R.id.player_fragment).getChildAt(0) as PlayerView).player!!
        fun plays(id: String) = player.playbackState == Player.STATE_READY && player.currentMediaItem?.playbackProperties?.uri.toString().endsWith("/media/$id/stream.mp4")
        assertTrue(Launch.until { plays("fw1") })
        // a swipe to the next video plays it
        opened.get().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        assertTrue(Launch.until { plays("fw2") })
        opened.pause().stop().destroy()
    }

    @Test
    fun aLikeAndThenADislikeAreKeptForTheTitle() {
        val activity = Launch.startSignedIn() as MainActivity
        fun reopened(): Pair<Boolean, Boolean> {
            activity.onBackPressed()
            Launch.until(2) { false }
            Launch.tapRailItem(activity, "Movies", 1)
            val shown = Launch.views(activity)
            return (shown.first { it.id == R.id.textLike } as CheckedTextView).isChecked to (shown.first { it.id == R.id.textDislike } as CheckedTextView).isChecked
        }
        Launch.tapRailItem(activity, "Movies", 1)
        Launch.tap(activity, R.id.textLike)
        assertEquals(true to false, reopened())
        Launch.tap(activity, R.id.textDislike)
        assertEquals(false to true, reopened())
    }

    @Test
    fun aKidsProfileIsToldOnceThatAPlanTitleCannotBeBought() {
        val kids = Launch.startAsKids("kids-sheet@example.com")
        // Sports One, for subscribers: Play tells the kids profile once that it can't be bought
        Launch.tapRailItem(kids, "Live TV", 1)
        Launch.tap(kids, R.id.buttonPlay)
        Launch.until(3) { false }
        assertEquals(1, Launch.texts(kids).count { it == "Purchases are not allowed on a kids profile" })
        // and a link to Night Signal, on a plan, tells it once when it opens
        Launch.tap(kids, R.id.button_no)
        (kids as MainActivity).onNotificationClickedPayloadReceived(hashMapOf("wzrk_dl" to "content/play/m2"))
        Launch.until(5) { false }
        assertEquals(1, Launch.texts(kids).count { it == "Purchases are not allowed on a kids profile" })
    }

    @Test
    @Config(shadows = [WidevineDevice::class, BranchLinks::class, BranchSessions::class], instrumentedPackages = ["io.branch"])
    fun sharingATitleHandsItsLinkToTheChooser() {
        val activity = Launch.startSignedIn() as MainActivity
        Launch.tapRailItem(activity, "Movies", 0)
        Launch.tap(activity, R.id.textShare)
        var chooser: Intent? = null
        assertTrue(Launch.until { shadowOf(activity.application).nextStartedActivity?.also { chooser = it } != null })
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        assertEquals("Watch The Long Road on Video\nhttps://share.example/content/play/m1",
            chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // opened from outside, its path handed on as Branch hands it, it opens the title
        val opened = Launch.start(Intent(Intent.ACTION_VIEW, Uri.parse(BranchLinks.path)).addCategory(Intent.CATEGORY_BROWSABLE)) as MainActivity
        assertTrue(Launch.until { details(opened).any { it.requireArguments().getString("contentId")!!.contains("\"objectid\":\"m1\"") } })
    }

    private fun inSelectionBar(view: View): Boolean =
        generateSequence(view.parent) { it.parent }.any { it.javaClass.simpleName == "ActionBarContextView" }
}

/** Branch's link service answering a short-link request, as its servers would: a link to the deep link path asked for. */
@Implements(BranchUniversalObject::class)
class BranchLinks {
    @Implementation
    fun generateShortUrl(context: Context, properties: LinkProperties, callback: Branch.BranchLinkCreateListener) {
        path = properties.controlParams["\$android_deeplink_path"]
        val link = "https://share.example/" + properties.controlParams["\$android_deeplink_path"]!!.substringAfter("://")
        Handler(Looper.getMainLooper()).post { callback.onLinkCreate(link, null) }
    }

    companion object {
        /** The deep link path of the last link made. */
        var path: String? = null
    }
}
