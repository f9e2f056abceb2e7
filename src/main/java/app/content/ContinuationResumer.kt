/*
 * Wraps a suspended coroutine's continuation as a (String) -> Unit callback whose result resumes
 * that coroutine.
 */
package app.content

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result
import kotlin.jvm.functions.Function1

class ContinuationResumer(val continuation: CancellableContinuation<String>) : Function1<String, Unit> {

    override fun invoke(it: String) {
        continuation.resumeWith(Result.success(it))
    }
}
