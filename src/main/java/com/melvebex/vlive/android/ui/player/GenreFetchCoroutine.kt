/*
 * Requests the channel EPG for the current content's genre and sends errors to the activity.
 */
package com.melvebex.vlive.android.ui.player

class GenreFetchCoroutine(private val activity: PlayerActivity) {
    suspend fun fetchGenreDetails() {
        // A missing content or genre is sent as an empty string.
        activity.presenter.fetchChannelEpg(
            activity.currentContent?.genre ?: "",
            GenreDetailsOpener(activity)
        )
    }
}
