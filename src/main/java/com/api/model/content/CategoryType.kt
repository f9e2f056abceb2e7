/*
 * Lists the categories a Content item can carry.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
enum class CategoryType {
    MOVIE,
    TVSHOW,
    SERIES,
    SEASON,
    MUSIC,
    RADIO,
    TVCHANEL,
    LIVERECORD,
    ONLINE,
    POPULARSEARCH
}
