/*
 * Names the request data key and format, defaulting to "license" and BODY.
 */
package com.melvebex.player.core.drm

class DrmRequestInfo(
    val requestDataKey: String = "license",
    val format: DrmRequestFormat = DrmRequestFormat.BODY
)
