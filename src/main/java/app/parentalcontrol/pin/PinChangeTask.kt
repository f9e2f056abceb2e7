/*
 * Asks the fragment's presenter to change the profile PIN. On success it shows a confirmation
 * toast and closes the bottom sheet. On failure it passes the error to the fragment.
 */
package app.parentalcontrol.pin

import com.api.model.Success
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.showToast

suspend fun pinChangeTask(
    fragment: ParentalControlFragment,
    value: String?,
    st: Success,
    s: String,
    dialog: BottomSheetDialog
) {
    // A null value becomes an empty string. st.value is passed as the setting and s as the new
    // PIN.
    ParentalControlFragment.presenterOf(fragment).updateProfilePin(value.orEmpty(), st.value, s,
        {
            fragment.requireActivity().showToast(fragment.getString(R.string.pin_change_success))
            dialog.dismiss()
        },
        { fragment.showError(it) })
}
