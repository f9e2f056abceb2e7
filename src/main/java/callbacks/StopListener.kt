package callbacks

/**
 * Callback with one no-argument method, run when the watchlist is to be reloaded.
 */
interface StopListener {
    fun refreshWatchList()
}
