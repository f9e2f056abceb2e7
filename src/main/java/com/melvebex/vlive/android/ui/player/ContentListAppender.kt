/*
 * Appends every content item from a fetched list to the activity's channel playlist, reloads the
 * player's provider with the whole playlist, then requests genre recommendations for the stored
 * index.
 */
package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content
import com.api.model.content.genre.ContentList

class ContentListAppender(private val activity: PlayerActivity, private val index: Int) :
    Function1<ContentList, Unit> {
    override fun invoke(contentList: ContentList) {
        for (content in contentList.data) {
            (activity.channelPlaylist as MutableList<Content>).add(content)
        }
        // Clearing first stops addAll from leaving earlier items in the provider twice.
        activity.exoPlayer.provider().clear()
        activity.channelPlaylist?.run { activity.exoPlayer.provider().addAll((this)) }
        activity.loadGenreRecommendations(index)
    }
}
