package com.melvebex.vlive.android.ui.setting.profile

import android.app.Dialog

/**
 * A shared no-op dialog callback: invoking it with any Dialog does nothing.
 */
object ProfileDialogCallback: ((Dialog) -> Unit?)
{
    override fun invoke(dialog: Dialog){}
}
