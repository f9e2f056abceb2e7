/*
 * Converts between Date and epoch-millisecond Long, passing null through both ways.
 */
package com.api.db.converters

import java.util.Date

internal class Converters {
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }
}
