/*
 * Acts on a PIN entered in a bottom sheet and picks one path by checking the arguments in a fixed
 * order: the switch state first, then the PIN-update flag, then the new/confirm pair, and
 * otherwise the setting key. The first and last paths dismiss the sheet at once. The two middle
 * paths first send the PIN through setPin and only go on after success; on error they keep the
 * sheet open and show invalidText.
 */
package app.parentalcontrol.pin

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.hideView
import app.content.util.AppUtils.isNotNull
import app.content.util.showWithAnimation
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlinx.coroutines.launch

suspend fun pinSubmitCoroutine(
    switchEnabled: Boolean?,
    bottomSheetDialog: BottomSheetDialog,
    invalidText: AppCompatTextView,
    parentalControlFragment: ParentalControlFragment,
    pin: String,
    isPinUpdate: Boolean?,
    newPin: String?,
    confirmPin: String?,
    settingKey: String?
) {
    // switchEnabled outranks every other argument; for example, false sends "DISABLED" together
    // with the PIN.
    if (isNotNull(switchEnabled)) {
        // Status given → update parental control status with the PIN
        bottomSheetDialog.dismiss()
        hideView(invalidText)
        parentalControlFragment.presenter().updatePinStatus(
            if (switchEnabled == true) "ENABLED" else "DISABLED", pin
        )
    } else if (isPinUpdate == true) {
        // Check the PIN → then run the PIN update
        parentalControlFragment.presenter().setPin(pin,
            onSuccess = {
                parentalControlFragment.viewLifecycleOwner.lifecycleScope.launch {
                    // The success callback is not a suspend context, so the follow-up job is
                    // launched in the view lifecycle scope.
                    ParentalPinUpdateJob(bottomSheetDialog, invalidText, parentalControlFragment).run()
                }
            },
            onError = {
                showWithAnimation(invalidText)
                parentalControlFragment.showError(it)
            })
    } else if (isNotNull(newPin) && isNotNull(confirmPin)) {
        // PIN change: verify current PIN → then set new PIN
        parentalControlFragment.presenter().setPin(pin,
            onSuccess = {
                bottomSheetDialog.dismiss()
                hideView(invalidText)
                parentalControlFragment.viewLifecycleOwner.lifecycleScope.launch {
                    pinChangeCoroutine(parentalControlFragment, newPin, confirmPin)
                }
            },
            onError = {
                showWithAnimation(invalidText)
                parentalControlFragment.showError(it)
            })
    } else {
        // Otherwise update the given setting
        bottomSheetDialog.dismiss()
        hideView(invalidText)
        parentalControlFragment.presenter().updateSetting(settingKey ?: "")
    }
}
