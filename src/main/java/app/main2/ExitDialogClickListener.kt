/*
 * Exit button handler that dismisses the bottom sheet first, then finishes this activity and every
 * activity below it in the same task.
 */
package app.main2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ExitDialogClickListener(
    private val dialog: BottomSheetDialog,
    private val activity: BaseMainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.finishAffinity()
    }
}
