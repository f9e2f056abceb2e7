/*
 * Calls dismissIfShowing on the fragment's loadDialog when invoked and touches no other state.
 */
package com.melvebex.vlive.android.ui.login.lookup

import app.content.util.dismissIfShowing

class ShowLoadDialogCoroutine(
    val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke() {
        fragment.loadDialog.dismissIfShowing()
    }
}
