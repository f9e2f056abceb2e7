/*
 * Suspending list handler that accepts any List and does nothing with it.
 */
package app.payment.presenter

class EmptyListLambda : suspend (List<*>) -> Unit {
    // Intentionally does nothing
    override suspend operator fun invoke(list: List<*>) {
    }
}
