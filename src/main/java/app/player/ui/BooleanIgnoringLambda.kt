package app.player.ui

// Ignoring boolean result
object BooleanIgnoringLambda : (Boolean) -> Unit {
    /**
     * Single shared instance; any Boolean passed in is discarded.
     */
    override fun invoke(p1: Boolean) {
    }
}
