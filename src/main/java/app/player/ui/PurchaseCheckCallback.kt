/*
 * Handles a purchase check result. It records the episode index and retry count on the activity,
 * then either shows a purchase dialog or goes straight to payment. The dialog opens when the
 * Boolean is true or the id list does not hold exactly one entry.
 */
package app.player.ui

import android.content.pm.ActivityInfo
import com.api.model.content.Content
import com.api.model.content.PriceModel
import com.api.model.payment.TransactionPurpose
import app.content.util.AppUtils
import app.content.util.AppUtils.startPayment
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlin.jvm.internal.Ref

class PurchaseCheckCallback(
    private val activity: PlayerActivity,
    private val index : Int,
    private val retryCount: Int,
    private val ref: Ref.ObjectRef<Content?>
) : (ArrayList<String>, Boolean) -> Unit {
    override fun invoke(p1: ArrayList<String>, p2: Boolean) {
        activity.apply {
            episodeIndex = index
            this.retryCount=this@PurchaseCheckCallback.retryCount
            // The ref must already hold content when this runs.
            val content = ref.element!!
            // For example, two ids or an empty list lead to the dialog, while one id with false
            // goes to direct payment.
            if (p2 || p1.size != 1) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                var opt = PurchaseDialogFragment.newInstance(
                    p1,p2,{
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        showSubscriptionWarning(p1,content)
                    },
                    PurchaseLauncher(this, content),
                    content,
                    prefManager
                )
                opt.show(supportFragmentManager, "")
            } else {
                // Only a paid or rental availability whose id matches the single id qualifies; if
                // none matches, nothing happens.
                val avdata =
                    userAvailability.availability?.firstOrNull {
                        it.availabilityid == p1[0] && (it.pricemodel == PriceModel.PAID || it.pricemodel == PriceModel.RENTAL)
                    }
                avdata?.let {
                    startPayment(
                        content, arrayListOf(
                            avdata
                        ), 0, TransactionPurpose.PURCHASE.name,
                        1007
                    )
                }

            }
        }
    }
}
