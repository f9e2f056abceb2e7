/*
 * Reacts to an ApiError from the login lookup: code 6003 opens an email dialog, code 6001 sets
 * socialSignup and calls resendCaptcha on the fragment, and any other code shows the error's
 * reason as a toast.
 */
package com.melvebex.vlive.android.ui.login.lookup

import app.sdk.network.ApiError
import app.content.util.showToastMessage
import com.melvebex.vlive.android.ui.login.dialogemail.EmailDialog

class ErrorCodeHandlerCoroutine(
    private val error: ApiError,
    val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke() {
        when {
            error.code == 6003 -> {
                // If showing the dialog throws IllegalStateException, the dialog is dropped
                // without any other reaction.
                try {
                    EmailDialog.newInstance(
                        fragment
                    ).show(fragment.parentFragmentManager, null)
                } catch (exception: IllegalStateException) {
                    // Ignored
                }
            }
            error.code == 6001 -> {
                fragment.socialSignup =true
                fragment.resendCaptcha()
            }
            else -> {
                try {
                    fragment.requireContext().showToastMessage(
                        error.reason
                    )
                }catch (exception: IllegalArgumentException){
                    // Ignored
                }
            }
        }
    }
}
