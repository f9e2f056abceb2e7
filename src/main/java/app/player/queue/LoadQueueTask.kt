package app.player.queue

/**
 * A step of the music player service that loads or plays its queue; run from a coroutine.
 */
internal interface LoadQueueTask {
    suspend fun run()
}
