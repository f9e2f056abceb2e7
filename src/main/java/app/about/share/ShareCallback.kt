/*
 * Handles the result of Branch link creation. On success it posts a ShareRunnable 200 ms later
 * through a new Handler. On error it shows the error message as a toast, launched in the
 * fragment's view lifecycle scope.
 */
package app.about.share

import android.os.Handler
import androidx.lifecycle.lifecycleScope
import app.content.util.showToastMessage
import com.melvebex.vlive.android.ui.about.AboutFragment
import io.branch.referral.Branch
import io.branch.referral.BranchError
import kotlinx.coroutines.launch

internal class ShareCallback(private val fragment: AboutFragment) : Branch.BranchLinkCreateListener {

    override fun onLinkCreate(uri: String?, error: BranchError?) {
        if (error == null) {
            Handler().postDelayed(ShareRunnable(fragment, uri), 200L)
        } else {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                showToastMessage(
                    fragment.requireContext(),
                    error.message
                )
            }
        }
    }
}
