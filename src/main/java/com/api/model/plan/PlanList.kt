/*
 * Gson model for one plan reference. Each camel-case property maps to the lowercase JSON key given
 * in its @SerializedName, and every property defaults to null.
 */
package com.api.model.plan

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlanList(
    @SerializedName("planid")
    var planId: String? = null,
    @SerializedName("billid")
    var billId: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("objectlist")
    var objectList: String? = null
)
