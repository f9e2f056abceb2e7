/*
 * Suspend extension that hands a list of FireContent items to the presenter's addContents.
 */
package app.seeall.listeners

import com.api.model.FireContent
import com.melvebex.vlive.android.ui.seeall.SeeAllFragment

suspend fun SeeAllFragment.processFireContentCoroutine(it: MutableList<FireContent>) {
    presenter().addContents(it)
}
