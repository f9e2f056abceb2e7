/*
 * Suspending step that asks the fragment's presenter for the parental control status, with
 * handlers that save the outcome in the fragment's preferences.
 */
package app.main2

import com.melvebex.vlive.android.ui.main.MainFragment

internal class ParentalCheckCoroutine(private val fragment: MainFragment) {
    suspend fun run() {
        val presenter = fragment.presenter()
        presenter.checkParentalControl(
            ParentalResponseHandler(fragment),
            ParentalErrorHandler(fragment)
        )
    }
}
