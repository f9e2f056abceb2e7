package d.k.e.a.i.i.downloadvm

import androidx.lifecycle.ViewModel
import app.ui.common.SingleLiveEvent

class PinVerifyViewModel() : ViewModel() {
    val pinVerified = SingleLiveEvent<Boolean>()
}
