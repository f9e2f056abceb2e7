/*
 * Creates one instance lazily from the creator on first access, using double-checked locking on a
 * volatile field, then drops the creator so it runs at most once.
 */
package com.api.db

open class SingletonHolder<out T: Any>(creator: () -> T) {
    private var creator: (() -> T)? = creator
    @Volatile private var _instance: T? = null

    val instance: T
        get() {
            if (_instance != null) {
                return _instance!!
            }

            synchronized(this) {
                return if (_instance != null) {
                    _instance!!
                } else {
                    val created = creator!!()
                    _instance = created
                    creator = null
                    created
                }
            }
        }
}
