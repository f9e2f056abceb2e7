/*
 * Sets isChecked true or false by comparing the season's number with the provider's current season
 * number, and returns the same season object.
 */
package app.player.ui

import com.api.model.Season
import com.melvebex.vlive.android.ui.player.PlayerActivity

internal class SeasonCheckedFunction(
    private val activity: PlayerActivity
) : (Season) -> Season {

    override fun invoke(season: Season) = season.apply {
        isChecked = number == activity.exoPlayer.provider().seasonNo()
    }
}
