/*
 * Error callback that ignores the ApiError it gets and launches EmptyCoroutine's run() on the main
 * dispatcher, in a new scope for each call.
 */
package app.main2

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object LoginResultHandler: Function1<ApiError, Unit> {
    override fun invoke(error: ApiError) {
        CoroutineScope(Dispatchers.Main).launch {
            EmptyCoroutine().run()
        }
    }
}
