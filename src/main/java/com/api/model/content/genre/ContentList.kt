/*
 * A page of contents with a total count, defaulting to 0 and an empty list.
 */
package com.api.model.content.genre

import androidx.annotation.Keep
import com.api.model.content.Content
import com.google.gson.annotations.SerializedName

@Keep
data class ContentList(
    @SerializedName("totalcount")
    val totalcount: Int = 0,
    @SerializedName("data")
    val data: List<Content> = emptyList()
)
