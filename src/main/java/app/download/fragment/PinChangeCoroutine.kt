package app.download.fragment

import com.api.model.Success
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun changePin(
    fragment: DownloadFragment,
    pin: String?,
    success: Success,
    newPin: String?,
    dialog: BottomSheetDialog
) {
    // A null pin or newPin is sent as an empty string.
    fragment.presenter().activatePromo(
        pin.orEmpty(),
        success.value,
        newPin.orEmpty(),
        PinChangeCallback(fragment, dialog)
    )
}
