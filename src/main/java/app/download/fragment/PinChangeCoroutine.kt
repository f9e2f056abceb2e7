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
    // A null pin is sent as an empty string, while newPin is passed on as is, including null.
    fragment.pinPresenter().activatePromo(
        pin.orEmpty(),
        success.value,
        newPin,
        PinChangeCallback(fragment, dialog)
    )
}
