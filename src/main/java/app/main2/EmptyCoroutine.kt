package app.main2

/**
 * The no-op run after a failed content load for casting: nothing is shown to the user.
 */
internal class EmptyCoroutine {
    fun run() {}
}
