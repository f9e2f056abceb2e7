package app.sdk.network

import retrofit2.Call
import retrofit2.Callback

/**
 * Holds a call together with its callback.
 *
 * @param <T> The type of the call's result
 */
class CallbackHandler<T>(
    val call: Call<T>,
    val callback: Callback<T>
) : CallHandler<T>
