/*
 * Calls showPaymentProgress on the fragment's loadDialog when invoked and holds no state of its
 * own.
 */
package com.melvebex.vlive.android.ui.login.lookup

import app.content.util.showPaymentProgress

class HideLoadDialogCoroutine(
    private val fragment: LoginLookUpFragment
) {
    suspend operator fun invoke() {
        fragment.loadDialog.showPaymentProgress()
    }
}
