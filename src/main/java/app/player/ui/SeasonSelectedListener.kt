/*
 * On season selection, clears the activity lock so the playlist can reopen at end, switches the
 * playlist view to that season and refreshes the adapter; a non-numeric season string makes toInt
 * throw.
 */
package app.player.ui

import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class SeasonSelectedListener(private val activity: PlayerActivity, private val adapter: SeasonAdapter) : (String) -> Unit {
    override fun invoke(currentSeason: String) {
        activity.isLocked = false
        activity.findViewById<PlayListView>(R.id.playListView).switchSeason(currentSeason.toInt())
        adapter.notifyDataSetChanged()
    }
}
