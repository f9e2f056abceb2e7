/*
 * Suspending action that asks the details fragment's presenter to re-check availability, passing
 * null and true.
 */
package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment

internal class ResetStateLambda(val fragment: DetailsFragment) {
    suspend fun reset() {
        val presenter = fragment.presenter()
        presenter.checkAvailability(null, true)
    }
}
