package app.payment.gateway.stc.dialog

import android.app.Activity
import android.view.View
import com.melvebex.vlive.android.ui.payment.gateway.stc.StcBahrainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * An [View.OnClickListener] that dismisses the given dialog and finishes the
 * hosting [activity] with a canceled result.
 */
class CancelAndFinishClickListener(private val dialog: BottomSheetDialog, private val activity: StcBahrainActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        // setResult must come before finish, or the caller does not receive the result.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
