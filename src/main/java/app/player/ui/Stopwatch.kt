package app.player.ui

class Stopwatch {

    internal var running: Boolean = false

    internal var startTime: Long = 0
    var elapsedMillis: Long = 0
        internal set

    /**
     * Adds the time elapsed since the last start to the running total.
     */
    fun accumulate() {
        if (!running) {
            return
        }
        elapsedMillis += System.currentTimeMillis() - startTime
        // Moving startTime to now stops later calls from counting the same interval twice.
        startTime = System.currentTimeMillis()
    }
}
