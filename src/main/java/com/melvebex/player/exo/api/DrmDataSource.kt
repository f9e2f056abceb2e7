/*
 * Fetches DRM licenses over HTTP through the Retrofit service built from the constructor URL. Each
 * call posts to the license URL held in the player config rather than the constructor argument, so
 * that config must carry a non-null drmInfo with a license URL. The JSON overload sends map
 * entries and decodes a Base64 "body" field. The byte overload posts raw bytes and returns the
 * reply bytes unchanged.
 */
package com.melvebex.player.exo.api

import android.util.Base64
import com.google.android.exoplayer2.ExoPlaybackException
import com.melvebex.player.exo.PlayerComponent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.HttpException

internal class DrmDataSource(drmLicenseUrl: String) {
    private val drmService: DrmService

    init {
        // Only the scheme and host part of this URL becomes the base, so any URL on the same host
        // works per call.
        drmService = RetrofitClient.service(drmLicenseUrl)
    }

    /**
     * Returns an empty array when Retrofit yields no parsed body, for example on a non-2xx reply.
     */
    fun acquireLicense(headerMap: Map<String, String>,
                       dataMap: Map<String, Any>): ByteArray {
        try {
            val json = JSONObject()
            for ((key, value) in dataMap) {
                json.put(key, value)
            }
            val mediaType = "application/json".toMediaType()
            val body = RequestBody.create(mediaType, json.toString())
            val response = drmService.acquireLicense(
                    PlayerComponent.getInstance().playerConfig.drmInfo?.licenseUrl!!, headerMap, body)
                    .execute()

            val drmLicense = response.body()
            drmLicense?.let {
                // Flag 0 is Base64.DEFAULT, so standard alphabet text with optional line breaks
                // decodes.
                return Base64.decode(drmLicense.body, 0)
            }
        } catch (e: HttpException) {
            // Wraps the HTTP failure so the player reports it as a playback error.
            throw ExoPlaybackException.createForUnexpected(e)
        }

        return ByteArray(0)
    }

    fun acquireLicense(headerMap: Map<String, String>,
                                  queryMap: Map<String, String>, byteArray: ByteArray): ByteArray {
        try {
            val mediaType = "application/octet-stream".toMediaType()
            val body = RequestBody.create(mediaType, byteArray)
            val response = drmService.acquireLicense(PlayerComponent.getInstance().playerConfig.drmInfo?.licenseUrl!!, headerMap, queryMap, body)
                    .execute()
            // A null body gives an empty array instead of throwing.
            return response.body()?.bytes() ?: ByteArray(0)
        } catch (e: HttpException) {
            throw ExoPlaybackException.createForUnexpected(e)
        }
    }
}
