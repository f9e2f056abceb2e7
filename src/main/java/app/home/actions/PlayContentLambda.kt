/*
 * Requests playback of the fragment's selected content with the given content and variant ids, so
 * selectedContent must already be set, as checkLoginLambda does.
 */
package app.home.actions

import app.deeplink.ContentActionType
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal suspend fun playContentLambda(fragment: HomeFragment, contentId: String, playableVariantId: String?) {
    fragment.presenter().requestPlayback(fragment.selectedContent.objectid, contentId, playableVariantId, ContentActionType.PLAY)
}
