package app.browse

/**
 * Invokes [onComplete], if set, when called with a list; the list itself is not used.
 */
class CompletionCallbackContinuation(private val onComplete: (() -> Unit)?) {
  /**
   * Completion signal only; an empty list still triggers the callback, and a null callback makes
   * this a no-op.
   */
  suspend operator fun invoke(list: List<*>) {
    onComplete?.invoke()
  }
}
