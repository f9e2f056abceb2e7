/*
 * Opens StockActivity with the given availability ids and a start_from marker, through the music
 * player's result launcher, so its result comes back to that activity.
 */
package app.player.ui

import android.content.Intent
import com.melvebex.vlive.android.base.StockActivity
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

class LaunchStockActivityAction(
    val activity: MusicPlayerActivity,
    val availabilityIds: ArrayList<String>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, StockActivity::class.java)
        intent.putStringArrayListExtra(
            "availability_ids",
            availabilityIds
        )
        intent.putExtra("start_from", "DetailActivity")
        activity.resultLauncher.launch(intent, null)
    }
}
