/*
 * Builds and shows a bottom sheet that offers gallery, camera and, when allowed, delete choices,
 * plus a cancel button. Each choice gets its own click listener built from the ImagePickerListener
 * and the sheet, and the cancel button's listener gets only the sheet. The content view and all
 * listeners are set up before show(), so the sheet is complete when it first appears.
 */
package app.ui.common

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import androidx.fragment.app.FragmentActivity as FragmentHost
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.streamnxt.plus.R

object ImagePickerDialog {

    fun showImagePicker(activity: Activity, canDelete: Boolean?, listener: ImagePickerListener) {
        val mBottomSheetDialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        val sheetView = activity.layoutInflater.inflate(R.layout.dialog_image_picker, null)
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        AppUtils.setDialogBlurredBackground(mBottomSheetDialog, activity as FragmentHost)
        mBottomSheetDialog.setContentView(sheetView)
        sheetView.findViewById<AppCompatTextView>(R.id.txtImage).setOnClickListener(ListenerThenDismissListener(listener, mBottomSheetDialog))
        sheetView.findViewById<AppCompatTextView>(R.id.txtCamera).setOnClickListener(DismissThenSecondaryListener(mBottomSheetDialog, listener))
        // Only an explicit true shows the delete row; null behaves like false.
        if (canDelete == true) {
            sheetView.findViewById<AppCompatTextView>(R.id.txtDelete).visibility = View.VISIBLE
            sheetView.findViewById<View>(R.id.deleteView).visibility = View.VISIBLE
        } else {
            sheetView.findViewById<AppCompatTextView>(R.id.txtDelete).visibility = View.GONE
            sheetView.findViewById<View>(R.id.deleteView).visibility = View.GONE
        }
        // The listener is attached even when the row is GONE, but a GONE view cannot be tapped.
        sheetView.findViewById<AppCompatTextView>(R.id.txtDelete).setOnClickListener(DismissThenNeutralListener(mBottomSheetDialog, listener))
        sheetView.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener(DismissOnlyListener(mBottomSheetDialog))
        mBottomSheetDialog.show()
    }
}
