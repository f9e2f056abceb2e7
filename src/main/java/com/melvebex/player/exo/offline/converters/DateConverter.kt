/*
 * Room type converter between Date and epoch-millisecond Long values, passing null through in both
 * directions.
 */
package com.melvebex.player.exo.offline.converters

import androidx.room.TypeConverter
import java.util.Date

object DateConverter {
    @JvmStatic
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value != null) Date(value) else null
    }

    @JvmStatic
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
