package app.media.client.android.callback

/**
 * Told to reload its content when the signed-in user changes (logout, profile switch).
 */
interface ContentRefreshListener {
    fun refresh()
}
