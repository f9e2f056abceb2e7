/*
 * Suspending ApiError handler whose invoke ignores its argument and returns immediately.
 */
package app.payment.presenter

import app.sdk.network.ApiError

class EmptyAcquisitionLambda : suspend (ApiError) -> Unit {
    // Intentionally does nothing
    override suspend operator fun invoke(acquisition: ApiError) {
    }
}
