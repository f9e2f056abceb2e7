/*
 * View model holding a SingleLiveEvent that carries a Boolean PIN verification result to its
 * observers.
 */
package com.melvebex.vlive.android.base.viewmodel

import androidx.lifecycle.ViewModel
import app.ui.common.SingleLiveEvent

class PinVerifyViewModel() : ViewModel() {
    val pinVerified = SingleLiveEvent<Boolean>()
}
