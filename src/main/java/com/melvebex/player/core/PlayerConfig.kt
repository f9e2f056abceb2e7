/*
 * Immutable player settings: a mode, optional DRM info and an auto-play flag.
 */
package com.melvebex.player.core

import com.melvebex.player.core.drm.DrmInfo

class PlayerConfig(
        val mode: Mode,
        val drmInfo: DrmInfo?,
        val enableAutoPlay: Boolean,
)
