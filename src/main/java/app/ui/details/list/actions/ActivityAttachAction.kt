/*
 * Blurs the background behind a bottom-sheet dialog through AppUtils, using the host activity of
 * the given fragment.
 */
package app.ui.details.list.actions

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

internal class ActivityAttachAction(private val appCompatActivity: BottomSheetDialog,
                                    private val detailListFragmentRef : DetailListFragment) {

    fun run() {
         // requireActivity throws when the fragment is detached, so call run only while it is
         // attached.
         detailListFragmentRef.requireActivity().let {
             AppUtils.setDialogBlurredBackground(dialog = appCompatActivity, activity = it)
            }
        }
}
