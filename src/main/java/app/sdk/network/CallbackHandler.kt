package app.sdk.network

import l.b_2
import l.d_2

/**
 * Holds a call together with its callback.
 *
 * @param <T> The type of the call's result
 */
class CallbackHandler<T>(
    val call: b_2<T>,
    val callback: d_2<T>
) : CallHandler<T>
