package app.player.ui

import android.content.pm.ActivityInfo
import app.content.util.AppUtils.startPayment
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.LevelType
import com.api.model.payment.TransactionPurpose
import com.melvebex.vlive.android.ui.player.PlayerActivity

/**
 * Launches the purchase flow for the content in portrait orientation
 */
class PurchaseLauncher(
    private val activity: PlayerActivity,
    private val content: Content
) : (List<AvailabilityData>, Int, LevelType?) -> Unit {
    override fun invoke(availabilityList: List<AvailabilityData>, position: Int, quality: LevelType?) {
        // StreamLoader checks for exactly this orientation value to restore landscape after a
        // successful fetch.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        // availabilityList must be an ArrayList at runtime or the cast throws. Quality is passed
        // by enum name or null.
        activity.startPayment(
            content,
            availabilityList as ArrayList<AvailabilityData>,
            position,
            TransactionPurpose.PURCHASE.name,
            1007,
            false,
            null,
            quality?.name
        )
    }
}
