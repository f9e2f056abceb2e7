package callbacks

/**
 * Callback with one no-argument method, run when something stops.
 */
interface StopListener {
    fun onStop()
}
