package app.common.util

import java.util.Date

object SubscriberUtils {

    /**
     * A date before now has expired.
     */
    fun isExpired(date: Date): Boolean = date.before(Date())

    fun currentTime(): Long = System.currentTimeMillis()
}
