/*
 * Pairs a license URL with request settings, defaulting to DrmRequestInfo().
 */
package com.melvebex.player.core.drm

class DrmInfo(
    val licenseUrl: String,
    val drmRequestInfo: DrmRequestInfo = DrmRequestInfo()
)
