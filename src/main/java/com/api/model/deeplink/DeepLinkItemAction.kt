/*
 * Lists the actions from DETAILS to COUPON, and @Keep stops code shrinking from renaming them.
 */
package com.api.model.deeplink

import androidx.annotation.Keep

@Keep
enum class DeepLinkItemAction {
    DETAILS,
    PLAY,
    SHARE,
    CHROMECAST,
    PLAN,
    PURCHASE,
    DOWNLOAD,
    TRAILER,
    COUPON
}
