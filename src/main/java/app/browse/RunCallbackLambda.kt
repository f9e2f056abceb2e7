package app.browse

/**
 * Accepts a list of any element type; a null onComplete makes each call a no-op.
 */
class RunCallbackLambda (
        private val onComplete:(() -> Unit)?
) {
    // The received list is ignored; only the callback runs.
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(items: List<*>){
        onComplete?.invoke()
    }
}
