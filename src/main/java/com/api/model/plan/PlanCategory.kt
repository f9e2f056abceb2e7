/*
 * Plan content categories, stored by constant name when a Plan is parcelled.
 */
package com.api.model.plan

import androidx.annotation.Keep

@Keep
enum class PlanCategory {
    CONTENT,
    TVCHANEL,
    EVENT,
    MOVIE,
    TVSHOW,
    MUSIC,
    GENERAL,
    ALL,
    CHANNEL,
    NEWS,
    NONE
}
