/*
 * Optional flags and ids for play, share, purchase, trailer, coupon and download. Every field
 * defaults to null.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DeepLinkAction(
    var play: Boolean? = null,
    var share: Boolean? = null,
    var purchase: Boolean? = null,
    var trailerId: String? = null,
    var couponId: String? = null,
    var isTrailerClicked: Boolean? = null,
    var isDownloadClicked: Boolean? = null
) : Parcelable
