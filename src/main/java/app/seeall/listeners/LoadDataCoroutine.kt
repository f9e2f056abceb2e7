/*
 * Suspend extension that runs the presenter's availability check with a null argument.
 */
package app.seeall.listeners

import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

suspend fun SeeAllFragment.loadDataCoroutine() {
    presenter().checkAvailability(null)
}
