/*
 * Click listener that closes the message dialog; the !! throws if it is null at click time.
 */
package app.setting.plan

import android.view.View
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlansDismissPendingListener(val fragment: PlansFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.messageDialog!!.dismiss()
    }
}
