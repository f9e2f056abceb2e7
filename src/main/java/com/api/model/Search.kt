/*
 * A Room entity keyed by search_key, with an optional from value and a created_at long.
 */
package com.api.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Search(
    @PrimaryKey
    @ColumnInfo(name = "search_key")
    val searchKey: String,
    @ColumnInfo(name = "from")
    val from: String?,
    @ColumnInfo(name = "created_at")
    val createAt: Long
)
