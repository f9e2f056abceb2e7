package com.app.client.android.base.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the screens of one activity: true while the details screen waits for the user's
 * subscriptions to reload before it updates the watch progress.
 */
class ContentDetailsViewModel : ViewModel() {
    val updateProgressPending = MutableLiveData<Boolean>()
}
