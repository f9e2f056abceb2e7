package com.melvebex.vlive.android.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.api.model.content.Content

/**
 * Shared by the screens of one activity: the episodes of the content on the details screen and
 * their total count (shown in the "Episodes (n)" tab).
 */
class ContentFilterViewModel : ViewModel() {
    val episodeList = MutableLiveData<List<Content>>()
    val episodeCount = MutableLiveData<Int>()
}
