package storage.local.data

/**
 * Process-wide cache of data kept in memory for the signed-in user; cleared on logout.
 */
class DataManager private constructor() {

    private val data = HashMap<String, Any?>()

    fun clear() {
        data.clear()
    }

    companion object {
        private val instance = DataManager()

        @JvmStatic
        fun getInstance(): DataManager = instance
    }
}
