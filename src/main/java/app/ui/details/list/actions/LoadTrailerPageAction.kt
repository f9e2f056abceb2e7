/*
 * Passes the position, as a string, to the presenter's updateProfileSetting along with the content
 * objectId and the subscriber's profile type.
 */
package app.ui.details.list.actions

import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import app.common.util.SubscriberUtils

internal class LoadTrailerPageAction(private val detailListFragmentRef : DetailListFragment, private val position: Int) {

    suspend fun run() {
        // Does nothing when objectId is null.
        detailListFragmentRef.info.objectId?.let {
            detailListFragmentRef.presenterFor().updateProfileSetting(it, position.toString(),
                SubscriberUtils.getProfileType(detailListFragmentRef.subscriber?.subscriberId, detailListFragmentRef.subscriber?.profileId,
                    detailListFragmentRef.subscriber?.kidsMode))
        }
    }
}
