/*
 * Loads countries through the fragment's presenter and passes the result to showVerifyDialog.
 */
package app.profile.listeners

import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

suspend fun verifyContactCoroutine(fragment: ProfileFragment) {
    ProfileFragment.presenterOf(fragment).loadCountries { showVerifyDialog(fragment, it) }
}
