/*
 * Level kinds a ContentDetails entry can name: series or season.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
enum class LevelType {
    SERIES, SEASON
}
