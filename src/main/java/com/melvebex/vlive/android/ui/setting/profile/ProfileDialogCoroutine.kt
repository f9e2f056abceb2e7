package com.melvebex.vlive.android.ui.setting.profile

import d.i.b.f.f.d_2
import app.content.util.i_2

class ProfileDialogCoroutine(private val dialog: d_2,private val fragment: ProfileFragment)
{
    suspend operator fun invoke()
    {
        // requireActivity throws if the fragment is not attached when this runs.
        i_2.h(dialog, fragment.requireActivity())
    }
}
