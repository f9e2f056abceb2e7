/*
 * Invoking it blurs the background behind the dialog using the fragment's activity.
 * requireActivity throws if the fragment is not attached.
 */
package app.ui.menu

import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

class ShowActivityDialogAction(
    private val dialog: BottomSheetDialog,
    private val fragment: WatchListFragment
) {

    operator fun invoke() {
        setDialogBlurredBackground(dialog, fragment.requireActivity())
    }

}
