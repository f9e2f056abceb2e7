/*
 * Builds a DetailsFragment, fills its arguments and shows it in the main container, pushing the
 * transaction onto the back stack as "details". The arguments go into a Bundle before the
 * transaction so the fragment can read them when it is created. Nothing is shown once the
 * manager's state has been saved, and any exception is caught so it does not reach the caller.
 */
package app.ui.common

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R
import com.google.gson.Gson

suspend fun showDetails(fragmentManager: FragmentManager, clearAllFragments: Boolean, content: Content, fromDetails: Boolean, deepLinkAction: DeepLinkAction? = null, fromDeeplink: Boolean = false, screenSource: String) {
    try {
        val detailsFragment = DetailsFragment()
        val bundle = Bundle()
        // The whole Content object is serialized to JSON with Gson under the key "contentId", so
        // the fragment receives a string of the full object rather than only an id.
        bundle.putString("contentId", Gson().toJson(content))
        bundle.putBoolean("from_details", fromDetails)
        // When no deepLinkAction is passed, null is stored under "play".
        bundle.putParcelable("play", deepLinkAction)
        bundle.putBoolean("isFromDeeplink", fromDeeplink)
        bundle.putString("source", screenSource)
        detailsFragment.arguments = bundle

        // Committing after the state is saved would throw IllegalStateException, so the
        // transaction is skipped instead.
        if (fragmentManager.isStateSaved.not()) {
            fragmentManager.beginTransaction().apply {
                // add keeps the current fragment in the container beneath the new one; replace
                // removes it, and the back stack entry lets a pop bring it back.
                if (clearAllFragments) {
                    add(R.id.mainContainer, detailsFragment, "details")
                } else {
                    replace(R.id.mainContainer, detailsFragment, "details")
                }
                addToBackStack("details")
                commit()
            }
        }
    } catch (e: Exception) {

    }
}
