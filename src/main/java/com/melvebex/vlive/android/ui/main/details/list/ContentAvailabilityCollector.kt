/*
 * Stores the content on the fragment, then passes it to loadContent with the user's availability,
 * the session id, three fragment-bound handlers and a quality chosen from the screen.
 */
package com.melvebex.vlive.android.ui.main.details.list

import app.deeplink.ContentActionType
import app.ui.common.isHdScreen
import app.ui.common.isUltraHdScreen
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import app.content.util.loadContent

class ContentAvailabilityCollector(
    private val fragment: DetailListFragment,
    private val actionType: ContentActionType
) {
    suspend operator fun invoke(content: Content) {
        fragment.selectedContent = content

        content.loadContent(
            fragment.userAvailability,
            fragment.presenter().getSessionId(),
            UnavailableListHandler(fragment),
            AvailabilitySelectHandler(fragment, actionType),
            ReloadHandler(fragment),
            if (isUltraHdScreen(fragment.requireActivity())) ContentQuality.ULTRAHD
            else if (isHdScreen(fragment.requireActivity())) ContentQuality.HD
            else ContentQuality.SD
        )
    }
}
