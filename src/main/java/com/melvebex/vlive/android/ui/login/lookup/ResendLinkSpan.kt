/*
 * Clickable span that, when tapped, reruns the lookup submission in the fragment's lifecycleScope
 * on Dispatchers.IO. Because it runs in that scope, the job is cancelled once the fragment's
 * lifecycle is destroyed.
 */
package com.melvebex.vlive.android.ui.login.lookup

import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResendLinkSpan(
    private val fragment: LoginLookUpFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            LookUpSubmitCoroutine(fragment)()
        }
    }
}
