package app.setting.actions

/**
 * Shares the suspend execute() shape of the other actions here.
 */
class NoOpCoroutine() {
    // Does nothing.
    suspend fun execute() {
    }
}
