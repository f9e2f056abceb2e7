package com.melvebex.vlive.android.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the screens of one activity: true once the user gained access to content (a plan
 * bought, a PIN entered), so the details screen loads its availability again.
 */
class AccessViewModel : ViewModel() {
    val accessGranted = MutableLiveData<Boolean>()
}
