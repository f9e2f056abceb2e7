/*
 * Callback that calls the fragment's onPlayClicked only when given true; false does nothing.
 */
package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class ShowOnTrue(private val fragment: DetailsFragment) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            fragment.onPlayClicked()
        }
    }
}
