/*
 * Gson model for a license reply whose "body" holds Base64 text.
 */
package com.melvebex.player.exo.api

import com.google.gson.annotations.SerializedName

internal data class DrmLicense(@SerializedName("body") val body: String)
