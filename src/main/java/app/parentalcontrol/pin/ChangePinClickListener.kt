/*
 * Handles the confirm tap on the four-box PIN entry. It joins the digit boxes into one PIN. On
 * exactly four characters it clears the boxes and starts ChangePinCoroutine on the fragment's view
 * lifecycle scope, passing the stored OTP reference, session, lookup type and OTP type. Any other
 * length only shows an invalid-PIN toast.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.api.model.LookUpType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

internal class ChangePinClickListener(
    private val pinFirst: AppCompatEditText,
    private val pinSecond: AppCompatEditText,
    private val pinThird: AppCompatEditText,
    private val pinFourth: AppCompatEditText,
    private val fragment: ParentalControlFragment,
    private val view: View,
    private val dialog: BottomSheetDialog,
    private val otpRef: String?,
    private val otpSession: String?,
    private val lookUpType: LookUpType,
    private val otpType: String,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each box is trimmed and the pieces are concatenated, so boxes holding 1, 2, nothing and
        // 4 give "124", which has length 3 and is rejected below.
        val pin = listOf(
            pinFirst.text?.trim(),
            pinSecond.text?.trim(),
            pinThird.text?.trim(),
            pinFourth.text?.trim(),
        ).joinToString("")
        // Only a complete four-digit PIN is submitted; the fields are cleared first.
        if (pin.length == 4) {
            // The boxes are emptied and focus returns to the first one before the request starts,
            // so a retry begins from a blank entry.
            pinFirst.setText("")
            pinSecond.setText("")
            pinThird.setText("")
            pinFourth.setText("")
            pinFirst.requestFocus()
            // Launching on the view lifecycle scope cancels the coroutine if the fragment's view
            // is destroyed before it finishes.
            val scope = fragment.viewLifecycleOwner.lifecycleScope
            scope.launch {
                ChangePinCoroutine(
                    dialog = dialog,
                    fragment = fragment,
                    pin = pin,
                    otpCode = otpRef,
                    otpToken = otpSession,
                    lookUpType = lookUpType,
                    otpType = otpType,
                ).run()
            }
        } else {
            showToastMessage(view.context, fragment.requireContext().getString(R.string.invalid_pin_entered))
        }
    }
}
