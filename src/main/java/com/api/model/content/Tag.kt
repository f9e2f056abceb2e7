/*
 * A non-null type and value pair.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
data class Tag(
    val type: String,
    val value: String
)
