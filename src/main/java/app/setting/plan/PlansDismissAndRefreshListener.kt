/*
 * Dismisses the bottom sheet, then calls onSessionReady on the host activity only if it is a
 * BaseSessionActivity; other hosts or a detached fragment just get the dismissal.
 */
package app.setting.plan

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import app.ui.base.BaseSessionActivity

class PlansDismissAndRefreshListener(
    val sheetDialog: BottomSheetDialog,
    val fragment: PlansFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheetDialog.dismiss()
        (fragment.activity as? BaseSessionActivity<*>)?.onSessionReady()
    }
}
