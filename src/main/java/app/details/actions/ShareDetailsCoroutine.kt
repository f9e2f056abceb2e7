/*
 * When the Branch call reports no error, waits 200 ms and shares a message through shareContent;
 * when there is an error, it only reads the error message and shares nothing.
 */
package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R
import io.branch.referral.BranchError
import kotlinx.coroutines.delay
import app.content.util.AppUtils.shareContent

suspend inline fun DetailsFragment.shareDetails(error: BranchError?, shareLink: String) {
    when (error) {
        null -> {
            delay(200L)
            // share_message is filled with content.title and the app name, followed by a newline
            // and shareLink.
            val message = resources.getString(
                R.string.share_message, content.title,
                resources.getString(com.razorpay.R.string.app_name)
            ) + "\n" + shareLink
            shareContent(requireActivity(), message, content)
        }
        else -> {
            // An error is expected to carry a non-null message
            val message: String = error.message
        }
    }
}
