package app.sdk.network

/**
 * Holds a call together with the callbacks for it.
 */
interface CallHandler<T>
