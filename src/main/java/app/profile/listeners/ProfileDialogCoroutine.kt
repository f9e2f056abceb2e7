package app.profile.listeners

import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import d.i.b.f.f.d_2
import app.content.util.i_2

class ProfileDialogCoroutine(
    private val dialog: d_2,
    private val fragment: ProfileFragment
) {
    /**
     * The fragment must be attached, because requireActivity throws IllegalStateException
     * otherwise.
     */
    suspend fun execute() {
        i_2.h(
            dialog,
            fragment.requireActivity()
        )
    }
}
