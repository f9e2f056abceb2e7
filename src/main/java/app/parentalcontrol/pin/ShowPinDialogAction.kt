/*
 * Holds a dialog and a fragment and, when invoked, passes the dialog and the fragment's activity
 * to setDialogBlurredBackground. requireActivity throws if the fragment is not attached.
 */
package app.parentalcontrol.pin

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import app.content.util.AppUtils as CommonUtils

class ShowPinDialogAction(dialog: BottomSheetDialog, fragment: ParentalControlFragment) {
    private var fragment: ParentalControlFragment? = null
    private var dialog: BottomSheetDialog? = null

    init {
        this.fragment = fragment
        this.dialog = dialog
    }

    suspend operator fun invoke() {
        CommonUtils.setDialogBlurredBackground(dialog!!, fragment!!.requireActivity())
    }
}
