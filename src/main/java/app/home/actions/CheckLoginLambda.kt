/*
 * Starts the home screen's handling of a tapped content item: it clears continue-watching state,
 * records the content and source screen on the fragment, then runs the parental-rating and
 * availability checks for a signed-in user or otherwise shows the login bottom sheet.
 */
package app.home.actions

import app.content.util.AppUtils.getStringRes
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.streamnxt.plus.R

internal fun checkLoginLambda(fragment: HomeFragment, content: Content) {
    fragment.continueWatchingPosition = 0
    fragment.continueWatchingContent = null
    fragment.selectedContent = content
    fragment.sourceScreen = "Home"
    if (fragment.presenter().isSignedIn()) {
        fragment.checkParentalRating(content)
        val skipPinCheck = true
        if (skipPinCheck) {
            fragment.checkContentAvailability()
        } else {
            fragment.showPinDialog(fragment.requireContext(), { success ->
                if (success) {
                    fragment.checkContentAvailability()
                }
            })
        }
    } else {
        val loginDialogBottomSheet = LoginDialogBottomSheet.newInstance(fragment)
        // If the transaction throws IllegalStateException, as commit does once the fragment's
        // state is saved, the login sheet is not shown and nothing is reported.
        try {
            val ft = fragment.childFragmentManager.beginTransaction()
            ft.add(loginDialogBottomSheet, fragment.requireActivity().getStringRes(R.string.login_pop_up))
            ft.commit()
        } catch (e: IllegalStateException) {
        }
    }
}
