package com.melvebex.vlive.android.ui.setting

import d.i.b.f.f.d_2
import app.content.util.i_2

// Work done by the coroutine that MobileSettingFragment launches for its dialog
class ActivityLaunchBlock(private val dialog: d_2, private val fragment: MobileSettingFragment) {
    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached, so this
     * must run while it still is.
     */
    fun launch() {
        val activity = fragment.requireActivity()
        i_2.h(dialog, activity)
    }
}
