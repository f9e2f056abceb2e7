/*
 * Passes the fragment's current item and the given PIN values on to the view model's loadStream
 * call.
 */
package app.ui.details.list.actions

import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment

suspend fun ContentPinCoroutine(
    fragment: DetailListFragment,
    oldPin : String,
    newPin : String?,
    actionType : ContentActionType
){
    // The !! throws a NullPointerException if detailObj or its objectid is null.
    DetailListFragment.getViewModel(fragment).loadStream(
        fragment.detailObj?.objectid!!,
        oldPin,
        newPin,
        actionType,
        false
    )
}
