/*
 * Handles a player menu click by showing the channel panel, then fetching genres from the
 * presenter inside the activity's lifecycle scope. The success callback fills the horizontal
 * category strip, and GenreDetailsOpener goes in as the second argument of fetchGenres.
 */
package app.player.ui

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.livecategory.CategoryAdapter
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.GenreDetailsOpener
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.launch

/**
 * A channel's playlist item: opens the channel list with the live genres as tabs, "All" first.
 * The adapter reports its first tab at once, so ChannelGenreLambda loads its channels.
 */
internal class ChannelListMenuListener(private val activity: PlayerActivity) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        with(activity) {
            findViewById<View>(R.id.chanellayout).visibility = View.VISIBLE
            findViewById<View>(R.id.imageButtonClose).setOnClickListener(HideChannelClickListener(this))
            // The launch is tied to the activity lifecycle, so it is cancelled when the activity
            // is destroyed.
            lifecycleScope.launch {
                // Genres are the keys of every map in TVCHANEL, flattened in order after the All
                // label, so maps {News, Sports} and {Kids} give All, News, Sports, Kids.
                presenter.fetchGenres({ response ->
                    val genres = listOf(getString(R.string.all_category)) + response.dataCheck.TVCHANEL.flatMap { it.keys }
                    findViewById<RecyclerView>(R.id.liveChannelCategoryItems).apply {
                        layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        // Each genre string serves as both the id and the title of its Content
                        // row, so ChannelGenreLambda receives the label itself, including All.
                        adapter = CategoryAdapter(clickListener = ChannelGenreLambda(activity),
                            categoryList = genres.map { Content(liveChannelGenreId = it, liveChannelGenreTitle = it) })
                    }
                }, GenreDetailsOpener(this@with))
            }
        }
        // Returning true marks the menu click as consumed.
        return true
    }
}
