package app.ui.details.list.actions

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class ShowPinDialogJob(
    private val dialog: BottomSheetDialog,
    private val fragment: DetailListFragment
) {
    fun execute() {
        d.i.b.f.w.i_2.h(dialog, fragment.requireActivity())
    }
}
