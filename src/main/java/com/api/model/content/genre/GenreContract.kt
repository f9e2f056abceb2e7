/*
 * Pairs a type label with its genres; @Keep preserves its members.
 */
package com.api.model.content.genre

import androidx.annotation.Keep

@Keep
data class GenreContract(
    val type: String,
    val genres: List<Genre>
)
