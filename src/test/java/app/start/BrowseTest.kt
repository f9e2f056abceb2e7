package app.start

import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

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
        Launch.tapRailItem(activity, "Movies", 0)
        assertTrue("The Long Road" in Launch.texts(activity))
        // leaving it lets go of the player core, which the app started with the config
        activity.onBackPressed()
        Launch.until(2) { false }
        assertEquals(emptyList<DetailsFragment>(), details(activity))
        assertTrue("Featured" in Launch.texts(activity))
    }

    @Test
    fun aSeriesDetailsOpenOnAPhone() {
        val activity = Launch.start() as MainActivity
        Launch.tapRailItem(activity, "Series", 0)
        val shown = Launch.texts(activity)
        assertTrue(shown.toString(), "City Lights" in shown && "2 Seasons" in shown)
    }

    @Test
    fun theWatchlistListsWhatWasAdded() {
        Launch.start()
        Launch.signIn("demo@example.com", "demo1234")
        val activity = Launch.start() as MainActivity
        for (position in listOf(0, 2)) {
            Launch.tapRailItem(activity, "Movies", position)
            Launch.tap(activity, R.id.textWatchlist)
            activity.onBackPressed()
            Launch.until(2) { false }
        }
        Launch.openMenu(activity, "WATCHLIST")
        // one row a category, each drawing its titles
        val rows = Launch.views(activity).first { it.id == R.id.recyclerViewWatchList } as RecyclerView
        assertEquals(1, rows.childCount)
        assertEquals(2, rows.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerViewGenreList).childCount)
    }
}
