package com.melvebex.vlive.android.ui.setting

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

// Work done by the coroutine that MobileSettingFragment launches for its dialog
class ActivityLaunchBlock(private val dialog: BottomSheetDialog, private val fragment: MobileSettingFragment) {
    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached, so this
     * must run while it still is.
     */
    fun launch() {
        val activity = fragment.requireActivity()
        setDialogBlurredBackground(dialog, activity)
    }
}
