/*
 * Room row for one download, holding its id, progress, state and stop reason, plus its request
 * data and offline license key as BLOB columns.
 */
package com.melvebex.player.exo.offline

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_table")
data class Offline(@PrimaryKey var _id: String, var downloadProgress: Float = 0f, var downloadState: Int = -1, var stopReason: Int = 0) {
    @ColumnInfo(name = "data", typeAffinity = ColumnInfo.BLOB)
    var contentData: ByteArray? = null

    @ColumnInfo(name = "offlineLicenceKey", typeAffinity = ColumnInfo.BLOB)
    var offlineLicenceKey: ByteArray? = null
}
