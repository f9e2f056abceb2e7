/*
 * Sends an entered PIN, the previous PIN value and the original PIN to the view model's
 * verifyCoupon, passing a callback that confirms the change with a toast and then closes the given
 * dialog.
 */
package app.ui.details.list.actions

import app.content.util.showToastMessage
import app.content.util.AppUtils
import com.api.model.Success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import com.streamnxt.plus.R

suspend fun pinChangeCoroutine(
    fragment: DetailListFragment,
    enteredPin: String?,
    lastPin: Success,
    pinOriginal: String,
    dialogBox: BottomSheetDialog
){
    // A null entry is sent as an empty string rather than skipped.
    DetailListFragment.getViewModel(fragment).verifyCoupon(
        enteredPin ?: "",
        lastPin.value,
        pinOriginal,
        {
            showToastMessage(
                fragment.requireActivity(), fragment.getString(
                                          R.string.pin_change_success
                                  )
            )
            // The sheet is closed here, after the toast, and only when this callback runs.
            dialogBox.dismiss()
        }
    )
}
