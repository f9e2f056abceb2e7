/*
 * Applies a blurred background to a bottom sheet dialog through its profile fragment's activity
 * when invoked from a coroutine; requireActivity throws if the fragment is detached.
 */
package com.melvebex.vlive.android.ui.setting.profile

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.AppUtils.setDialogBlurredBackground

class ProfileDialogCoroutine(private val dialog: BottomSheetDialog,private val fragment: ProfileFragment)
{
    suspend operator fun invoke()
    {
        setDialogBlurredBackground(dialog, fragment.requireActivity())
    }
}
