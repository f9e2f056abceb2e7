/*
 * Suspending action that calls checkAvailability on the details fragment's presenter with null and
 * true.
 */
package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class DetailsLoadLambda(private val fragment: DetailsFragment) {
    suspend operator fun invoke() {
        val presenter = fragment.presenter()
        presenter.checkAvailability(null, true)
    }
}
