package app.home.actions

import com.melvebex.vlive.android.ui.main.home.HomeFragment
import d.i.b.f.f.d_2
import app.content.util.i_2

/**
 * requireActivity throws if the fragment is not attached.
 */
fun showDialogCoroutine(dialog: d_2, homeFragment: HomeFragment) {
    i_2.h(dialog, homeFragment.requireActivity())
}
