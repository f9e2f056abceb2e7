/*
 * Submits a new parental-control PIN. run first dismisses the PIN sheet, then asks the fragment's
 * presenter to update the profile PIN with the OTP code and token. It passes two callbacks: one
 * toasts success, and the other toasts an invalid-OTP error and reopens the OTP dialog with the
 * same lookup type, code and OTP type.
 */
package app.parentalcontrol.pin

import app.sdk.network.ApiError
import com.api.model.LookUpType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import app.content.util.showToastMessage

class ChangePinCoroutine(
    private val dialog: BottomSheetDialog,
    private val fragment: ParentalControlFragment,
    private val pin: String,
    private val otpCode: String?,
    private val otpToken: String?,
    private val lookUpType: LookUpType,
    private val otpType: String,
) {
    suspend fun run() {
        dialog.dismiss()
        // Both OTP values are force-unwrapped, so a null code or token throws NullPointerException
        // after the sheet has already been dismissed.
        ParentalControlFragment.presenterOf(fragment).updateProfilePin(
            pin,
            otpCode!!,
            otpToken!!,
            ShowPinChangeSuccess(fragment),
            ShowInvalidOtpError(
                fragment = fragment,
                lookUpType = lookUpType,
                otpCode = otpCode,
                otpType = otpType,
            ),
        )
    }

    /**
     * Success callback. The Boolean it receives is not inspected, so any reported result shows the
     * success toast.
     */
    private class ShowPinChangeSuccess(
        private val fragment: ParentalControlFragment,
    ) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            showToastMessage(
                fragment.requireActivity(),
                fragment.getString(R.string.pin_change_success),
            )
        }
    }

    private class ShowInvalidOtpError(
        private val fragment: ParentalControlFragment,
        private val lookUpType: LookUpType,
        private val otpCode: String?,
        private val otpType: String,
    ) : (ApiError) -> Unit {
        /**
         * No branching on the ApiError: every failure reported here is shown as an invalid OTP.
         */
        override fun invoke(p1: ApiError) {
            showToastMessage(
                fragment.requireActivity(),
                fragment.getString(R.string.error_invalid_otp),
            )
            // Reopen the OTP dialog so the user can try again.
            fragment.showOtpDialog(
                lookUpType,
                otpCode,
                false,
                6,
                otpType,
            )
        }
    }
}
