/*
 * Click listener that dismisses the given bottom sheet dialog whenever its view is clicked.
 */
package app.details.actions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class DialogDismissListener2(
    private val dialog: BottomSheetDialog,
) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}
