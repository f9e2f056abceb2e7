/*
 * Branch link-creation callback that runs only while the fragment still has a view.
 * viewLifecycleOwner cannot be used without one. It then launches shareDetails with the
 * BranchError and requestKey, passing a null requestKey as an empty string.
 */
package app.details.actions

import androidx.lifecycle.lifecycleScope
import app.content.util.isNotNull as viewNotNull
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import io.branch.referral.Branch
import io.branch.referral.BranchError
import kotlinx.coroutines.launch

class ResponseCallback(private val fragment: DetailsFragment) : Branch.BranchLinkCreateListener {
    override fun onLinkCreate(requestKey: String?, response: BranchError?) {
        if (fragment.view.viewNotNull()) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.shareDetails(response, requestKey ?: "")
            }
        }
    }
}
