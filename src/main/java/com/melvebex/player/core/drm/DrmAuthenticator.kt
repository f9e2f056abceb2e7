/*
 * Supplies per-media authorization data, plus headers and query parameters, for DRM requests.
 */
package com.melvebex.player.core.drm

import com.melvebex.player.core.media.Media
import org.json.JSONException

interface DrmAuthenticator<T> {

    @Throws(JSONException::class)
    fun authorize(media: Media<T>): Map<String, Any>

    fun headers(media: Media<T>): Map<String, String>

    fun query(media: Media<T>): Map<String, String>
}
