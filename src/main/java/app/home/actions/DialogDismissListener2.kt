/*
 * Dismisses the held bottom sheet dialog on any click, without the cancel path that cancel() would
 * take.
 */
package app.home.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DialogDismissListener2(
    private val dialog: BottomSheetDialog,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
