/*
 * Names the nine kinds an object can be, such as content, series, season or bundle.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
enum class ObjectType {
    CONTENT,
    SERIES,
    SEASON,
    ALBUM,
    CHANEL,
    EVENT,
    BUNDLE,
    MUSIC,
    TVSHOW
}
