/*
 * Each call launches IdNotPresentToastCoroutine for the fragment in its lifecycleScope, which
 * cancels the work once the fragment's lifecycle is destroyed.
 */
package com.melvebex.vlive.android.ui.main.details.list

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.ui.details.list.actions.IdNotPresentToastCoroutine

class ReloadHandler(private val fragment: DetailListFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.lifecycleScope.launch { IdNotPresentToastCoroutine(fragment) }
    }
}
