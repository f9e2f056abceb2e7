package app.download.fragment

import com.api.model.Success
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import d.i.b.f.f.d_2

suspend fun changePin(
    fragment: DownloadFragment,
    pin: String?,
    success: Success,
    newPin: String?,
    dialog: d_2
) {
    // A null pin is sent as an empty string, while newPin is passed on as is, including null.
    fragment.pinPresenter().activatePromo(
        pin.orEmpty(),
        success.value,
        newPin,
        PinChangeCallback(fragment, dialog)
    )
}
