/*
 * When invoked with an availability list, an optional selected index and a level type, it packs
 * them with the content into an intent for PaymentActivity. It then launches that intent through
 * the music player's result launcher, so the result returns to that activity.
 */
package app.player.ui

import android.content.Intent
import android.os.Parcelable
import com.api.model.content.Content
import com.api.model.content.LevelType
import com.api.model.payment.TransactionPurpose
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity

class LaunchPaymentAction(
    private val activity: MusicPlayerActivity,
    private val content: Content
) : (List<*>, Int?, LevelType?) -> Unit {
    override fun invoke(
        availabilityList: List<*>,
        selectedAvailability: Int?,
        levelType: LevelType?
    ) {
        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtra("content", content)
        intent.putParcelableArrayListExtra(
            "availability_list",
            availabilityList as ArrayList<out Parcelable>
        )
        // A null selection is sent as 0.
        intent.putExtra("selected_availability", selectedAvailability ?: 0)
        intent.putExtra("transactionpurpose", TransactionPurpose.PURCHASE.name)
        intent.putExtra("leveltype", levelType)
        activity.resultLauncher.launch(intent, null)
    }
}
