/*
 * Handles the set of unavailable ids. It stores TEMP as episodeIndex and stores retryCount on the
 * activity, then shows the subscription warning for those ids. finalContent must hold a non-null
 * Content when this is called.
 */
package app.player.ui

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlin.jvm.internal.Ref

class UnavailableIdsLambda(
    private val activity: PlayerActivity,
    private val TEMP: Int,
    private val retryCount: Int,
    private val finalContent: Ref.ObjectRef<Content?>
) : (ArrayList<String>) -> Unit {
    override fun invoke(unAvailableIdSet: ArrayList<String>) {
        activity.episodeIndex = TEMP
        activity.retryCount = retryCount
        activity.showSubscriptionWarning(
            unAvailableIdSet,
            finalContent.element!!
        )
    }
}
