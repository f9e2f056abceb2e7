/*
 * Passes the success value to onValue, ignoring null successes and null values.
 */
package app.network.calls

import com.api.model.ApiSuccess

class SuccessValueHandler(private val onValue:(String) ->Unit) :(ApiSuccess?) ->Unit{
    override fun invoke(success: ApiSuccess?) {
        success?.value?.let{onValue(it)}

    }
}
