/*
 * Callback that sets the fragment's pinVerified value to true when invoked with true; false is
 * ignored.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

internal class ReadyFlagListener(private val detailListFragmentRef : DetailListFragment) : (Boolean) -> Unit {
    override fun invoke(isReady: Boolean) {
        if(isReady) detailListFragmentRef.pinVerifyViewModel?.pinVerified?.setValue(true)
    }
}
