/*
 * Two-string callback that discards both arguments and does nothing at all.
 */
package app.payment.retry

object NoOpStringHandler : (String, String) -> Unit { override fun invoke(first: String, second: String) {} }
