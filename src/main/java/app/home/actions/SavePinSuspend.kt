package app.home.actions

import com.melvebex.vlive.android.ui.main.home.HomeFragment

/**
 * Stores the parental-control PIN update flag.
 */
suspend fun HomeFragment.savePinSuspend() {
    // This only ever writes true for the "parentalControlPinUpdate" key.
    presenter().setParentalLock("parentalControlPinUpdate", true)
}
