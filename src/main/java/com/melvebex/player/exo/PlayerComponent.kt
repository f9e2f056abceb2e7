/*
 * Holds the player-wide configuration as a singleton and checks whether a stored offline Widevine
 * license has expired. initialize must run before getInstance, and debug in Utils also calls
 * getInstance. The expiry check reads the saved key-set id from the offline database by content
 * id, asks an OfflineLicenseHelper for the remaining time, and then releases the helper.
 */
package com.melvebex.player.exo

import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.melvebex.player.core.PlayerConfig
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.offline.OfflineDatabase
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import java.util.Objects

@Suppress("unused")
class PlayerComponent private constructor() {

    /**
     * Both lateinit fields are set inside initialize before the instance is published, so any
     * instance returned by getInstance has them.
     */
    lateinit var configuration: Configuration
        private set

    lateinit var playerConfig: PlayerConfig
        private set

    /**
     * A new OfflineDatabase is built each time this is read.
     */
    val offlineDatabase: OfflineDatabase
        get() = OfflineDatabase(configuration.context)

    /**
     * Returns false only when there is no DRM info. A missing key or any exception counts as
     * expired; otherwise the result comes from the remaining time, e.g. 0 or -5 seconds gives true
     * and 120 gives false.
     */
    fun isOfflineLicenseKeyExpired(id: String): Boolean {
        playerConfig.drmInfo ?: return false

        val url = playerConfig.drmInfo!!.licenseUrl
        val httpMediaDrmCallback =
            HttpMediaDrmCallback(url, false, configuration.buildHttpDataSourceFactory())
        val offlineLicenseKeySetId: ByteArray?
        val offlineLicenseHelper =
            OfflineLicenseHelper(
                C.WIDEVINE_UUID,
                FrameworkMediaDrm.DEFAULT_PROVIDER,
                httpMediaDrmCallback,
                null,
                DrmSessionEventListener.EventDispatcher()
            )

        try {
            offlineLicenseKeySetId =
                offlineDatabase.offlineDao().getData(id)?.offlineLicenceKey
            if (offlineLicenseKeySetId != null) {
                val licenseDuration =
                    offlineLicenseHelper.getLicenseDurationRemainingSec(offlineLicenseKeySetId).first
                return licenseDuration <= 0
            }
            return true
        } catch (e: Exception) {
            if (e is DrmSession.DrmSessionException) {
                e.printStackTrace()
                return true
            }

            if (e is HttpDataSource.HttpDataSourceException) {
                return true
            }

            e.printStackTrace()
            return true
        } finally {
            // Runs on every path, including the early returns inside try.
            offlineLicenseHelper.release()
        }
    }

    companion object {
        @Volatile
        private var instance: PlayerComponent? = null
        private val LOCK = Any()

        @JvmStatic
        fun getInstance(): PlayerComponent {
            // Throws NullPointerException with this message if initialize has not run yet.
            Objects.requireNonNull(
                instance,
                "Player component not initialized. Initialize the player component in the onCreate()."
            )
            return instance!!
        }

        @JvmStatic
        fun initialize(playerConfig: PlayerConfig, configuration: Configuration): PlayerComponent {
            // Only the first call creates the instance; later calls return it and ignore their
            // arguments.
            synchronized(LOCK) {
                return instance ?: PlayerComponent().also {
                    it.configuration = configuration
                    it.playerConfig = playerConfig
                    instance = it
                }
            }
        }
    }
}
