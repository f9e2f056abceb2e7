/*
 * Gives a bottom sheet dialog a blurred backdrop using the fragment's host activity;
 * requireActivity throws if the fragment is not attached.
 */
package app.ui.details.list.actions

import app.content.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

fun dialogActivityCoroutine(dialog: BottomSheetDialog, fragment: DetailListFragment){
    AppUtils.setDialogBlurredBackground(dialog, fragment.requireActivity())
}
