/*
 * Holds one playable item's details: link, poster, ads URI, and the live and decryption flags.
 */
package com.melvebex.player.core.media

import android.net.Uri

data class Media<T>(
    val id: String,
    val title: String?,
    val description: String?,
    val posterLink: String?,
    val link: Uri?,
    val adsUri: Uri? = null,
    val isLive: Boolean = false,
    val decryptKey:Boolean = false
) {
    var t: T? = null
}
