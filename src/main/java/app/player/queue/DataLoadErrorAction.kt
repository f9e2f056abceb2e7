package app.player.queue

import app.sdk.network.ApiError

/**
 * What the music player service does when loading a list of contents failed.
 */
internal interface DataLoadErrorAction {
    suspend fun invoke(it: ApiError)
}
