/*
 * Keeps the offline table in step with ExoPlayer Download events. updateDownloadState creates a
 * row when a download is queued, rewrites its state on later events and deletes the row on
 * removal. updateProgress and updateLicenseKey only patch rows that already exist. Each composite
 * method reads a row with getData and writes it back with update or insert inside one transaction,
 * so another write cannot come between the read and the write.
 */
package com.melvebex.player.exo.offline

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.google.android.exoplayer2.offline.Download

@Dao
abstract class OfflineDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(offline: Offline)

    @Update
    abstract fun update(offline: Offline)

    @Delete
    abstract fun delete(offline: Offline)

    @Delete
    abstract fun delete(vararg offline: Offline)

    @Query("DELETE FROM offline_table")
    abstract fun delete()

    @Query("SELECT * FROM offline_table WHERE _id = :id")
    abstract fun getData(id: String): Offline?

    @Query("SELECT * FROM offline_table WHERE downloadState == ${Download.STATE_COMPLETED}")
    abstract fun getDownloaded(): List<Offline>

    @Query("SELECT * FROM offline_table WHERE _id = :id")
    abstract fun getLiveData(id: String): LiveData<Offline>

    @Query("SELECT * FROM offline_table ORDER BY _id")
    abstract fun list(): List<Offline>

    @Query("SELECT * FROM offline_table ORDER BY _id")
    abstract fun liveDataList(): LiveData<List<Offline>>

    /**
     * True when at least one row is in the completed state.
     */
    @Transaction
    open fun isAnyDownloaded(): Boolean {
        return getDownloaded().isNotEmpty()
    }

    /**
     * A queued event for an id that already has a row only resets its state, keeping its progress,
     * stop reason and license key. With no row, a new one is inserted carrying the request's data.
     */
    @Transaction
    open fun updateDownloadState(download: Download) {
        if (download.state == Download.STATE_QUEUED) {
            val data = this.getData(download.request.id)
            if (data != null) {
                data.downloadState = download.state
                this.update(data)
            } else {
                val entry = Offline(download.request.id, downloadState = download.state)
                entry.contentData = download.request.data
                this.insert(entry)
            }
        } else {
            val data = this.getData(download.request.id)
            if (data != null) {
                // A removing event deletes the whole row, license key included. Events for ids
                // with no row are ignored, so only a queued event can create a row.
                if (download.state == Download.STATE_REMOVING)
                    this.delete(data)
                else {
                    data.downloadState = download.state
                    data.stopReason = download.stopReason
                    this.update(data)
                }
            }
        }
    }

    /**
     * Only downloads in the downloading state are written. percentDownloaded is a percentage, so
     * 42.5 percent is stored as 42.5f, not 0.425.
     */
    @Transaction
    open fun updateProgress(list: MutableList<Download>) {
        for (download in list) {
            if (download.state == Download.STATE_DOWNLOADING) {
                val data = this.getData(download.request.id)
                if (data != null) {
                    data.downloadProgress = download.percentDownloaded.toFloat()
                    this.update(data)
                }
            }
        }
    }

    /**
     * Does nothing when no row exists for the id, so a key is kept only for downloads already
     * recorded.
     */
    @Transaction
    open fun updateLicenseKey(id: String, licenseKey: ByteArray) {
        val data = this.getData(id)
        if (data != null) {
            data.offlineLicenceKey = licenseKey
            this.update(data)
        }
    }

}
