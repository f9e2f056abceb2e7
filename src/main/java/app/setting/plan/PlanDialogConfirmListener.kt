/*
 * Closes the pending dialog, which must be non-null, then has the presenter clear its state.
 */
package app.setting.plan

import android.view.View
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PlanDialogConfirmListener(
    val fragment: PlansFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.pendingDialog!!.dismiss()
        fragment.presenter().clearState()
    }
}
