/*
 * Passes the PIN (empty if null), the Success value and the token to the presenter's subscription
 * check. Its callback shows a success toast and closes the sheet.
 */
package app.home.actions

import com.api.model.Success
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.showToastMessage

suspend fun HomeFragment.pinChangeCoroutine(pin: String?, it: Success, token: String, bottomSheet: BottomSheetDialog) {
        presenter().checkSubscription(pin ?: "", it.value, token) {
            requireActivity().showToastMessage(getString(R.string.pin_change_success))
            bottomSheet.dismiss()
        }

}
