/*
 * Room type converter between ByteArray and Base64 text using Android's DEFAULT flags. Decoding a
 * malformed string throws IllegalArgumentException.
 */
package com.melvebex.player.exo.offline.converters

import android.util.Base64
import androidx.room.TypeConverter

object LicenseKeyConverter {
    @JvmStatic
    @TypeConverter
    fun fromString(value: String): ByteArray {
        return Base64.decode(value, Base64.DEFAULT)
    }

    @JvmStatic
    @TypeConverter
    fun toString(array: ByteArray):String {
        return Base64.encodeToString(array, Base64.DEFAULT)
    }
}
