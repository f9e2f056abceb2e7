/*
 * Wraps an ApiError callback as a function by delegating to it.
 */
package app.network.calls

import app.sdk.network.ApiError

internal class EnqueueCallbackLambda(private val callback: (ApiError) -> Unit) :
    (ApiError) -> Unit by callback
