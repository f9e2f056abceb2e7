/*
 * Lists the target kinds from MENU to RATE, and @Keep stops code shrinking from renaming them.
 */
package com.api.model.deeplink

import androidx.annotation.Keep

@Keep
enum class DeepLinkItem {
    MENU,
    CONTENT,
    LOOKUP,
    HELP,
    SETTINGS,
    ABOUT,
    CHROMECAST,
    SECTION,
    SCREEN,
    NEWS,
    RATE
}
