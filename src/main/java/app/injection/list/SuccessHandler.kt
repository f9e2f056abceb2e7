/*
 * Wraps a success callback as a function that forwards each Success unchanged.
 */
package app.injection.list

import com.api.model.Success

class SuccessHandler(
    private val onSuccess: (Success) -> Unit
) : (Success) -> Unit {
    override fun invoke(value: Success) = onSuccess(value)
}
