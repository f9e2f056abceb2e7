package app.ui.common

open class LazyValue<T, A>(creator: (A) -> T) {

    @JvmField
    var creator: ((A) -> T)? = creator

    /**
     * Volatile lets getValue read without locking once a value is published.
     */
    @Volatile
    @JvmField
    var value: T? = null

    // Returns the current value without invoking the creator
    fun getValue(): T? = value ?: synchronized(this) { value }

    fun getInstance(): T? = getValue()

}
