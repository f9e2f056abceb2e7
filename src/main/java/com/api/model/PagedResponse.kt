/*
 * Gson maps one page of results here: "totalcount" to totalCount, and "data" to the list of T
 * items.
 */
package com.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PagedResponse<T>(
        @field:SerializedName("totalcount")
        var totalCount: Int,
        @field:SerializedName("data")
        var data: List<T>)
