/*
 * Marks the item in a related-content list that matches the media now in the player as selected,
 * then hands the list to the channel adapter.
 */
package com.melvebex.vlive.android.ui.player

import android.content.res.Configuration
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import app.player.livecategory.ChannelAdapter
import app.util.getMediaFromPlayer

class SelectedContentUpdater(
    private val activity: PlayerActivity,
    private val channelAdapter: ChannelAdapter
) : Function1<ContentList, Unit> {
    override fun invoke(relatedContent: ContentList) {
        val contentList = relatedContent.data
        val id = (getMediaFromPlayer(activity)?.t as Content?)?.objectid
        // Only the first match is marked; when nothing matches, no item is selected.
        val matchedContent = contentList.firstOrNull { (it.objectid == id) }
        matchedContent?.isSelected = true
        // In portrait the list replaces the adapter's items; in any other orientation it is
        // appended to them.
        if (activity.orientation ==
            Configuration.ORIENTATION_PORTRAIT
        ) {
            channelAdapter.setItems(contentList)
        } else {
            channelAdapter.addItems(contentList)
        }
    }
}
