/*
 * Applies the blurred dialog background to the given dialog using the fragment's activity. execute
 * must run while the fragment is attached, because requireActivity throws otherwise.
 */
package app.ui.details.list.actions

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.content.util.AppUtils.setDialogBlurredBackground

class ShowPinDialogJob(
    private val dialog: BottomSheetDialog,
    private val fragment: DetailListFragment
) {
    fun execute() {
        setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
