/*
 * Asks the fragment's presenter to update availability, passing null and 0.
 */
package app.home.actions

import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal suspend fun loadDataLambda(fragment: HomeFragment) {
    fragment.presenter().updateAvailability(null, 0)
}
