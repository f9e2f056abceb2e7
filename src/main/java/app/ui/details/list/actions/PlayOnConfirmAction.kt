/*
 * A boolean callback that starts the fragment's PLAY content action only when given true; false
 * does nothing.
 */
package app.ui.details.list.actions

import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

class PlayOnConfirmAction(val fragment: DetailListFragment) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        if (confirm) {
            fragment.performContentAction(ContentActionType.PLAY)
        }
    }
}
